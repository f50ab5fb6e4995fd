/*
 * Base for the tab fragments. onCreateView inflates the subclass layout, then calls findViews and
 * then bindListeners. The first onResume posts MSG_START_INIT, so init() runs from the shared
 * handler. That handler passes init to the subclass and every other message to switchMessage, and
 * subclasses post their own message codes to it. Each lifecycle callback logs under the devtrace
 * tag with the concrete class name.
 */
package com.jalrorex.merchant.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalrorex.merchant.adapter.ICallParentMethod;
import com.jalrorex.merchant.db.THandler;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	
	protected LayoutInflater inflater;
	/**
	 * Set on the first onResume and never cleared here, so MSG_START_INIT is posted at most once
	 * per instance.
	 */
	protected boolean hasLauncher;
	/**
	 * The hosting activity when it implements ICallParentMethod, else null; set in onCreate.
	 */
	protected ICallParentMethod listener;
	protected static final int MSG_START_INIT = 98;
    /**
     * Page size that subclasses copy into their request bodies.
     */
    protected static final int pageSize = 10 ;
    
	protected THandler<Fragment> handler = new THandler<Fragment>(this) {
		@Override
		public void handleMessage(Message msg) {
			// Drops the message when get() yields null, so neither init nor switchMessage runs.
			if (get() == null) {
				return;
			}
			switch (msg.what) {
			case MSG_START_INIT:
				init();
				break;
			default:
				switchMessage(msg);
				break;
			}
		}
	};

	protected abstract void switchMessage(Message msg);

	public abstract void update(int type,String str) ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getActivity() instanceof ICallParentMethod){
			listener = (ICallParentMethod) getActivity();
		}
		Logi("devtrace", "BaseFragment.onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// Subclasses name their layout here. findViews must come before bindListeners, since
		// listeners are attached to the views it looks up.
		View rootView = inflater.inflate(getRootLayoutId(), null);
		findViews(rootView);
		bindListeners();
		Logi("devtrace", "BaseFragment.onCreateView");
		return rootView;
	}

	private void Logi(String tag, String msg) {
		Log.i(tag, getClass().getName() + ":" + msg);
	}

	protected abstract int getRootLayoutId();

	protected abstract void init();

	protected abstract void bindListeners();

	protected abstract void findViews(View contentView);
	
	/** 拦截物理返回键 */
	public boolean catchBackPressed() {
		return false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logi("devtrace", "BaseFragment.onAttach");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logi("devtrace", "BaseFragment.onActivityCreated");
	}

	public void onViewStateRestored(Bundle savedInstanceState) {
		Logi("devtrace", "BaseFragment.onViewStateRestored");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logi("devtrace", "BaseFragment.onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logi("devtrace", "BaseFragment.onResume");
		if (!hasLauncher) {
			hasLauncher = true;
			// Posted rather than called, so init runs on a later pass of the handler after
			// onResume returns.
			handler.sendEmptyMessageDelayed(MSG_START_INIT, 1);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logi("devtrace", "BaseFragment.onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logi("devtrace", "BaseFragment.onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logi("devtrace", "BaseFragment.onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logi("devtrace", "BaseFragment.onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logi("devtrace", "BaseFragment.onDetach");
	}

}

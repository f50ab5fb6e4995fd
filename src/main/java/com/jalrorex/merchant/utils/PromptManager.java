/*
 * Shows progress, no-network, exit and error dialogs plus toasts, and falls back to the
 * application context when the caller passes null. The progress dialog sits in one static field
 * shared by all callers, and isShowNoNetWork guards the no-network dialog across calls.
 */
package com.jalrorex.merchant.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.jalrorex.merchant.GloableParams;
import com.jalrorex.merchant.R;
import com.jalrorex.merchant.ZrpApplication;

public class PromptManager {

	/**
	 * Only the dialog from the latest showProgressDialog call is kept, so closeProgressDialog can
	 * dismiss only that one.
	 */
	private static ProgressDialog dialog = null;
	private static final boolean isShow = true;
	/** 是否弹出无网络提示框 */
	public static boolean isShowNoNetWork = false;

	/**
	 * 显示进度条对话框
	 */
	public static void showProgressDialog(Context context) {
		if (context == null) {
			context = ZrpApplication.APP_CONTEXT;
		}
		dialog = new ProgressDialog(context);
		dialog.setIcon(R.drawable.logo256);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage("请等候，数据加载中……");
		dialog.show();
	}

	/**
	 * 关闭进度条对话框
	 */
	public static void closeProgressDialog() {
		// Does nothing when no dialog was shown or the dialog is already closed.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * 显示用户没有网络可用
	 */
	public static void showNoNetWork(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context == null ? ZrpApplication.APP_CONTEXT : context);
		// This flag allows only one no-network dialog at a time. Dismissing the dialog in any way
		// clears it; it is set only once the dialog shows.
		if(isShowNoNetWork){
			return;
		}
		// 设置参数
		builder.setIcon(R.drawable.logo256)
				.setTitle(R.string.app_name)
				.setMessage("当前无网络")
				.setPositiveButton("设置",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Opens the system settings screen so the user can turn on a
								// network.
								Intent intent = new Intent(
										android.provider.Settings.ACTION_SETTINGS);

								(context == null ? ZrpApplication.APP_CONTEXT
										: context).startActivity(intent);
								isShowNoNetWork = false;
							}
						})
				.setNegativeButton("知道了",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Also clears GloableParams.isTip, which the settings button
								// leaves untouched.
								GloableParams.isTip = false;
								isShowNoNetWork = false;
							}
						})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						isShowNoNetWork = false;
					}
				}).show();
		isShowNoNetWork = true;
	}

	/**
	 * 退出系统，会关闭当前所有的界面
	 */
	public static void showExitSystem(Context context) {
		if (context == null) {
			context = ZrpApplication.APP_CONTEXT;
		}
		new AlertDialog.Builder(context).setIcon(R.drawable.logo256)
				.setTitle(R.string.app_name).setMessage("是否退出应用")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 关闭系统
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void showErrorDialog(Context context, String msg) {
		if (context == null) {
			context = ZrpApplication.APP_CONTEXT;
		}
		new AlertDialog.Builder(context).setIcon(R.drawable.logo256)
				.setTitle(R.string.app_name).setMessage(msg)
				.setNegativeButton(context.getString(R.string.is_positive), null).show();
	}

	public static void showToast(Context context, String msg) {
		if (context == null) {
			context = ZrpApplication.APP_CONTEXT;
		}
		// Shows a long toast; the int overload below shows a string resource the same way.
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	public static void showToast(Context context, int msgResId) {
		if (context == null) {
			context = ZrpApplication.APP_CONTEXT;
		}
		Toast.makeText(context, msgResId, Toast.LENGTH_LONG).show();
	}

	public static void showToastTest(Context context, String msg) {
		if (context == null) {
			context = ZrpApplication.APP_CONTEXT;
		}
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}

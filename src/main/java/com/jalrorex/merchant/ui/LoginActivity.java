/*
 * Collects a phone number and password, sends them to the login endpoint through UserUtils.login,
 * and reacts to the outcome in handler. On success it saves the returned LoginResult, sets it on
 * ZrpApplication, opens WebActivity on the store check page and closes itself. Known error codes
 * map to toast messages.
 */
package com.jalrorex.merchant.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorex.merchant.GloableParams;
import com.jalrorex.merchant.R;
import com.jalrorex.merchant.ZrpApplication;
import com.jalrorex.merchant.content.LoginResult;
import com.jalrorex.merchant.db.UserInfo;
import com.jalrorex.merchant.engine.AuthInfo;
import com.jalrorex.merchant.engine.UserUtils;

/**
 * 登陆页面
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private static final int REQUEST_FOR_RESULT_CODE = 95;
	private Button btnLogin;
	private EditText etPhone;
	private EditText etPassword;
	private TextView tvTitle;
	private ImageView ivBack;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 301:
				switch (msg.arg1) {
				case 0:
					ZrpApplication.showToast(R.string.pmt_login_success);
					LoginResult result = (LoginResult) msg.obj;
					// Saves the result through AuthInfo and also sets it on ZrpApplication before
					// the next screen opens.
					AuthInfo.saveUserInfo(result);
					ZrpApplication.setLonginData(result);
					Intent intent = new Intent(LoginActivity.this,
							WebActivity.class);
					// The "a" query carries the current time in milliseconds, e.g. a=12345, so
					// each opened URL is different.
					intent.putExtra("Url", GloableParams.LOGIN_SERVER + "/"
							+ "server/storeApp/checkNo.html?a="
							+ System.currentTimeMillis());
					intent.putExtra("Title", "");
					startActivity(intent);
					// Finishing removes the login screen from the back stack, so pressing back in
					// WebActivity does not return here.
					LoginActivity.this.finish();
					break;
				case 40007:
					ZrpApplication.showToast(R.string.err40007);
					break;
				case 40009:
					ZrpApplication.showToast(R.string.err40009);
					break;
				case 40010:
					ZrpApplication.showToast(R.string.err40010);
					break;
				case 40012:
					ZrpApplication.showToast(R.string.err40012);
					break;
				case 40013:
					ZrpApplication.showToast(R.string.err40013);
					break;
				case 40016:
					ZrpApplication.showToast(R.string.err40016);
					break;
				case 40019:
					ZrpApplication.showToast(R.string.err40019);
					break;
				case 40111:
					ZrpApplication.showToast(R.string.err40111);
					break;
				case 40112:
					ZrpApplication.showToast(R.string.err40112);
					break;
				}
				break;
			}
		}
	};

	private void requestLogin() {
		String accountName = etPhone.getText().toString();
		// An empty field shows a prompt and sends nothing; only length is checked, so a field of
		// three spaces counts as filled.
		if (accountName == null || accountName.length() <= 0) {
			ZrpApplication.showToast(R.string.pmt_user_name_empty);
		} else {
			String pwd = etPassword.getText().toString();
			if (pwd == null || pwd.length() <= 0) {
				ZrpApplication.showToast(R.string.pmt_user_pass_empty);
			} else {
				String absUrl = GloableParams.LOGIN_SERVER + "/server/server/storeUser/login";
				// The request body combines the account name, the password and
				// ZrpApplication.getPhoneInfo().
				String body = new UserInfo(accountName).getLoginBody(pwd,
						ZrpApplication.getPhoneInfo());
				// The call takes handler, where the outcome is handled as a message whose what is
				// 301.
				UserUtils.login(this, handler, absUrl, body);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViews();
		bindListener();
	}

	/**
	 * 初始化各个控件
	 */
	private void findViews() {
		btnLogin = (Button) findViewById(R.id.btn_login);
		etPhone = (EditText) findViewById(R.id.et_phone_number);
		etPassword = (EditText) findViewById(R.id.et_password);
		tvTitle = (TextView) findViewById(R.id.tv1);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListener() {
		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			requestLogin();
			break;
		case R.id.iv_left:
			finish();
			break;
		}
	}

	private void goTestJs() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is ignored; the switch has only a default branch.
		switch (resultCode) {
		default:
			break;
		}
	};
}

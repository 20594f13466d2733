/*
 * Shows the user's report list in a WebView by appending the user's phone number to a fixed report
 * URL. The number comes from UserInfor.username or, if that is empty, from the "username" entry in
 * the "zhipao" preferences. Links then open inside the same WebView.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.modes.UserInfor;

public class ReportActivity extends Activity implements View.OnClickListener {
	static final String mimeType = "text/html; charset=utf-8";
	private ImageButton ibtn_back;
	private WebView wv;

	/**
	 * phoneNum is the last query parameter, so the username is appended directly.
	 */
	private final String urls = "http://reports.partner-host.example/healthWeb/report/web/getReportList?userCode=YOUR_USER_CODE&pwd=YOUR_PASSWORD&phoneNum=";
	private SharedPreferences shared;
	private final String SP_NAME = "zhipao";
	private final String USERNAME = "username";
	private String username = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		this.getActionBar().hide();
		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		wv = (WebView) findViewById(R.id.wv);
		wv.setWebViewClient(new HelloWebViewClient());
		wv.setVerticalScrollBarEnabled(false);
		// The static value set at registration comes first; the saved preference is used only when
		// it is empty.
		username = UserInfor.username;
		if (TextUtils.isEmpty(username)) {
			shared = getSharedPreferences(SP_NAME, 0);
			// Mode 0 is private mode; a missing entry yields "", which leaves phoneNum blank in
			// the URL.
			username = shared.getString(USERNAME, "");
		}
		wv.loadUrl(urls + username );
	}

	private class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link in this WebView and returns true, so navigation stays in the app.
			view.loadUrl(url);
			return true;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) // 按下的如果是BACK
		{
			// Back behaves like the back button: finish with the right-slide animation and skip
			// the default handling.
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Opens a web report list for the current user inside an in-app WebView by appending the username
 * to a fixed query URL. The name comes from UserInfor.username, or from the "zhipao" preferences
 * when that is empty. The back button steps back through the WebView's history and leaves for
 * MainActivity only when there is no page to go back to.
 */
package com.ixvoto.zhipao.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.MainActivity;
import com.ixvoto.zhipao.modes.UserInfor;

public class ProfileFragment2 extends Fragment implements OnClickListener {

	/**
	 * The query ends at phoneNum=, so the username becomes that parameter's value; an empty name
	 * sends the parameter empty.
	 */
	private final String urls = "http://reports.example/healthWeb/report/web/getReportList?userCode=YOUR_USER_CODE&pwd=YOUR_PASSWORD&phoneNum=";
	private ImageButton ibtn_back;
	private WebView wv;
	private final String SP_NAME = "zhipao";
	private final String USERNAME = "username";
	private String username = "";
	private SharedPreferences shared;

	/**
	 * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_report, container,
				false);
		getActivity().getActionBar().hide();

		ibtn_back = (ImageButton) view.findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		wv = (WebView) view.findViewById(R.id.wv);
		// Keeps navigation inside this WebView; JavaScript and zoom are enabled for the report
		// pages.
		wv.setWebViewClient(new HelloWebViewClient());
		wv.setVerticalScrollBarEnabled(false);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setSupportZoom(true);
		wv.setWebChromeClient(new WebChromeClient());
		username = UserInfor.username;
		// Preferences are read only when the in-memory name is empty; mode 0 is the private mode.
		if (TextUtils.isEmpty(username)) {
			shared = getActivity().getSharedPreferences(SP_NAME,
					0);
			username = shared.getString(USERNAME, "");
		}
		wv.loadUrl(urls + username);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:
			// Walks back through the pages visited in the WebView first, as a browser's back
			// button would.
			if (wv.canGoBack()) {
				wv.goBack();
			} else {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.putExtra("to", 11);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Adds nothing to the platform WebChromeClient, so setting it gives the WebView a chrome
	 * client with default behavior.
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient {

	}

	private class HelloWebViewClient extends WebViewClient {
		/**
		 * Returning true after loadUrl tells the WebView that the app has handled this navigation
		 * itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
			view.loadUrl(url);
			return true;
		}
	}
}

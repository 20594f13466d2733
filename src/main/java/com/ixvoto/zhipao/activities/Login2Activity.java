/*
 * Login screen that restores the credentials saved in the "zhipao" preferences into the input
 * fields and sends the typed phone number and password as query parameters in a GET request
 * through HttpUtil. The click handler copies the field text into username and password before
 * toLogin reads them. When the JSON "data" code signals success, the response's profile fields go
 * into the UserInfor statics, the credentials are saved, and the parsed LoginResp is handed to
 * ZhiDaoSpUtils. It then opens TrackActivity and finishes; other codes only show a toast.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.manage.all.model.LoginResp;
import com.ixvoto.manage.all.utils.ZhiDaoSpUtils;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.tools.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yeyclude.views.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录Activity
 */
public class Login2Activity extends Activity implements View.OnClickListener{

	/**
	 * Base address prefixed to every request path; toLogin does nothing when it is empty.
	 */
	private final String APP = URLDATA.APP;
	private final String PASS = "&password=";
	private final String Coding = "utf-8";							//网络访问用的编码方式

	private final String urls = "tapi/qry04001.action?username=";	//请求各种地址头
	
	private final String SP_NAME = "zhipao";						//设置文件名称
	private final String USERNAME = "username";						//用户名
	private final String PASSWORD = "password";						//密码
	private final String USERid = "userid";
	
	/**
	 * Id from the last successful response; it is also written to preferences under "userid".
	 */
	private String userid = "";										//用户id
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	private Toast mToast;
	
	/**
	 * Progress toast created anew for each login request; onFinish cancels it.
	 */
	private ToastUtils tu;
	
	private ImageButton ibtn_back;
	
	private Button btn_forget;
	
	private Button btn_login;
	
	private Button btn_register;
	
	private EditText et_username;
	
	private EditText et_password;
	
	/**
	 * Decoded response body. onStart and onFinish both clear it, so a later request never parses
	 * text left by an earlier one.
	 */
	private String result = "";										//网络访问结果
	
	/**
	 * Loaded from preferences at startup, then overwritten from the edit field on each login
	 * click; toLogin reads this field, not the view.
	 */
	private String username = "";									//用户名
	
	private String password = "";									//密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login);
		
		getActionBar().hide();
		
		initviews();
		
	}
	
	private void initviews(){
		
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		
		btn_forget = (Button) findViewById(R.id.btn_forget);
		btn_forget.setOnClickListener(this);
		
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		
		et_username = (EditText) findViewById(R.id.et_mobile);
		
		et_password = (EditText) findViewById(R.id.et_password);
		
		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		// The editor is kept for the activity's life but is committed only after a successful
		// login.
		editor = shared.edit();	
		
		// The empty defaults mean a first launch shows blank fields.
		username = shared.getString(USERNAME, "");
		password = shared.getString(PASSWORD, "");
		
		et_username.setText(username);
		et_password.setText(password);
		
	}
	
	private void toLogin(){
		
		if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP))
			return;
		
		// Uri.encode escapes reserved characters so they cannot split the query; for example, the
		// password "a&b" is sent as "a%26b".
		String url = APP + urls + Uri.encode(username) + PASS + Uri.encode(password);
		
		tu = new ToastUtils(this, "正在登录");
		
		HttpUtil.get(url, new AsyncHttpResponseHandler() {
		
			@Override
			public void onStart() {
				super.onStart();
				result = "";
				
				tu.showToastAlong();
				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				// Any other status reaching onSuccess is ignored without a toast.
				if (statusCode == 200) {
					
					try {
						// If decoding fails, result keeps the "" set in onStart, and the
						// JSONObject constructor then throws, ending in the parse-error toast.
						result = new String(responseBody, Coding);
					} catch (UnsupportedEncodingException e) {
						Log.i("字节流编码输出", "-->失败" + e.toString());
					}
					
					try {
						JSONObject o1 = new JSONObject(result);

						// getString throws JSONException when "data" is absent, so a missing code
						// also ends in the catch below.
						String s = o1.getString("data");

						// "4" is the success path; "1", "2" and "3" each have their own message,
						// and any other value gets a generic one.
						if (s.equals("4")) {
							
							userid = o1.getString("id");
							UserInfor.userid = userid;
							
							String user_name = o1.getString("user_name");
							// A JSON null comes back from getString as the text "null", which is
							// stored as an empty string.
							UserInfor.username = user_name.equals("null") ? "" : user_name;
							
							String nickname = o1.getString("nick_name");
							UserInfor.nickname = nickname.equals("null") ? "" : nickname;
							
							
							String avatar = o1.getString("img_url");
							UserInfor.avatar = avatar.equals("null") ? "" : avatar;
							
							String status = o1.getString("user_status");
							UserInfor.status = status.equals("null") ? "" : status;
							
							String points = o1.getString("points");
							// Points default to "0" for both a null and an empty value; for
							// example, "" becomes "0".
							UserInfor.points = (points.equals("null") || TextUtils.isEmpty(points)) ? "0" : points;
							
							String sign = o1.getString("sign");
							UserInfor.sign = sign.equals("null") ? "" : sign;
							
							
							editor.putString(USERid, userid);
							editor.putString(USERNAME, username);
							editor.putString(PASSWORD, password);
							// commit writes synchronously, so the saved credentials are on disk
							// before the activity finishes.
							editor.commit();
							// The same response text is parsed a second time with Gson to build
							// the LoginResp object.
							ZhiDaoSpUtils.putLoginResp(new Gson().fromJson(result, LoginResp.class));
							
							Intent intent = new Intent(Login2Activity.this, TrackActivity.class);
							intent.putExtra("to", 11);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							// Finishing removes the login screen, so Back from TrackActivity does
							// not return here.
							finish();
							
						} else if (s.equals("1")) {
							
							showToast("用户名不存在");
							
						} else if (s.equals("2")) {
							
							showToast("密码不正确");
							
						} else if (s.equals("3")) {
							
							showToast("账号状态异常");
							
						} else {
							
							showToast("返回状态值为空");
							
						}
						
					} catch (JSONException e) {
						
						Log.e("json", "==>" + e.getMessage());
						
						showToast("数据解析错误");
						
					}
					
				}
				
			}
			
			@Override
			public void onFailure(Throwable error) {
				
				Log.e("login", "==>" + error.toString());
				
				showToast(getResources().getString(R.string.http_client_false));
				
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				
				// onFinish runs after either success or failure, so the progress toast is
				// dismissed in both cases.
				tu.cancel();
				
				result = "";
				
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ibtn_back: {//后退
			
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
			
		}
		case R.id.btn_forget: {//忘记密码
			
			break;
			
		}
		case R.id.btn_login: {//登录
			
			username = et_username.getText().toString();
			password = et_password.getText().toString();
			
			// The checks run in order: the phone number must be non-empty and exactly 11
			// characters long, then the password must be non-empty. Only the length is checked, so
			// "1380013800" (10 characters) is rejected, but 11 letters would pass.
			if (TextUtils.isEmpty(username)) {
				
				showToast("请输入手机号码");
				
			} else if (username.length() != 11) {
				
				showToast("手机号码格式错误");
				
			} else if (TextUtils.isEmpty(password)) {
				
				showToast("请输入密码");
				
			} else {
				
				toLogin();
				
			}
			
			break;
			
		}
		case R.id.btn_register: {//注册
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
			
		}
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Reuses one Toast, so a quick series of messages replaces the text shown instead of queueing
	 * several toasts.
	 */
	private void showToast(String str){
		
		if (mToast == null) {
			
			mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			
		} else {
			
			mToast.setText(str);
			
		}
		
		mToast.show();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes with the same slide animation as the back button and reports the key as
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		} else {

			return super.onKeyDown(keyCode, event);

		}

		return false;
		
	}
	
}

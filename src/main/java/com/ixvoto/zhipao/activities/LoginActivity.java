/*
 * Login screen with three routes: account login through ZhiDaoBiz, guest login through a fixed GET
 * request, and face login through FaceScanActivity. Account login sends the MD5 of the password,
 * copies the stored LoginResp into the UserInfor statics, saves the id and name, and fetches user
 * info; only then does it open TrackActivity and record the login state. Both the account and
 * guest routes also queue a Volley request for profile details, which fills the avatar, nickname
 * and gender. toMain opens TrackActivity only once both the isLogin and isInfor flags are set.
 * onStop and onDestroy cancel and stop the Volley queue.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belrovio.net.http.BizListener;
import com.belrovio.ui.UiUtils;
import com.belrovio.utils.encryption.MD5Utils;
import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.manage.all.biz.ZhiDaoBiz;
import com.ixvoto.manage.all.model.LoginResp;
import com.ixvoto.manage.all.model.TygyLoginResp;
import com.ixvoto.manage.all.utils.ZhiDaoSpUtils;
import com.ixvoto.qmzd.func.face.FaceScanActivity;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.MyApp;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.tools.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yeyclude.views.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener{

	private final String APP = URLDATA.APP;
	private final String PASS = "&password=";
	private final String Coding = "utf-8";							//网络访问用的编码方式

	private final String urls = "tapi/qry04001.action?username=";	//请求各种地址头
	/**
	 * Path of the profile-details request; the encoded username is appended to it.
	 */
	private final String url1 = "tapi/info/qry06001.action?username=";
	
	private final String SP_NAME = "zhipao";						//设置文件名称
	private final String USERNAME = "username";						//用户名
	private final String PASSWORD = "password";						//密码
	private final String USERid = "userid";
	
	private String userid = "";										//用户id
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	private Toast mToast;
	
	private ToastUtils tu;
	
	private ImageButton ibtn_back;
	
	private Button btn_forget;
	
	private Button btn_login;
	
	private Button btn_register;
	
	private Button btn_youke;
	
	private TextView txt_register;
	
	private EditText et_username;
	
	private EditText et_password;
	
	private String result = "";										//网络访问结果
	
	private String username = "";									//用户名
	
	private String password = "";									//密码
	
	/**
	 * Volley queue owned by this activity; it is created in initviews and stopped in onDestroy.
	 */
	private RequestQueue mQueue;
	
	/**
	 * Set when the profile-details response has state "1"; toMain requires it.
	 */
	private boolean isInfor = false;
	
	/**
	 * Set by a successful guest login; toMain requires it together with isInfor.
	 */
	private boolean isLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login);
		
		getActionBar().hide();
		
		initviews();
		faceLoginConfig();

	}

	/**
	 * Shows the face-login button, which starts FaceScanActivity with the argument 1. The
	 * agreement link opens WebActivity with "url" and "title" extras.
	 */
	private void faceLoginConfig() {
		findViewById(R.id.btn_face_login).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_face_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FaceScanActivity.start(LoginActivity.this,1);
			}
		});

		findViewById(R.id.tv_agreement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(LoginActivity.this, WebActivity.class);
				it.putExtra("url", "https://agreement.example/page/index.html");
				it.putExtra("title", "个人隐私及协议");
				startActivity(it);
			}
		});
	}

	private void initviews(){
		
		txt_register = (TextView) findViewById(R.id.txt_register);
		
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);

		btn_youke = (Button) findViewById(R.id.btn_youke);
		btn_youke.setOnClickListener(this);
		
		ibtn_back.setOnClickListener(this);
		
		btn_forget = (Button) findViewById(R.id.btn_forget);
		btn_forget.setOnClickListener(this);
		
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		
		txt_register.setOnClickListener(this);
		
		et_username = (EditText) findViewById(R.id.et_mobile);
		
		et_password = (EditText) findViewById(R.id.et_password);
		
		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		editor = shared.edit();	
		
		// These saved values are not put into the edit fields, and the login click replaces them
		// with the typed text.
		username = shared.getString(USERNAME, "");
		password = shared.getString(PASSWORD, "");
		
		mQueue = Volley.newRequestQueue(this);
		
	}
	
	private void toLogin(){
		
		if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP))
			return;
		
		String url = APP + urls + username + PASS + password;
		// The MD5 of the typed password is passed alongside the plain text. Navigation happens
		// only inside the nested success callbacks below.
		ZhiDaoBiz.tygyLogin(this,true,username, MD5Utils.encryptMD5(password),password, new BizListener<TygyLoginResp>() {
			@Override
			public void onBusinessSuccess(TygyLoginResp tygyLoginResp) {
				UiUtils.showToastShort(LoginActivity.this, "登录成功");
				// The values are read from the LoginResp held by ZhiDaoSpUtils, not from
				// tygyLoginResp. The numeric id and status are turned into strings by
				// concatenation.
				UserInfor.userid = ZhiDaoSpUtils.getLoginResp().id+"";
				UserInfor.username = ZhiDaoSpUtils.getLoginResp().user_name;
				UserInfor.nickname = ZhiDaoSpUtils.getLoginResp().nick_name;
				UserInfor.avatar = ZhiDaoSpUtils.getLoginResp().img_url;
				UserInfor.status = ZhiDaoSpUtils.getLoginResp().user_status+"";
				UserInfor.points = ZhiDaoSpUtils.getLoginResp().points;
				UserInfor.sign = ZhiDaoSpUtils.getLoginResp().sign;
				UserInfor.user_points = ZhiDaoSpUtils.getLoginResp().user_points;
				UserInfor.user_lev = ZhiDaoSpUtils.getLoginResp().user_lev;
				UserInfor.user_sign = ZhiDaoSpUtils.getLoginResp().user_sign;
				UserInfor.userType = ZhiDaoSpUtils.getLoginResp().userType;
				// This uses the same file and keys as SP_NAME, USERid and USERNAME; the password
				// is not saved here.
				SharedPreferences.Editor editor = getSharedPreferences("zhipao",MODE_PRIVATE).edit();
				editor.putString("userid",UserInfor.userid);
				editor.putString("username",UserInfor.username);
				editor.commit();

				((MyApp)getApplication()).youke=false;
				// TrackActivity opens only when this second call succeeds. On failure, the base
				// handler runs and the screen stays open.
				ZhiDaoBiz.getUserInfo(LoginActivity.this, false, ZhiDaoSpUtils.getZhiDaoUsername(), new BizListener<String>() {
					@Override
					public void onBusinessSuccess(String s) {
						Intent intent = new Intent(LoginActivity.this, TrackActivity.class);
						intent.putExtra("to", 11);
						startActivity(intent);
						// The login flag and the hashed password are stored after TrackActivity is
						// started but before this activity finishes.
						ZhiDaoSpUtils.putIsLogin(true);
						ZhiDaoSpUtils.putLoginUsername(username);
						ZhiDaoSpUtils.putLoginPassword(MD5Utils.encryptMD5(password));
						finish();
					}

					@Override
					public void onBusinessFail(String errcode, String errormsg) {
						super.onBusinessFail(errcode, errormsg);
					}
				});

			}

			@Override
			public void onBusinessFail(String errcode, String errormsg) {
				super.onBusinessFail(errcode, errormsg);
			}
		});

		// The profile request is queued right after tygyLogin is started, not after it completes,
		// so the two responses can arrive in either order.
		if (!TextUtils.isEmpty(url1) && !TextUtils.isEmpty(APP)) {
			
			String url2 = APP + url1 + Uri.encode(username);
			
			StringRequest stringRequest = new StringRequest(url2, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {

					// Treats an empty body, the literal text "null" and an empty object alike as
					// no data.
					if (TextUtils.isEmpty(response) || response.equals("null") || response.equals("{}")) {
						
						showToast("返回值为空");
						
						return;
						
					}
					
					try {
						
						JSONObject object = new JSONObject(response);
						
						String state = object.getString("state");
						
						// Only state "1" carries personalInfo; any other state is dropped without
						// a message.
						if (state.equals("1")) {
							
							JSONObject obj = object.getJSONObject("personalInfo");
							
							String image_url = obj.getString("image_url");
							// The avatar is replaced only by a real value, so an earlier one
							// survives a null or empty field.
							if (!TextUtils.isEmpty(image_url) && !image_url.equals("null"))
								UserInfor.avatar = image_url;
							
							String nick_name = obj.getString("nick_name");
							nick_name = nick_name.equals("null") ? "" : nick_name;
							if (!TextUtils.isEmpty(nick_name))
								UserInfor.nickname = nick_name;

							String sex = obj.getString("gender");
							// Only "1" or "0" is stored, and any other gender value leaves
							// UserInfor.sex unchanged.
							if (sex.equals("1")) {
								
								UserInfor.sex = sex;
								
							} else if (sex.equals("0")) {
								
								UserInfor.sex = sex;
								
							}
							
							// Records that the profile arrived, then lets toMain decide whether
							// both halves are done.
							isInfor = true;
							
							toMain();
							
						} else if (!TextUtils.isEmpty(state)) {
							
							
							
						}
						
					} catch (JSONException e) {
						
						Log.e("json", "==>" + e.getMessage());

						showToast("数据解析错误");
						
					}
					
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {

					// Network errors here are only logged; the user sees no toast.
					Log.e("error", "==>" + volleyError.toString());
					
				}
			});
			
			mQueue.add(stringRequest);
			
		}
		
	}
	
	private void toYKLogin(){
		
		// A fixed absolute address is used here instead of one built from APP.
		String url = "http://203.0.113.10:5004/tapi/data/qry11011.action";
		
		Log.e("login", "==>" + url);
		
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
				
				// Unlike the account route, a non-200 status here shows the network-failure
				// message.
				if (statusCode == 200) {
					
					try {
						result = new String(responseBody, Coding);
					} catch (UnsupportedEncodingException e) {
						Log.i("字节流编码输出", "-->失败" + e.toString());
					}
					
					try {
						JSONObject o1 = new JSONObject(result);

						String s = o1.getString("state");

						// The guest endpoint signals success with the word "success" in "state",
						// not with a numeric code.
						if (s.equals("success")) {
							
							String user_name = o1.getString("user_name");
							UserInfor.username = user_name.equals("null") ? "" : user_name;
							// The guest LoginResp fills only user_name; every other field keeps
							// its default value.
							LoginResp guest = new LoginResp();
							guest.user_name = UserInfor.username;
							ZhiDaoSpUtils.putLoginResp(guest);
							
							// Only the name is saved, and the stored password entry is left as it
							// was.
							editor.putString(USERNAME, UserInfor.username);
							editor.commit();
							
							// Lets toMain proceed if the profile response arrives later.
							isLogin = true;
							
							((MyApp)getApplication()).youke=true;
							
							Intent intent = new Intent(LoginActivity.this, TrackActivity.class);
							
							intent.putExtra("to", 11);
							
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							finish();
							
						} else {
							showToast("登录失败");
						}
						
					} catch (JSONException e) {
						
						Log.e("json", "==>" + e.getMessage());
						
						showToast("数据解析错误");
						
					}
					
				} else {
					showToast(getResources().getString(R.string.http_client_false));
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
				
				tu.cancel();
				
				result = "";
				
			}
		});
		
		// The username is cleared before the profile URL is built, so the request carries an empty
		// username parameter. It is queued immediately, in parallel with the guest GET.
		username = "";
		if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(APP))
			return;
		
		String url2 = APP + url1 + Uri.encode(username);
		
		StringRequest stringRequest = new StringRequest(url2, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				if (TextUtils.isEmpty(response) || response.equals("null") || response.equals("{}")) {
					
					showToast("返回值为空");
					
					return;
					
				}
				
				try {
					
					JSONObject object = new JSONObject(response);
					
					String state = object.getString("state");
					
					if (state.equals("1")) {
						
						JSONObject obj = object.getJSONObject("personalInfo");
						
						String image_url = obj.getString("image_url");
						if (!TextUtils.isEmpty(image_url) && !image_url.equals("null"))
							UserInfor.avatar = image_url;
						
						String nick_name = obj.getString("nick_name");
						nick_name = nick_name.equals("null") ? "" : nick_name;
						if (!TextUtils.isEmpty(nick_name))
							UserInfor.nickname = nick_name;

						String sex = obj.getString("gender");
						if (sex.equals("1")) {
							
							UserInfor.sex = sex;
							
						} else if (sex.equals("0")) {
							
							UserInfor.sex = sex;
							
						}
						
						isInfor = true;
						
						toMain();
						
					} else if (!TextUtils.isEmpty(state)) {
						
						
						
					}
					
				} catch (JSONException e) {
					
					Log.e("json", "==>" + e.getMessage());

					showToast("数据解析错误");
					
				}
				
			}
			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {

				Log.e("error", "==>" + volleyError.toString());
				
			}
		});
		
		mQueue.add(stringRequest);
		
	}
	
	/**
	 * Requires both flags, so whichever of the login and profile responses arrives second triggers
	 * navigation.
	 */
	private void toMain() {

		if (isLogin && isInfor) {
			
			Intent intent = new Intent(LoginActivity.this, TrackActivity.class);
			
			intent.putExtra("to", 11);
			
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			
		}
		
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
			
			Intent intent = new Intent(this, ChangeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
			break;
			
		}
		case R.id.btn_login: {//登录
			
			username = et_username.getText().toString();
			password = et_password.getText().toString();
			
			// Both flags are cleared on every login click, before validation, so flags from an
			// earlier attempt cannot open TrackActivity.
			isLogin = false;
			
			isInfor = false;
			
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
		case R.id.btn_youke:
			
			toYKLogin();
			
			break;
			
		// The text link and the register button share one branch.
		case R.id.txt_register:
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
	
	@Override
	protected void onStop() {
		
		// cancelAll(this) cancels queued requests whose tag is this activity.
		if (mQueue != null)
			mQueue.cancelAll(this);
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// stop halts the queue's dispatcher threads, so no further responses are delivered
			// after the activity is destroyed.
			mQueue.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * Reuses one centred Toast, so a newer message replaces the current text.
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

		// Back finishes with the slide animation and returns false; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		} else {

			return super.onKeyDown(keyCode, event);

		}

		return false;
		
	}
	
}

/*
 * Registers a new account from a phone number, an SMS code, a password and a nickname, using two
 * HTTP GET requests. Tapping the code button checks that the number has 11 characters and calls
 * getCode. getCode stores the code returned in the server's JSON in the code field and locks the
 * button with a 60-second countdown. Tapping register checks the fields in order against that
 * stored code and the agreement checkbox, then toRegister sends the credentials. On status "1",
 * toRegister saves the nickname and username in UserInfor's static fields and opens
 * ProfileActivity.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.tools.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yeyclude.views.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private TextView tv_login;
	private TextView tv_agreement;
	private Button btn_code;
	private Button btn_register;
	private ImageButton ibtn_back;
	private EditText et_code;
	private EditText et_again;
	private EditText et_username;
	private EditText et_password;
	private EditText et_nickname;
	private EditText et_image_code;
	private CheckBox checkBox;
	private View view_iv;
	private ImageView iv_image_code;
	private LinearLayout ll_image;
	private TextView text1, text2, text3, text4;

	// 添加通用吐司工具类
	private ToastUtils tu;
	/**
	 * Base prefix for the register URL; getCode only checks that it is non-empty.
	 */
	private final String APP = URLDATA.APP;
	private final String PASS = "&password=";
	private final String NICKNAME = "&nickname=";
	/**
	 * Charset used to decode every response body before JSON parsing.
	 */
	private final String Coding = "utf-8";

	/**
	 * Appended to APP; the path ends in "username=", so the phone number is concatenated directly
	 * after it.
	 */
	private final String urls = "tapi/del02002.action?username="; // 注册接口
	/**
	 * Only checked for emptiness in getCode; the code request itself is built from a separate
	 * fixed URL.
	 */
	private final String url1 = "tapi/del02001.action?username="; // 获取验证码接口
	/**
	 * Last decoded response body, shared by both requests and cleared in each request's onStart
	 * and onFinish.
	 */
	private String result = "";
	private String username = "";
	private String password = "";
	/**
	 * Verification code from the server; stays empty until getCode succeeds, and registration is
	 * refused while it is empty.
	 */
	private String code = "";
	private String nickname = "";
	private String again = "";
	/**
	 * Four-digit string built by toImageCode; while it is empty the check image never shows.
	 */
	private String imageCode = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Hides the action bar; the layout supplies its own back button.
		this.getActionBar().hide();
		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_code.setOnClickListener(this);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_login.setOnClickListener(this);
		et_username = (EditText) findViewById(R.id.et_mobile);
		et_password = (EditText) findViewById(R.id.et_password);
		et_again = (EditText) findViewById(R.id.et_again);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_code = (EditText) findViewById(R.id.et_code);
		// The checkbox and text2 are resolved through com.belrovio.ui.R rather than this app's R.
		checkBox = (CheckBox) findViewById(com.belrovio.ui.R.id.checkbox);
		view_iv = findViewById(R.id.view_iv);
		// The image-code row starts hidden and only toImageCode makes it visible.
		view_iv.setVisibility(View.GONE);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		ll_image.setVisibility(View.GONE);
		et_image_code = (EditText) findViewById(R.id.et_image_code);
		iv_image_code = (ImageView) findViewById(R.id.iv_image_code);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(com.belrovio.ui.R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		et_image_code.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Shows the check image only on an exact match, e.g. with imageCode "3071", typing
			// "3071" shows it and "307" hides it.
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (!TextUtils.isEmpty(imageCode)) {
					if (str.equals(imageCode)) {
						iv_image_code.setVisibility(View.VISIBLE);
					} else {
						iv_image_code.setVisibility(View.INVISIBLE);
					}
				} else {
					iv_image_code.setVisibility(View.INVISIBLE);
				}

			}
		});
		tv_agreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RegisterActivity.this, WebActivity.class);
				// Opens the agreement page in WebActivity, passing the address in the "url" extra.
				intent.putExtra("url", "https://custom.app-host.example/page/index.html");
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取验证码,返回JSON数据: result 为 "1" 表示成功, number 为验证码
	 */
	private void getCode() {
		// The request is sent only when both APP and url1 are non-empty.
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url1)) {
			// The phone number is inserted without encoding; onClick has already required it to be
			// 11 characters.
			String urlString = "http://www.app-host.example/"
					+ "app_mobile/sendMessage.jhtml?&" + "phone="
					+ username + "&openId=null&"+ "ifRegist=true";
			// A fresh ToastUtils is created for each request; onStart shows it and onFinish
			// cancels it.
			tu = new ToastUtils(RegisterActivity.this, "获取验证码");
			HttpUtil.get(urlString, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable arg3) {
					// On a network failure this only logs and toasts, so any earlier code stays
					// valid.
					Log.e("login", "==>" + arg3.toString());
					showToast(getResources().getString(
							R.string.http_client_false));
				}

				@Override
				public void onStart() {
					super.onStart();
					result = "";
					tu.showToastAlong();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					tu.cancel();
					result = "";
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] data) {
					// Responses with any status other than 200 are dropped without feedback.
					if (arg0 == 200) {
						try {
							// If decoding fails, result keeps the "" set in onStart, so the JSON
							// parse below throws and shows the parse-error toast.
							result = new String(data, Coding);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}
						try {
							JSONObject jsonObj = new JSONObject(result);
							String status = jsonObj.getString("result");
							// Only "1" counts as success; "number" becomes the code the register
							// step compares against.
							if (status.equals("1")) {
								code = jsonObj.getString("number");
								et_image_code.setText("");
								view_iv.setVisibility(View.GONE);
								ll_image.setVisibility(View.GONE);
								// Runs for 60000 ms, ticking every 1000 ms, and keeps the button
								// disabled until onFinish.
								new TimeCount(60000, 1000, btn_code).start();
							} else {
								// 获取验证码失败
								showToast("获取验证码失败");
							}
						} catch (JSONException e) {
							Log.e("json", "==>" + e.getMessage());
							// 解析错误
							showToast("数据解析错误");
						}
					}

				}
			});
		}

	}

	/* 注册 */
	private void toRegister() {
		// Same guard as getCode, applied to APP and urls.
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)) {
			String nickname1 = "";
			String password1 = password;
			try {
				// Encodes the values so that reserved characters cannot break the query, e.g. "a
				// b&c" becomes "a+b%26c".
				nickname1 = URLEncoder.encode(nickname, "utf-8");
				password1 = URLEncoder.encode(password, "utf-8");
			} catch (UnsupportedEncodingException e) {
				Log.e("encoder", "==>" + e.getMessage());
			}
			// If encoding threw, nickname1 is still "", so the raw nickname is used; password1
			// already defaults to the raw password.
			if (TextUtils.isEmpty(nickname1)) {
				nickname1 = nickname;
			}
			// Builds APP + path + phone + "&password=" + encoded password + "&nickname=" + encoded
			// nickname.
			String urlString = APP + urls + username + PASS + password1
					+ NICKNAME + nickname1;
			tu = new ToastUtils(RegisterActivity.this, "正在注册");
			HttpUtil.get(urlString, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable arg3) {
					Log.e("login", "==>" + arg3.toString());
					showToast(getResources().getString(
							R.string.http_client_false));
				}

				@Override
				public void onStart() {
					super.onStart();
					result = "";
					tu.showToastAlong();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					tu.cancel();
					result = "";
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] data) {
					if (arg0 == 200) {
						try {
							result = new String(data, Coding);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}
						try {
							JSONObject jsonObj = new JSONObject(result);
							// This endpoint reports success under "status", not "result"; a
							// missing key throws JSONException and leads to the parse-error toast.
							String status = jsonObj.getString("status");
							if (status.equals("1")) {
								showToast("注册成功");
								// Static fields let later screens read the user, such as
								// ReportActivity reading UserInfor.username.
								UserInfor.nickname = nickname;
								UserInfor.username = username;
								Intent intent = new Intent(RegisterActivity.this,
										ProfileActivity.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
							} else if (!TextUtils.isEmpty(status)) {
								showToast(jsonObj.getString("message"));
							} else {
								showToast("返回状态值为空");
							}
						} catch (JSONException e) {
							Log.e("json", "==>" + e.getMessage());
							// 解析错误
							showToast("数据解析错误");
						}
					}

				}
			});
		}

	}

	/**
	 * Returns a single digit from 0 to 9, using a new Random on each call.
	 */
	private int getRandom() {
		Random random = new Random();
		return random.nextInt(10);
	}

	/**
	 * Builds the code digit by digit, e.g. 3, 0, 7, 1 gives "3071", shown across text1 to text4;
	 * leading zeros are kept because it is a string.
	 */
	private void toImageCode() {
		int random = getRandom();
		imageCode = Integer.toString(random);
		text1.setText("" + random);
		random = getRandom();
		imageCode += Integer.toString(random);
		text2.setText("" + random);
		random = getRandom();
		imageCode += Integer.toString(random);
		text3.setText("" + random);
		random = getRandom();
		imageCode += Integer.toString(random);
		text4.setText("" + random);
		view_iv.setVisibility(View.VISIBLE);
		ll_image.setVisibility(View.VISIBLE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_code:
			// Stores the number in the field, since getCode reads username rather than the
			// EditText.
			username = et_username.getText().toString();
			et_image_code.getText().toString();
			if (TextUtils.isEmpty(username)) {
				showToast("请输入手机号码");
			} else if (username.length() != 11) {
				showToast("手机号码格式错误");
			} else {
				// 获取验证码
				getCode();
			}
			break;
		case R.id.btn_register:
			// Reads all fields at tap time; the checks below stop at the first failure and show a
			// single toast.
			username = et_username.getText().toString();
			password = et_password.getText().toString();
			again = et_again.getText().toString();
			nickname = et_nickname.getText().toString();
			String codes = et_code.getText().toString();
			// 手机验证
			if (TextUtils.isEmpty(username)) {
				showToast("请输入手机号码");
			} else if (username.length() != 11) {
				showToast("手机号码格式错误");
			} else if (TextUtils.isEmpty(code)) {
				showToast("请先获取验证码");
			} else if (!code.equals(codes)) {
				showToast("验证码错误");
			} else if (TextUtils.isEmpty(password)) {
				showToast("请输入密码");
			} else if (password.length() < 6) {
				showToast("密码不能少于6位");
			} else if (!password.equals(again)) {
				showToast("密码不一致");
			} else if (TextUtils.isEmpty(nickname)) {
				showToast("请输入昵称");
			} else if (!checkBox.isChecked()) {
				showToast("请同意个人隐私及协议");
			} else {
				toRegister();
			}
			break;
		case R.id.tv_login:
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	// 倒计时，计时期间按钮不可点击

	private class TimeCount extends CountDownTimer {
		private Button bt;

		/**
		 * The button passed in is disabled on every tick and re-enabled only in onFinish.
		 */
		public TimeCount(long millisInFuture, long countDownInterval, Button bt) {
			super(millisInFuture, countDownInterval);
			this.bt = bt;
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			bt.setText("重新验证");
			// Re-enables the button so a new code can be requested.
			bt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			bt.setClickable(false);
			// Integer division truncates, e.g. 45800 ms remaining shows "45秒".
			bt.setText(millisUntilFinished / 1000 + "秒");
		}

	}

	// 添加自定义toast
	private Toast mToast;

	/**
	 * Reuses one Toast, so a new message replaces the current text instead of queuing; the first
	 * call creates it and centres it.
	 */
	private void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(RegisterActivity.this, text,
					Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Finishes with the right-slide animation and returns false without calling super, so the
		// default back handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) // 按下的如果是BACK
		{
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Drives a password-change screen. Pressing the code button first shows a four-digit image code
 * made on the device. A second press, with that code typed correctly, requests an SMS code; the
 * reply's "number" is stored in code, and a 60-second countdown locks the button. The OK button
 * checks the phone number, the SMS code, the password length and the repeated password, then sends
 * the change request. State shared between the click handler and the network callbacks goes
 * through the username, password, code, imageCode and result fields.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.tools.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yeyclude.views.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeActivity extends Activity implements View.OnClickListener{
	
	private Button btn_code,btn_ok;
	private EditText et_username,et_password,et_again,et_code;
	private ImageButton ibtn_back;
	/**
	 * result is cleared when each request starts and finishes; code stays empty until an SMS
	 * request succeeds, and the OK button refuses to proceed while it is empty.
	 */
	private String result = "",username = "",password = "",code = "",again = "";
	private ToastUtils tu;
	private final String APP = URLDATA.APP;
	private final String PASS = "&password=";
	private final String Coding = "utf-8";
	/** 修改密码 */
	private final String urls = "tapi/info/del07001.action?username=";
	/** 获取验证码  */
	private final String url1= "tapi/del02001.action?username=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change);
		getActionBar().hide();
		initviews();
	}
	
	/**
	 * The image-code row starts hidden, so the first valid press of btn_code generates an image
	 * code instead of sending a request.
	 */
	private void initviews(){
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_code.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		
		et_username = (EditText) findViewById(R.id.et_mobile);
		et_password = (EditText) findViewById(R.id.et_password);
		et_again = (EditText) findViewById(R.id.et_again);
		et_code = (EditText) findViewById(R.id.et_code);
		
		view_iv = findViewById(R.id.view_iv);
		view_iv.setVisibility(View.GONE);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		ll_image.setVisibility(View.GONE);
		et_image_code = (EditText) findViewById(R.id.et_image_code);
		iv_image_code = (ImageView) findViewById(R.id.iv_image_code);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(com.belrovio.ui.R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		// The watcher shows iv_image_code as a tick-like indicator only while the typed text
		// equals the generated image code.
		et_image_code.addTextChangedListener(mTextWatcher);
	}
	private EditText et_image_code;
	private ImageView iv_image_code;
	
	/** URL-encodes a query parameter value */
	private String encode(String value){
		try {
			return URLEncoder.encode(value, Coding);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * 获取验证码 
	 */
	private void getCode(){
		// Returns silently if either constant is empty, although the request below is built from a
		// fixed address rather than from APP or url1.
		if(TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1))return;
		String url = "http://www.api-host.example/app_mobile/sendMessage.jhtml?&phone="+encode(username)+"&openId=null&ifRegist=true";
		// A new ToastUtils is made for each request; onFinish cancels it whether the request
		// succeeded or failed.
		tu = new ToastUtils(this, "获取验证码");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				result = "";
				tu.showToastAlong();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A success callback with any other status does nothing, and onFinish still runs.
				if(statusCode==200){
					try {
						// If decoding failed, result is still "" from onStart, so the JSONObject
						// constructor throws and the parse-error toast is shown.
						result = new String(responseBody,Coding);
					} catch (UnsupportedEncodingException e) {
						Log.i("字节流编码输出", "-->失败"+e.toString());
					}
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getString throws JSONException when "result" is absent, which also ends
						// in the parse-error toast.
						if(jsonObject.getString("result").equals("1")){
							code = jsonObject.getString("number");
							// Hiding the image row again means the next press after the countdown
							// generates a fresh image code before another SMS request.
							et_image_code.setText("");
							view_iv.setVisibility(View.GONE);
							ll_image.setVisibility(View.GONE);
							// 60000 ms total with a tick every 1000 ms.
							TimeCount time = new TimeCount(60000, 1000, btn_code);// 构造CountDownTimer对象
							time.start();
						}else{
							showToast("获取验证码失败");
						}
					} catch (JSONException e) {
						Log.e("json", "==>"+e.getMessage());
						showToast("数据解析错误");
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("login", "==>"+error.toString());
				showToast(getResources().getString(R.string.http_client_false));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				tu.cancel();
				result = "";
			}
			
		};
		HttpUtil.get(url, handler);
	}
	private View view_iv;
	private LinearLayout ll_image;
	private TextView text1,text2,text3,text4;
	/** Toast */
	private Toast mToast;
	private void toChange(){
		if(TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls))return;
		// For example, username 13800000000 and password "ab cd12" give APP +
		// "tapi/info/del07001.action?username=13800000000&password=ab+cd12".
		String url = APP + urls + encode(username) + PASS + encode(password);
		tu = new ToastUtils(this, "正在修改");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				result = "";
				tu.showToastAlong();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(statusCode==200){
					try {
						result = new String(responseBody,Coding);
					} catch (UnsupportedEncodingException e) {
						Log.i("字节流编码输出", "==>"+e.toString());
					}
					
					try {
						JSONObject jsonObject = new JSONObject(result);
						// An empty state skips both earlier branches and reaches the "empty
						// status" toast; a missing key throws and shows the parse-error toast.
						String state = jsonObject.getString("state");
						if(state.equals("1")){
							showToast("密码修改成功");
							// The slide animation is set right after finish so it applies to this
							// exit.
							finish();
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}else if(!TextUtils.isEmpty(state)){
							String message = jsonObject.getString("message");
							showToast(message);
						}else{
							showToast("返回状态值为空");
						}
						
					} catch (JSONException e) {
						Log.e("json", "==>"+e.getMessage());
						showToast("数据解析错误");
					}
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Log.e("change", "==>"+error.toString());
				showToast(getResources().getString(R.string.http_client_false));
			}
			@Override
			public void onFinish() {
				super.onFinish();
				tu.cancel();
				result = "";
			}
		};
		HttpUtil.get(url, handler);
	}
	
    /** 倒计时  */
    private class TimeCount extends CountDownTimer {
    	/** 倒计时显示的button */
    	private Button bt;  
        /**
         * The button is kept so the ticks can relabel it and lock it.
         */
        public TimeCount(long millisInFuture, long countDownInterval,Button bt) {  
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔  
            this.bt = bt;
        }  

        @Override  
        public void onFinish() {// 计时完毕时触发  
            // Makes the button clickable again once the full period has passed.
            bt.setText("重新验证");  
            bt.setClickable(true);
        }  

        @Override  
        public void onTick(long millisUntilFinished){// 计时过程显示  
            bt.setClickable(false); 
            // Integer division drops the fraction, so 45500 ms remaining shows "45秒".
            bt.setText(millisUntilFinished / 1000 + "秒");  
        }  
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		// Two stages: with the image row hidden, a valid phone number only reveals a new image
		// code; once it is visible, the typed image code must match before getCode runs.
		case R.id.btn_code:
			username = et_username.getText().toString();
			String image_code = et_image_code.getText().toString();
			if(TextUtils.isEmpty(username)){
				showToast("请输入手机号码");
			}else if(username.length() != 11){
				showToast("手机号码格式错误");
			}else if(ll_image.getVisibility() == View.GONE){
				toImageCode();
			}else if(TextUtils.isEmpty(image_code)){
				showToast("请输入图形码");
			}else if(!image_code.equals(imageCode)){
				showToast("图形码错误");
			}else {
				getCode();
			}
			break;
		case R.id.btn_ok:
			username = et_username.getText().toString();
			password = et_password.getText().toString();
			again = et_again.getText().toString();
			String codes = et_code.getText().toString();
			if(TextUtils.isEmpty(username)){
				showToast("请输入手机号码");
			}else if(username.length() != 11){
				showToast("手机号码格式错误");
			}else if(TextUtils.isEmpty(code)){
				showToast("请先获取验证码");
			}else if(!code.equals(codes)){
				showToast("验证码错误");
			}else if(TextUtils.isEmpty(password)){
				showToast("请输入密码");
			}else if(password.length() < 6){
				showToast("密码不能少于6位");
			}else if(!password.equals(again)){
				showToast("密码不一致");
			}else{
				toChange();
			}
			break;
		}
	}
	
	private String imageCode = "";
	
	/**
	 * Returns a digit from 0 to 9 inclusive.
	 */
	private int getRandom(){
		Random random = new Random();
		int randNum = random.nextInt(10);
		return randNum;
	}
	
	/**
	 * 调取图形码
	 */
	private void toImageCode(){
		// Builds the code as a string of four digits, so 0, 3, 0, 7 gives "0307" with its leading
		// zero kept, and each TextView shows one digit.
		int num1 = getRandom();
		imageCode = Integer.toString(num1);
		text1.setText(""+num1);
		int num2 = getRandom();
		imageCode += Integer.toString(num2);
		text2.setText(""+num2);
		int num3 = getRandom();
		imageCode += Integer.toString(num3);
		text3.setText(""+num3);
		int num4 = getRandom();
		imageCode += Integer.toString(num4);
		text4.setText(""+num4);
		view_iv.setVisibility(View.VISIBLE);
		ll_image.setVisibility(View.VISIBLE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key gets the same exit animation as ibtn_back; returning false after
		// finish stops the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	private TextWatcher mTextWatcher = new TextWatcher(){
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence ences, int start, int before,
				int count) {}

		@Override
		public void afterTextChanged(Editable eds) {

			String imgCode = eds.toString();
			// When no image code has been generated yet, the indicator stays invisible whatever is
			// typed.
			if(!TextUtils.isEmpty(imageCode)){
				if(imgCode.equals(imageCode)){
					iv_image_code.setVisibility(View.VISIBLE);
				}else{
					iv_image_code.setVisibility(View.INVISIBLE);
				}
			}else{
				iv_image_code.setVisibility(View.INVISIBLE);
			}
		}	
	};	
	private void showToast(String str){
		// A single Toast is reused, so a new message replaces the one on screen instead of
		// queueing behind it.
		if (mToast == null){
			mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}else{
			mToast.setText(str);
		}
		mToast.show();
	}
}

/*
 * Shows one information item, fetched by its id, and lets the user sign up for it. onCreate builds
 * the views; when the launching intent carries an id, getdata requests the item. Its response
 * fills the title, the web view and the button's visibility, and stores ntype, stime and etime.
 * toJoin needs those three fields, so the OK button only submits after that response has arrived;
 * a guest user is offered registration instead. Every request is tagged with this activity so
 * onDestroy can cancel them all.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.MyApp;
import com.ixvoto.zhipao.modes.UserInfor;
import com.yeyclude.views.ToastUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends Activity implements View.OnClickListener {

	private final String APP = URLDATA.APP;
	private final String APP2 = "http://api.example/index.php";
	private final String Coding = "utf-8";
	private final String urls = "?action=app&do=infodetail&infoid=";
	private final String url1 = "tapi/del02003.action?username=";
	private MyApp app;
	private Dialog dialog = null;
	private final String SP_NAME = "zhipao";
	private String fromType;
	/**
	 * Passed with Coding to loadDataWithBaseURL so the HTML description is rendered as UTF-8 text.
	 */
	static final String mimeType = "text/html; charset=utf-8";
	private ImageButton ibtn_back;
	private Button btn_ok;
	private WebView wv;
	private TextView tv_title;
	private RequestQueue mQueue;
	private SharedPreferences shared;
	private final String USERNAME = "username";
	private String username = "";
	private String id = "";
	private ToastUtils tu;
	/**
	 * ntype, stime and etime are filled only by a successful detail response; toJoin returns
	 * without any request while any of them is still empty.
	 */
	private String ntype = "";
	private String stime = "";
	private String etime = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		getActionBar().hide();

		app = (MyApp) getApplication();

		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		tv_title = (TextView) findViewById(com.ixvoto.manage.R.id.tv_title);
		wv = (WebView) findViewById(R.id.wv);
		// 请求网络的初始化
		mQueue = Volley.newRequestQueue(this);
		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);

		Intent intent = getIntent();
		// With no id there is no request and the button keeps whatever state the layout gives it.
		id = intent.getStringExtra("id");// 信息id
		if (id != null && !TextUtils.isEmpty(id)) {
			// 获取数据
			getdata();
			String isover = intent.getStringExtra("isover");
			// Only an isover of "0" greys the button and makes it unclickable; any other value,
			// including a missing extra, leaves it green and clickable.
			if (isover != null && isover.equals("0")) {
				btn_ok.setClickable(false);
				btn_ok.setBackgroundResource(R.drawable.bg_btn_gray);
			} else {
				btn_ok.setClickable(true);
				btn_ok.setBackgroundResource(R.drawable.bg_btn_green);
			}
		}

	}

	private void getdata() {
		if (TextUtils.isEmpty(APP2))
			return;
		if (TextUtils.isEmpty(urls))
			return;
		// The user name comes only from UserInfor here, while toJoin also falls back to the stored
		// preference.
		username = UserInfor.username;
		String REQUEST_URL = "http://203.0.113.10:5004/tapi/data/qry11014.action?username="
				+ username + "&infoid=" + id;
		Log.e("detail", "==>" + REQUEST_URL);
		tu = new ToastUtils(this);
		// The loading toast started here is cancelled in both the success and error callbacks;
		// each call replaces tu with a new ToastUtils.
		tu.showToastAlong();
		StringRequest request = new StringRequest(REQUEST_URL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Log.e("detail", "==>" + arg0);
						try {
							JSONObject jsonobj = new JSONObject(arg0);
							String status = jsonobj.getString("code");
							// Only code "000" with a non-empty data object updates the screen, and
							// a data string of "null" or "{}" is skipped silently. Any other
							// non-empty code shows the server's message, and an empty code shows a
							// fixed error.
							if(status.equals("000")){
								String ddata = jsonobj.getString("data");
								if(!TextUtils.isEmpty(ddata)&&!ddata.equals("null")
										&&!ddata.equals("{}")){
									JSONObject jo = jsonobj.getJSONObject("data");
									String title = jo.getString("title");
									// getString returns a JSON null as the text "null", so it is
									// blanked before display.
									if (title.equals("null")) {
										title = "";
									}
									tv_title.setText(title);
									String data = jo.getString("description");
									if (TextUtils.isEmpty(data) || data.equals("null")) {
										wv.setVisibility(View.GONE);
									} else {
										// The description is handed over as an HTML string with no
										// base or history URL, rather than being fetched by the
										// web view.
										wv.loadDataWithBaseURL(null, data, mimeType, Coding, null);
										wv.setVisibility(View.VISIBLE);
									}

									// 是否显示报名按钮
									String ret = jo.getString("info_type");
									// info_type "1" shows the sign-up button and "0" hides it; any
									// other value leaves its visibility as it was.
									if(ret.equals("1")){
										btn_ok.setVisibility(View.VISIBLE);
									}else if(ret.equals("0")){
										btn_ok.setVisibility(View.GONE);
									}

									// If any of these keys is missing, JSONException skips the
									// rest, so toJoin may still see empty fields and do nothing.
									ntype = jo.getString("ntype");
									stime = jo.getString("stime");
									etime = jo.getString("etime");
								}
							}else if(!TextUtils.isEmpty(status)){
								showToast(jsonobj.getString("message"));
							}else{
								showToast("返回状态值错误");
							}
						} catch (JSONException e) {
							// A parse failure is only logged here, with no toast; the loading
							// toast is still cancelled below.
							Log.e("json", "==>" + e.getMessage());
						}
						tu.cancel();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.d("error", "==>" + arg0.toString());
						tu.cancel();
						showToast(getResources().getString(
								R.string.http_client_false));

					}
				});
		// The tag lets onDestroy drop this request with cancelAll(this).
		request.setTag(this);
		mQueue.add(request);

	}

	/**
	 * Submits a sign-up for the shown item. The user name falls back from UserInfor to the saved
	 * preference. The method returns silently if the name or any of stime, etime and ntype is
	 * still empty, which is the case before getdata's response has arrived.
	 */
	private void toJoin() {
		// 检测用户信息
		username =UserInfor.username;
		if (TextUtils.isEmpty(username)) {
			username = shared.getString(USERNAME, "");
		}
		if (TextUtils.isEmpty(APP))
			return;
		if (TextUtils.isEmpty(url1))
			return;
		
		if (TextUtils.isEmpty(username) ||TextUtils.isEmpty(stime)
				||TextUtils.isEmpty(etime)||TextUtils.isEmpty(ntype))
			return;
		// Only the two times are URL-encoded; username, id and ntype are appended as they are.
		String REQUEST_URL = APP + url1 + username
				+ "&activityID="+id+"&begin_time="+URLEncoder.encode(stime)
				+"&end_time="+URLEncoder.encode(etime)+"&sort_type="+ntype;
		
		tu = new ToastUtils(this,"正在提交");
		tu.showToastAlong();
		StringRequest request = new StringRequest(REQUEST_URL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject jsonobj = new JSONObject(arg0);

							String status = jsonobj.getString("status");
							// Status "1" is success: the server message is shown and the button is
							// hidden, so the same item cannot be submitted again from this screen.
							if(status.equals("1")){
								showToast(jsonobj.getString("message"));
								btn_ok.setVisibility(View.GONE);
							}else if(!TextUtils.isEmpty(status)){
								showToast(jsonobj.getString("message"));
							}else{
								showToast("返回状态值错误");
							}

						} catch (JSONException e) {
							Log.e("json", "==>" + e.getMessage());
							// Unlike getdata, a parse failure here is also reported to the user.
							showToast("返回值解析错误");
						}
						tu.cancel();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.d("error", "==>" + arg0.toString());
						tu.cancel();
						showToast(getResources().getString(
								R.string.http_client_false));

					}
				});
		request.setTag(this);
		mQueue.add(request);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:// 确定按钮
			// When app.youke is set, the user gets the complete-profile dialog instead of a
			// submission.
			if (app.youke) {
				showZC();
			} else {
				if (id != null && !TextUtils.isEmpty(id)) {
					// 提交数据
					toJoin();
				}
			}
			break;
		case R.id.ibtn_back:
			finish();
			break;
		}
	}

	/**
	 * 提示完善资料
	 */
	private void showZC() {
		// The positive button opens RegisterActivity with the left-push animation; the negative
		// one only dismisses the dialog.
		dialog = new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage("请完善相关个人资料!谢谢!")
				.setPositiveButton("完善",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								Intent intent = new Intent(DetailActivity.this,
										RegisterActivity.class);
								startActivity(intent);
								overridePendingTransition(
										R.anim.push_left_in,
										R.anim.push_left_out);
							}
						})
				.setNegativeButton("以后再说",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						}).create();
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// 取消Volley的请求
		if (mQueue != null) {
			// Cancels every request tagged with this activity, so no callback touches destroyed
			// views, and then stops this activity's own queue.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}

	private Toast mToast;

	/** 气泡显示 */
	private void showToast(String text) {
		// One Toast is reused, so a new message replaces the visible text instead of queuing
		// behind it.
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);

		} else {
			mToast.setText(text);
		}
		mToast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the right-push animation and returns false instead of passing the key
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}

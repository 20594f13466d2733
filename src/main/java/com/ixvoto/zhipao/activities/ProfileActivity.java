/*
 * Collects the user's gender, birth date, height and weight and submits them to the server in one
 * GET request. Height and weight are picked by scrolling two horizontal rulers built from inflated
 * tick items, and scroll and layout callbacks turn the scroll offset into the number shown in
 * tv_height and tv_weight. The birth date comes from a date picker dialog that writes yyyy-MM-dd
 * into tv_birth. Tapping OK reads those three text views, stops if any is empty, and calls
 * toProfile, which on a "1" state updates UserInfor.sex and closes the screen.
 */
package com.ixvoto.zhipao.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.views.MyHorizontalScrollView;
import com.yeyclude.views.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Input information
 */
public class ProfileActivity extends Activity implements View.OnClickListener {

	private Toast mToast;
	private ImageButton ibtn_back;
	private ToastUtils tu;
	private ImageButton ibtn_male, ibtn_female;
	private Button btn_ok;
	private TextView tv_birth, tv_weight, tv_height;
	private RequestQueue mQueue;
	private final String APP = URLDATA.APP;
	/**
	 * The request URL is APP, then this path, then the username, then the other query parameters
	 * appended in toProfile.
	 */
	private final String urls = "tapi/info/del06001.action?username=";
	private SharedPreferences shared;
	private final String SP_NAME = "zhipao";
	private final String USERNAME = "username";
	private String username = "";
	private final String datePattern = "yyyy-MM-dd";
	private int mYear, mMonth, mDay;
	private LinearLayout ll_birth, ll_height, ll_weight;
	private SimpleDateFormat dateFormat;
	private MyHorizontalScrollView hsv1, hsv2;
	/**
	 * The height ruler has 29 marks labelled 10 to 290, so it spans 290 units; hb caches half the
	 * scroll view's width so the value is read under the centre of the view.
	 */
	private int height_num = 29, hb = 0;
	/**
	 * getH and getW become true once the first reading for each ruler is shown, so later layout
	 * passes do not overwrite a value the user has scrolled to.
	 */
	private boolean getH = false;
	/**
	 * The weight ruler has 20 marks labelled 0 to 190, spanning 200 units; wb is its half-width
	 * cache, like hb.
	 */
	private int weight_num = 20, wb = 0;
	private boolean getW = false;
	private LayoutInflater mInflater;
	/**
	 * sex is "1" for male and "0" for female and starts as male; birth, height and weight are
	 * refilled from the text views when OK is tapped.
	 */
	private String sex = "1", birth = "", height = "", weight = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myprofile);
		getActionBar().hide();
		initviews();
	}

	@SuppressLint("InflateParams")
	private void initviews() {
		mInflater = LayoutInflater.from(this);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ibtn_male = (ImageButton) findViewById(R.id.ibtn_male);
		ibtn_male.setOnClickListener(this);
		ibtn_female = (ImageButton) findViewById(R.id.ibtn_female);
		ibtn_female.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		ll_birth = (LinearLayout) findViewById(R.id.ll_birth);
		ll_birth.setOnClickListener(this);
		tv_birth = (TextView) findViewById(R.id.tv_birth);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		hsv2 = (MyHorizontalScrollView) findViewById(R.id.hsv2);
		ll_weight = (LinearLayout) findViewById(R.id.ll_weight);
		tv_height = (TextView) findViewById(R.id.tv_height);
		hsv1 = (MyHorizontalScrollView) findViewById(R.id.hsv1);
		ll_height = (LinearLayout) findViewById(R.id.ll_height);
		for (int i = 0; i < height_num; i++) {
			View view = mInflater.inflate(R.layout.item_grid_ruler, null);
			((TextView) view.findViewById(R.id.tv_number)).setText(Integer
					.toString((i + 1) * 10));
			ll_height.addView(view);
		}
		for (int i = 0; i < weight_num; i++) {
			View view = mInflater.inflate(R.layout.item_grid_ruler, null);
			((TextView) view.findViewById(R.id.tv_number)).setText(Integer
					.toString(i * 10));
			ll_weight.addView(view);
		}
		this.hsv1.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {

			@Override
			public void onScroll(int scrollX) {
				int width = ll_height.getWidth();
				if (hb == 0) {
					int display_w = hsv1.getWidth();
					hb = display_w / 2;
				}
				// Maps the point under the view's centre to ruler units; e.g. width 2900, hb 300
				// and scrollX 1400 give 1700*290/2900 = 170, displayed as 175.
				int checked_index = (scrollX + hb) * height_num * 10 / width;
				tv_height.setText(Integer.toString((checked_index + 5)));
			}
		});
		this.hsv2.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollX) {
				int width = ll_weight.getWidth();
				if (wb == 0) {
					int display_w = hsv2.getWidth();
					wb = display_w / 2;
				}
				int checked_index = (scrollX + wb) * weight_num * 10 / width;
				// Same mapping over 200 units, but with 5 subtracted; e.g. width 2000, wb 250 and
				// scrollX 750 give 1000*200/2000 = 100, displayed as 95.
				tv_weight.setText(Integer.toString((checked_index - 5)));
			}
		});
		// Each ruler has two listeners, one on the row and one on its scroll view, so whichever is
		// laid out first with both widths nonzero sets the first reading; the getH guard keeps the
		// other from repeating it.
		ll_height.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (!getH) {
							int display_w = hsv1.getWidth();
							int width = ll_height.getWidth();
							if (display_w != 0 && width != 0) {
								// display_w*5 equals (display_w/2)*10, so this is the onScroll
								// formula with scrollX at 0, the value under the centre before any
								// scrolling.
								int checked_index = display_w * height_num * 5
										/ width;
								tv_height.setText(Integer
										.toString(checked_index + 5));
								hb = display_w / 2;
								getH = true;
							}
						}
					}
				});
		hsv1.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (!getH) {
							int display_w = hsv1.getWidth();
							int width = ll_height.getWidth();
							if (display_w != 0 && width != 0) {
								int checked_index = height_num * display_w * 5
										/ width;
								tv_height.setText(Integer
										.toString(checked_index + 5));
								hb = display_w / 2;
								getH = true;
							}
						}
					}
				});
		ll_weight.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (!getW) {
							int display_w = hsv2.getWidth();
							int width = ll_weight.getWidth();
							if (display_w != 0 && width != 0) {
								int checked_index = display_w * weight_num * 5
										/ width;
								tv_weight.setText(Integer
										.toString(checked_index - 5));
								wb = display_w / 2;
								getW = true;
							}
						}
					}
				});
		hsv2.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (!getW) {
							int display_w = hsv2.getWidth();
							int width = ll_weight.getWidth();
							if (display_w != 0 && width != 0) {
								int checked_index = weight_num * display_w * 5
										/ width;
								tv_weight.setText(Integer
										.toString(checked_index - 5));
								wb = display_w / 2;
								getW = true;
							}
						}
					}
				});

		// Requests added here are tagged with this activity so onDestroy can cancel them.
		mQueue = Volley.newRequestQueue(this);
		shared = getSharedPreferences(SP_NAME, 0);
		// Seeds the date picker with today's date until a birth date has been chosen.
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		dateFormat = new SimpleDateFormat(datePattern);
	}

	/**
	 * 提交自己的资料
	 */
	private void toProfile() {
		// Falls back to the username saved in the zhipao preferences; if neither has one, no
		// request is sent and no message is shown.
		username = UserInfor.username;
		if (TextUtils.isEmpty(username)) {
			username = shared.getString(USERNAME, "");
		}
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)
				&& !TextUtils.isEmpty(username)) {
			String nickname = "";
			try {
				// If encoding fails, nickname stays empty and the request is still sent.
				nickname = URLEncoder.encode(UserInfor.nickname,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.e("nick", "==>" + e.getMessage());
			}
			// realName and stepLength are sent empty; birth is the picker's yyyy-MM-dd text, and
			// height and weight are the ruler readings.
			String url = APP
					+ urls
					+ username
					+ "&nickName="
					+ nickname
					+ "&realName=&gender="
					+ sex
					+ "&birthday="
					+ birth
					+ "&height="
					+ height
					+ "&weight="
					+ weight
					+ "&stepLength=";
			// This toast stays up until tu.cancel() runs in either the response or the error
			// callback.
			tu = new ToastUtils(ProfileActivity.this, "正在保存");
			tu.showToastAlong();
			StringRequest request = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Empty, "null" and "{}" bodies are all treated as no reply.
							if (!TextUtils.isEmpty(response)
									&& !response.equals("null")
									&& !response.equals("{}")) {
								try {
									JSONObject json = new JSONObject(response);
									String state = json.getString("state");
									// State "1" means saved; any other non-empty state comes with
									// a server message, which is shown instead.
									if (state.equals("1")) {
										showToast("保存成功");
										// The gender is copied into the shared UserInfor only
										// after the server accepts it.
										if(sex.equals("1")){
											UserInfor.sex = "1";
										}else if(sex.equals("0")){
											UserInfor.sex = "0";
										}
										finish();
										overridePendingTransition(
												R.anim.push_left_in,
												R.anim.push_left_out);
									} else if (!TextUtils.isEmpty(state)) {
										showToast(json.getString("message"));
									} else {
										showToast("返回状态错误");
									}
								} catch (JSONException e) {
									Log.e("json", "==>" + e.getMessage());
									showToast("数据解析错误");
								}
							} else {
								showToast("返回值为空");
							}
							tu.cancel();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("error", "==>" + error.toString());
							tu.cancel();
							showToast("保存失败");
						}
					});
			request.setTag(ProfileActivity.this);
			mQueue.add(request);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.ibtn_male:
			if (!sex.equals("1")) {
				sex = "1";
				ibtn_male.setImageResource(R.drawable.select_on);
				ibtn_female.setImageResource(R.drawable.select_off);
			}
			break;
		case R.id.ibtn_female:
			if (!sex.equals("0")) {
				sex = "0";
				ibtn_male.setImageResource(R.drawable.select_off);
				ibtn_female.setImageResource(R.drawable.select_on);
			}
			break;
		case R.id.ll_birth:
			// Stores the current text so onCreateDialog can open the picker on the date already
			// chosen; showDialog builds the dialog through onCreateDialog only the first time for
			// id 1 and reuses it afterwards.
			birth = tv_birth.getText().toString();
			this.showDialog(1);
			break;
		case R.id.btn_ok:
			height = tv_height.getText().toString();
			weight = tv_weight.getText().toString();
			birth = tv_birth.getText().toString();
			// Checks run in the order birth, height, weight and stop at the first empty one, so
			// only one message appears.
			if (TextUtils.isEmpty(birth)) {
				showToast("请选择出生日期");
				break;
			}
			if (TextUtils.isEmpty(height)) {
				showToast("请选择身高");
				break;
			}
			if (TextUtils.isEmpty(weight)) {
				showToast("请选择体重");
				break;
			}
			toProfile();
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			if (!TextUtils.isEmpty(birth)) {
				Calendar cal = Calendar.getInstance(Locale.CHINA);
				try {
					// On a parse failure cal keeps the current time, so the picker opens on today.
					cal.setTime(dateFormat.parse(birth));
				} catch (ParseException e) {
					Log.e("日期转化", e.toString());
				}
				mYear = cal.get(Calendar.YEAR);
				mMonth = cal.get(Calendar.MONTH);
				mDay = cal.get(Calendar.DAY_OF_MONTH);
			}
			DatePickerDialog dpd = new DatePickerDialog(this, mDateSetListener,
					mYear, mMonth, mDay);
			// Prevents choosing a birth date later than now.
			dpd.getDatePicker().setMaxDate(new Date().getTime());
			return dpd;
		}
		return null;
	}

	/**
	 * 日期选择回调
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			String sMonth = "", sDay = "";
			// monthOfYear is zero-based, so 0 to 8 become months 1 to 9 and get a leading zero;
			// e.g. 1990, 4, 7 produces "1990-05-07".
			if (monthOfYear <= 8) {
				mMonth = monthOfYear + 1;
				sMonth = "0" + mMonth;
			} else {
				mMonth = monthOfYear + 1;
				sMonth = String.valueOf(mMonth);
			}
			if (dayOfMonth <= 9) {
				mDay = dayOfMonth;
				sDay = "0" + mDay;
			} else {
				mDay = dayOfMonth;
				sDay = String.valueOf(mDay);
			}
			String date = String.valueOf(mYear) + "-" + sMonth + "-" + sDay;
			tv_birth.setText(date);
		}
	};

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Cancels every request tagged in toProfile so that no callback is delivered to a
			// destroyed activity.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}

	private void showToast(String message) {
		// A single Toast is reused, so a new message replaces the one on screen instead of
		// queueing behind it.
		if (mToast == null) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	@Override
	public boolean onKeyDown(int keyboard, KeyEvent event) {
		// Every other key goes to the default handling.
		if (keyboard == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			// Returning false after finishing skips the default back handling, and the slide
			// animation matches the back button's.
			return false;
		}
		return super.onKeyDown(keyboard, event);
	}
}

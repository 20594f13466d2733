/*
 * Shows the signed-in user's profile and lets the user edit it. On creation it fills the views
 * from the global UserInfor values and switches to edit mode, then fetches the profile from the
 * server with a Volley GET and writes the reply back into the views and UserInfor. The confirm
 * button sends every field in one GET query string. The avatar row chains camera or gallery, then
 * a crop activity, then an upload of the cropped image as URL-encoded Base64. A successful save or
 * upload sets isChange, so leaving by the back button or back key returns result code CHANGE to
 * the caller.
 */
package com.ixvoto.zhipao.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.data.UIDATA;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.tools.FadeInRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.yeyclude.tools.DensityUtil;
import com.yeyclude.views.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
 * 个人信息
 */
public class PersonActivity extends Activity implements View.OnClickListener {
	/* 返回按钮 */
	private ImageButton ibtn_back;
	/* 编辑 */
	private LinearLayout ll_avatar, ll_nickname, ll_sex, ll_height, ll_weight, ll_birth, ll_none;
	private Button btn_edit, btn_ok, btn_none;
	/* 控件 */
	private ImageView iv_avatar;
	/**
	 * The nickname, height and weight each have a TextView and an EditText that toEdit swaps
	 * between; sex and birthday have only TextViews, filled by SexDialog and the date picker.
	 */
	private TextView tv_nickname, tv_sex, tv_height, tv_weight, tv_birth;
	/* 待编辑控件 */
	private EditText et_nickname, et_height, et_weight;

	/* toast工具 */
	private Toast mToast;
	/* sp存储 */
	private SharedPreferences shared;
	// 网络组件
	private RequestQueue mQueue;
	/* 对话框 */
	private Dialog dialog;
	/* 显示时间 */
	private SimpleDateFormat matter1;
	/* 年月日 */
	private int mYear, mMonth, mDay;

	/* 常识 */
	/** 是否为编辑状态 */
	private boolean isEdit = false;
	/** 信息是否改变(主页需要刷新信息) */
	private boolean isChange = false;
	/** 编辑传来数值 */
	private final int CHANGE = 18, EDIT = 17;
	/** 图片路径 */
	private final String APP = URLDATA.APP;
	/**
	 * Prefix joined to the bare image_url file name the server returns, both for the cached
	 * UserInfor avatar and for a freshly fetched one.
	 */
	private final String AVATAR = "http://images.example/trail/images/logo_personal/";
	/** URL */
	private final String urls = "tapi/info/qry06001.action?username=", url1 = "tapi/info/del06001.action?username=",
			url2 = "tapi/info/del06002.action?username=";
	/** sp */
	private final String SP_NAME = "zhipao", USERNAME = "username";
	/**
	 * Resolved again before each request: UserInfor.username first, then the "username" entry of
	 * the "zhipao" SharedPreferences, else empty, which blocks the request.
	 */
	private String username = "";
	/** 信息参数 */
	private String realname = "", steplength = "";
	/** 日期 */
	private String birthday = "";
	/** 相机相关 */
	// 用来标识请求照相功能的activity
	private final int PHOTOHRAPH = 11;
	// 用来标识请求gallery的activity
	private final int PHOTOZOOM = 12;
	// 用来标识请求裁剪图片后的activity
	private final int PHOTORESOULT = 13;
	// 裁剪图片属性
	private final String IMAGE_UNSPECIFIED = "image/*";
	// 相机下载路径
	private String AVA = "avatar.jpg";
	// 图片
	private Bitmap photo = null;
	/** 图片下载 */
	// 异步加载
	private DisplayImageOptions options;
	/** 加载框 */
	private ToastUtils tu;

	/* 常量字符 */
	// 用来格式话string
	private final String mode1 = "yyyy-MM-dd";

	/**
	 * initviews must run before getdata, because getdata reads the SharedPreferences and the
	 * request queue that initviews creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		getActionBar().hide();
		initviews();
		getdata();
	}

	/**
	 * Binds views and creates the request queue, preferences and image options, then shows
	 * whatever UserInfor already holds so the screen is not blank while the fetch runs.
	 */
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		btn_edit.setOnClickListener(this);
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		ll_avatar = (LinearLayout) findViewById(R.id.ll_avatar);
		ll_avatar.setOnClickListener(this);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
		ll_nickname.setOnClickListener(this);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		ll_sex.setOnClickListener(this);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		ll_height = (LinearLayout) findViewById(R.id.ll_height);
		ll_height.setOnClickListener(this);
		tv_height = (TextView) findViewById(R.id.tv_height);
		ll_weight = (LinearLayout) findViewById(R.id.ll_weight);
		ll_weight.setOnClickListener(this);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		ll_birth = (LinearLayout) findViewById(R.id.ll_birth);
		ll_birth.setOnClickListener(this);
		tv_birth = (TextView) findViewById(R.id.tv_birth);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_height = (EditText) findViewById(R.id.et_height);
		et_weight = (EditText) findViewById(R.id.et_weight);
		// 网络请求
		mQueue = Volley.newRequestQueue(this);
		// sp
		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		// 异步加载
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_null_avatar)
				.showImageOnFail(R.drawable.bg_null_avatar).resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(this, 34.0F), 300)).build();
		// 先显示已有数据
		// title
		String avatar = UserInfor.avatar;
		// The literal text "null" is treated like an empty value here and in every server field
		// below.
		if (TextUtils.isEmpty(avatar) || avatar.equals("null")) {
			iv_avatar.setImageResource(R.drawable.bg_null_avatar);
		} else {
			ImageLoader.getInstance().displayImage(AVATAR + avatar, iv_avatar, options);
		}
		// 编辑
		String nickname = UserInfor.nickname;
		if (!TextUtils.isEmpty(nickname)) {
			tv_nickname.setText(nickname);
		}
		String sex = UserInfor.sex;
		// "1" is shown as male and "0" as female; any other value leaves the sex text blank.
		if (sex.equals("1")) {
			tv_sex.setText("男");
		} else if (sex.equals("0")) {
			tv_sex.setText("女");
		}
		// 获取时间相关
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// 获取元素
		mYear = calendar.get(Calendar.YEAR); // 获取当前年份
		// Calendar.MONTH is zero-based, the form DatePickerDialog takes, so January is 0.
		mMonth = calendar.get(Calendar.MONTH);// 获取当前月份
		mDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		// 时间格式
		matter1 = new SimpleDateFormat(mode1);
		// 进入编辑状态
		btn_edit.performClick();
	}

	/**
	 * 获取用户信息
	 */
	private void getdata() {
		// 获取username
		username = UserInfor.username;
		if (TextUtils.isEmpty(username)) {
			// Empty stored value means the request below is skipped.
			username = shared.getString(USERNAME, "");
		}
		// url
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls) || TextUtils.isEmpty(username)) {
			// No request, no spinner and no status view: the screen keeps the UserInfor values
			// shown by initviews.
			return;
		} else {
			// The username is appended without encoding, e.g. "abc" gives APP +
			// "tapi/info/qry06001.action?username=abc".
			String url = APP + urls + username;
			// 加载数据
			tu = new ToastUtils(this);
			// The spinner stays up until one of the two listeners cancels it.
			tu.showToastAlong();
			// get, 网络请求
			StringRequest sr = new StringRequest(url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// 先判空
					if (TextUtils.isEmpty(response) || response.equals("null") || response.equals("{}")) {
						showToast("返回值为空");
						failShow();
					} else {
						try {
							JSONObject json = new JSONObject(response);
							// getString throws if "state" is missing, which lands in the
							// JSONException branch; "1" means success, another non-empty value
							// shows the server's message, and an empty value shows a generic
							// error.
							String state = json.getString("state");
							if (state.equals("1")) {
								// 解析用户详细信息
								JSONObject info = json.getJSONObject("personalInfo");
								// avatar
								String avatar = info.getString("image_url");
								// UserInfor.avatar is updated only when the server gives a usable
								// file name, so an empty reply never clears the cached one.
								if (TextUtils.isEmpty(avatar) || avatar.equals("null")) {
									iv_avatar.setImageResource(R.drawable.bg_null_avatar);
								} else {
									ImageLoader.getInstance().displayImage(AVATAR + avatar, iv_avatar, options);
									// 写入全局
									UserInfor.avatar = avatar;
								}
								// 编辑
								// 昵称
								String nick = info.getString("nick_name");
								if (nick.equals("null")) {
									nick = "";
								}
								// An empty nickname still blanks both views but leaves
								// UserInfor.nickname as it was.
								if (!TextUtils.isEmpty(nick)) {
									UserInfor.nickname = nick;
								}
								tv_nickname.setText(nick);
								et_nickname.setText(nick);
								// 性别
								String sex = info.getString("gender");
								// A gender other than "0" or "1" changes neither the view nor
								// UserInfor.sex.
								if (sex.equals("1")) {
									tv_sex.setText("男");
									UserInfor.sex = sex;
								} else if (sex.equals("0")) {
									tv_sex.setText("女");
									UserInfor.sex = sex;
								}
								// 身高
								String high = info.getString("height");
								if (high.equals("null")) {
									high = "";
								}
								tv_height.setText(high);
								et_height.setText(high);
								// 体重
								String weight = info.getString("weight");
								if (weight.equals("null")) {
									weight = "";
								}
								tv_weight.setText(weight);
								et_weight.setText(weight);
								// 生日
								String bir = info.getString("birthday");
								if (bir.equals("null")) {
									bir = "";
								}
								// Birthday goes only to its TextView; the save path and the date
								// picker both read it back from there.
								tv_birth.setText(bir);
								// successShow runs before real_name and step_length are read, so
								// if either key is missing the catch below calls failShow after
								// the edit button was already shown.
								successShow();
								// 存储其他参数
								realname = info.getString("real_name");
								steplength = info.getString("step_length");
								if (realname.equals("null")) {
									realname = "";
								}
								if (steplength.equals("null")) {
									steplength = "";
								}
							} else {
								// 提示错误
								if (!TextUtils.isEmpty(state)) {
									showToast(json.getString("message"));
									failShow();
								} else {
									showToast("返回状态错误");
									failShow();
								}
							}
						} catch (JSONException e) {
							Log.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
							failShow();
						}
					}
					// 关闭旋转框
					tu.cancel();
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A transport failure (timeout, no connection, HTTP error) shows the ll_none
					// view through failClient instead of the server-error layout.
					Log.e("error", "==>" + error.toString());
					// 关闭旋转框
					tu.cancel();
					// 客户端错误
					failClient();
				}

			});
			// The tag lets onDestroy cancel this request through cancelAll(this).
			sr.setTag(this);
			mQueue.add(sr);
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param path
	 */
	private void toUp(String path) {
		// 获取username
		username = UserInfor.username;
		if (TextUtils.isEmpty(username)) {
			username = shared.getString(USERNAME, "");
		}
		// url
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(AVA) || TextUtils.isEmpty(url2) || TextUtils.isEmpty(username)) {
			return;
		} else {
			// The whole image travels in the URL; Base64 characters such as '+', '/', '=' and line
			// breaks were escaped by the caller.
			String url = APP + url2 + username + "&imagePath=" + path;
			// 加载数据
			tu = new ToastUtils(this, "正在上传");
			tu.showToastAlong();
			// get, 网络请求
			StringRequest sr = new StringRequest(url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// 关闭旋转框
					tu.cancel();
					// 先判空
					if (TextUtils.isEmpty(response) || response.equals("null") || response.equals("{}")) {
						showToast("返回值为空");
					} else {
						try {
							JSONObject json = new JSONObject(response);
							// This endpoint reports success under "status", unlike the profile
							// calls, which read "state".
							String state = json.getString("status");
							if (state.equals("1")) {
								// 提示信息
								showToast(json.getString("message"));
								// 显示更改后的头像(使用文件路径)
								isChange = true;
								// 清空缓存
								ImageLoader.getInstance().clearDiskCache();
								ImageLoader.getInstance().clearMemoryCache();
								// 此处显示更改后的图片
								String imagePath = ImageDownloader.Scheme.FILE.wrap(UIDATA.SDPATH + AVA);
								ImageLoader.getInstance().displayImage(imagePath, iv_avatar, options);
							} else {
								// 提示错误
								if (!TextUtils.isEmpty(state)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态错误");
								}
							}
						} catch (JSONException e) {
							Log.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}
					}
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed upload only logs and closes the spinner; the user gets no toast.
					Log.e("error", "==>" + error.toString());
					// 关闭旋转框
					tu.cancel();
				}

			}) {
				@Override
				public com.android.volley.RetryPolicy getRetryPolicy() {
					// 延长连接时间
					RetryPolicy retry = new DefaultRetryPolicy(20000, 1, 1.0f);
					return retry;
				}
			};
			sr.setTag(this);
			// 网络请求
			mQueue.add(sr);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			// 返回
			if (isChange) {
				// The original intent is returned with CHANGE so the caller can tell the profile
				// changed; without a change no result is set.
				setResult(CHANGE, this.getIntent());
			}
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_edit:
			// 可编辑
			isEdit = true;
			toEdit();
			break;
		// Saving sends every field in one request, whether or not it was edited.
		case R.id.btn_ok:
			// 完成编辑(未成功不允许提交edit数据)
			// 上传所有数据
			// 获取username
			username = UserInfor.username;
			if (TextUtils.isEmpty(username)) {
				username = shared.getString(USERNAME, "");
			}
			// url
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
				// Returns with no message when the username or a URL part is empty.
				return;
			}
			// nickname
			final String nickname = et_nickname.getText().toString();
			// 如果没修改,也要添加此参数
			String sex = tv_sex.getText().toString();
			// Gender comes from the displayed sex text; when it is neither label, the cached
			// UserInfor.sex is sent.
			final String gender;
			if (sex.equals("男")) {
				gender = "1";
			} else if (sex.equals("女")) {
				gender = "0";
			} else {
				gender = UserInfor.sex;
			}
			// birthday
			birthday = tv_birth.getText().toString();
			// height, weight
			final String height = et_height.getText().toString(), weight = et_weight.getText().toString();
			// realname, steplength
			// 定义url编码
			String nickname_code = nickname, realname_code = realname;
			try {
				// 编码需要留意空的情况
				nickname_code = URLEncoder.encode(nickname, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// 出错则不处理
				Log.e("nick", "==>" + e.getMessage());
			}
			try {
				// 编码需要留意空的情况
				realname_code = URLEncoder.encode(realname, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// 出错则不处理
				Log.e("real", "==>" + e.getMessage());
			}

			// Height, weight, step length and birthday are appended unencoded, in the order the
			// server reads.
			String u_url = APP + url1 + username + "&nickName=" + nickname_code + "&realName=" + realname_code + "&gender=" + gender + "&birthday="
					+ birthday + "&height=" + height + "&weight=" + weight + "&stepLength=" + steplength;

			// 加载数据
			tu = new ToastUtils(this, "正在修改");
			tu.showToastAlong();
			// get, 网络请求
			StringRequest sr1 = new StringRequest(u_url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// 先判空
					if (TextUtils.isEmpty(response) || response.equals("null") || response.equals("{}")) {
						showToast("返回值为空");
					} else {
						try {
							JSONObject json = new JSONObject(response);
							String state = json.getString("state");
							// On success UserInfor is updated, isChange is set, and the edited
							// values are copied into the TextViews.
							if (state.equals("1")) {
								// 提示信息
								showToast(json.getString("message"));
								// 写入全局
								if (!TextUtils.isEmpty(nickname)) {
									UserInfor.nickname = nickname;
								}
								// Sex is read again from tv_sex when the reply arrives, not from
								// the value sent.
								String sex = tv_sex.getText().toString();
								if (sex.equals("男")) {
									UserInfor.sex = "1";
								} else if (sex.equals("女")) {
									UserInfor.sex = "0";
								}
								isChange = true;
								// 不可编辑
								isEdit = false;
								// 显示数据
								tv_nickname.setText(nickname);
								tv_height.setText(height);
								tv_weight.setText(weight);
								// toEdit with isEdit false shows the TextViews, then the
								// performClick at once switches back to the editors, so the screen
								// stays in edit mode after a save.
								toEdit();
								// 恢复编辑状态
								btn_edit.performClick();
							} else {
								// 提示错误
								if (!TextUtils.isEmpty(state)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态错误");
								}
							}
						} catch (JSONException e) {
							Log.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}
					}
					// 关闭旋转框
					tu.cancel();
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("error", "==>" + error.toString());
					// 关闭旋转框
					tu.cancel();
				}

			});
			sr1.setTag(this);
			// 网络请求
			mQueue.add(sr1);
			break;
		case R.id.ll_avatar:
			// 相机选择
			ADialog();
			break;
		case R.id.ll_nickname:
			// Nickname, height and weight are edited directly in their EditTexts, so these rows
			// only consume the click.
			if (!isEdit) {
				return;
			}
			break;
		case R.id.ll_sex:
			if (!isEdit) {
				return;
			}
			// 性别选择
			SexDialog();
			break;
		case R.id.ll_height:
			if (!isEdit) {
				return;
			}
			break;
		case R.id.ll_weight:
			if (!isEdit) {
				return;
			}
			break;
		case R.id.ll_birth:
			if (!isEdit) {
				return;
			}
			// 日期选择
			birthday = tv_birth.getText().toString();
			// Managed dialog id 1: the platform builds it through onCreateDialog the first time
			// and reuses that instance on later calls.
			showDialog(1);
			break;
		}
	}

	/**
	 * 可编辑状态
	 */
	private void toEdit() {
		// Swaps the confirm/edit buttons and the TextView/EditText pairs for nickname, height and
		// weight; sex and birthday rows are gated by isEdit in onClick instead.
		if (isEdit) {
			btn_edit.setVisibility(View.GONE);
			btn_ok.setVisibility(View.VISIBLE);
			// 编辑
			tv_nickname.setVisibility(View.GONE);
			et_nickname.setVisibility(View.VISIBLE);
			tv_height.setVisibility(View.GONE);
			et_height.setVisibility(View.VISIBLE);
			tv_weight.setVisibility(View.GONE);
			et_weight.setVisibility(View.VISIBLE);
		} else {
			btn_ok.setVisibility(View.GONE);
			btn_edit.setVisibility(View.VISIBLE);
			// 编辑
			et_nickname.setVisibility(View.GONE);
			tv_nickname.setVisibility(View.VISIBLE);
			et_height.setVisibility(View.GONE);
			tv_height.setVisibility(View.VISIBLE);
			et_weight.setVisibility(View.GONE);
			tv_weight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取用户信息成功显示
	 */
	private void successShow() {
		// The fetch worked: the error view is hidden and the edit button shown.
		ll_none.setVisibility(View.GONE);
		btn_edit.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取用户信息失败(服务器)
	 */
	private void failShow() {
		// The server answered badly: the edit and confirm buttons are hidden, so nothing can be
		// edited or saved.
		ll_none.setVisibility(View.GONE);
		btn_edit.setVisibility(View.GONE);
		btn_ok.setVisibility(View.GONE);
	}

	/**
	 * 获取用户信息失败(客户端)
	 */
	private void failClient() {
		// The request failed on the network: the ll_none view is shown instead.
		ll_none.setVisibility(View.VISIBLE);
		btn_edit.setVisibility(View.GONE);
	}

	/**
	 * Handles four flows: EDIT results for single fields, the camera photo, the gallery pick and
	 * the crop result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 成功获取后编辑信息
		if (requestCode == EDIT && resultCode == EDIT) {
			if (data != null) {
				String flag = data.getStringExtra("flag");
				// flag "1", "2" and "3" route the "name" extra to nickname, height and weight.
				if (flag.equals("1")) {
					// 昵称
					tv_nickname.setText(data.getStringExtra("name"));
				} else if (flag.equals("2")) {
					// 身高
					tv_height.setText(data.getStringExtra("name"));
				} else if (flag.equals("3")) {
					// 体重
					tv_weight.setText(data.getStringExtra("name"));
				}
			}
		}
		// 相机、裁剪
		if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
			// 拍照保存的文件
			File picture = new File(UIDATA.SDPATH + AVA);
			startPhotoZoom(getUriForFile(this, picture));
		}
		// This check comes after the camera branch because the camera result may carry no data
		// when EXTRA_OUTPUT was given.
		if (data == null) {
			return;
		}
		if (requestCode == PHOTOZOOM) {
			// The picked gallery image's URI goes straight to the crop step.
			startPhotoZoom(data.getData());
		}
		if (requestCode == PHOTORESOULT) {
			ByteArrayOutputStream baos = null;
			try {
				// Reads the crop output from small.jpg at the external storage root, the path
				// startPhotoZoom passes as "output".
				InputStream is = getContentResolver().openInputStream(
						Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg"));
				try {
					photo = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
				baos = new ByteArrayOutputStream();
				// JPEG at quality 60; the same settings are used for the local copy below.
				photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				Log.e("io", "==>" + e.toString());
				return;
			}
			byte[] bitMapByte = baos.toByteArray();
			// Base64.DEFAULT inserts line breaks, which the URL encoding in the upload call
			// escapes.
			String photoFile = new String(Base64.encodeToString(bitMapByte, Base64.DEFAULT));// 图片流
			// 存储到本地
			File f = new File(UIDATA.SDPATH + AVA);
			if (f.exists()) {
				// 如果存在则删除
				f.delete();
			}
			try {
				FileOutputStream fos = new FileOutputStream(f);
				photo.compress(Bitmap.CompressFormat.JPEG, 60, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				Log.e("not found", "==>" + e.toString());
			} catch (IOException e) {
				Log.e("io", "==>" + e.toString());
			}
			// 上传
			try {
				// Encodes the Base64 text for the query string, then uploads it through toUp.
				toUp(URLEncoder.encode(photoFile, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				Log.e("url encode", "==>" + e.getMessage());
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// With no birthday the picker opens on the date last held in mYear, mMonth and mDay.
			if (!TextUtils.isEmpty(birthday)) {
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				try {
					// Parses yyyy-MM-dd, e.g. "1990-05-07" gives year 1990, month 4 (zero-based)
					// and day 7; on a parse error the calendar stays at today.
					calendar.setTime(matter1.parse(birthday));
				} catch (ParseException e) {
					Log.e("日期转化", e.toString());
				}
				// 获取元素
				mYear = calendar.get(Calendar.YEAR); // 获取年份
				mMonth = calendar.get(Calendar.MONTH);// 获取月份
				mDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取月份的日期号码
			}
			DatePickerDialog dateTimePicKDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			// Today is the latest date that can be picked.
			dateTimePicKDialog.getDatePicker().setMaxDate(new Date().getTime());
			return dateTimePicKDialog;
		}
		return null;
	}

	/**
	 * 日期选择控件的事件监听器
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// monthOfYear is zero-based, so one is added and single digits are padded: monthOfYear 2
		// and day 5 give "1990-03-05", monthOfYear 9 gives "10".
		public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
			// 修改日历控件的年，月，日
			// 这里的变量和initviews方法中的mYear，mMonth，mDay是同一个变量
			mYear = year;
			String monthS, dayS;
			if (monthOfYear <= 8) {
				mMonth = monthOfYear + 1;
				monthS = 0 + "" + mMonth;
			} else {
				mMonth = monthOfYear + 1;
				monthS = mMonth + "";
			}
			if (dayOfMonth <= 9) {
				mDay = dayOfMonth;
				dayS = 0 + "" + mDay;
			} else {
				mDay = dayOfMonth;
				dayS = mDay + "";
			}
			String D = mYear + "-" + monthS + "-" + dayS;
			// 将选择的日期显示到TextView中
			tv_birth.setText(D);
		}
	};

	/**
	 * 选择dialog
	 */
	@SuppressLint("InflateParams")
	protected void SexDialog() {
		View mView = LayoutInflater.from(this).inflate(R.layout.view_sex, null);
		Button btn_male = (Button) mView.findViewById(R.id.btn_male);
		Button btn_female = (Button) mView.findViewById(R.id.btn_female);
		dialog = new AlertDialog.Builder(this).setView(mView).create();
		btn_male.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				tv_sex.setText("男");
			}
		});
		btn_female.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				tv_sex.setText("女");
			}
		});
		dialog.show();
	}

	/**
	 * 头像相机
	 */
	@SuppressLint("InflateParams")
	protected void ADialog() {
		View mView = LayoutInflater.from(this).inflate(R.layout.view_avatar, null);
		LinearLayout ll_photo = (LinearLayout) mView.findViewById(R.id.ll_photo);
		LinearLayout ll_album = (LinearLayout) mView.findViewById(R.id.ll_album);
		dialog = new AlertDialog.Builder(this).setView(mView).create();
		ll_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					if (!UIDATA.isFileExist("")) {
						UIDATA.createSDDir("");
					}
					// 调用系统的拍照功能
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 指定调用相机拍照后照片的储存路径
					AVA = System.currentTimeMillis() + ".jpg";
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its full-size photo to SDPATH + AVA through a FileProvider
					// URI; onActivityResult reads the same name.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(PersonActivity.this, new File(UIDATA.SDPATH + AVA)));
					startActivityForResult(intent, PHOTOHRAPH);
				} catch (IOException e) {
					Log.e("isFileExist", "==>" + e.getMessage());
				}

			}
		});
		ll_album.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					if (!UIDATA.isFileExist("")) {
						UIDATA.createSDDir("");
					}
					Intent intent1 = new Intent(Intent.ACTION_PICK, null);
					// 指定保存头像的文件名
					AVA = System.currentTimeMillis() + ".jpg";
					intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
					startActivityForResult(intent1, PHOTOZOOM);
				} catch (IOException e) {
					Log.e("isFileExist", "==>" + e.getMessage());
				}

			}
		});
		dialog.show();
	}

	/**
	 * Wraps a file in a content URI under the authority from getFileProviderName.
	 */
	public static Uri getUriForFile(Context context, File file) {
		return FileProvider.getUriForFile(context, getFileProviderName(context), file);
	}

	public static final String getFileProviderName(Context context) {
		// The authority is the package name plus ".fileprovider", e.g.
		// "com.example.app.fileprovider".
		return context.getPackageName() + ".fileprovider";
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("output", Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg"));
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Tagged requests are cancelled before the queue stops so no listener touches views of a
	 * destroyed activity; the decoded bitmap is recycled.
	 */
	@Override
	protected void onDestroy() {
		// Activity销毁时，取消网络请求
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		// 释放图片内存
		if (photo != null) {
			photo.recycle();
			photo = null;
		}
		super.onDestroy();
	}

	/**
	 * One Toast is reused, so a new message replaces the shown one instead of queuing behind it.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	/**
	 * The back key does the same as the back button: set CHANGE if something was saved, then
	 * finish with the slide animation.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回
			if (isChange) {
				setResult(CHANGE, this.getIntent());
			}
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}

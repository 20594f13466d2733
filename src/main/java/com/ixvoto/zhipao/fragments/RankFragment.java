/*
 * Shows a running leaderboard: a header card with the current user's avatar, name, gender and
 * rank, and below it a ranked list. On creation, `getdata` sends two Volley requests built from
 * the shared `regionCode`, `timeRange` and `regionNameValue` fields. One request fills the header
 * and the other replaces the list adapter. The month/week/day tabs change `timeRange`, and the
 * `SpPop` drop-down changes region; both then re-run `getdata`. The drop-down's fourth entry
 * switches to `getActivityData`, which fills the list from a different endpoint with a different
 * adapter and hides the time tabs and the header's rank block.
 */
package com.ixvoto.zhipao.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.MyApp;
import com.ixvoto.zhipao.activities.MainActivity;
import com.ixvoto.zhipao.adapters.ActivityRankListAdapter;
import com.ixvoto.zhipao.adapters.RankListAdapter;
import com.ixvoto.zhipao.adapters.RankTextListAdapter;
import com.ixvoto.zhipao.data.JSONDATA;
import com.ixvoto.zhipao.data.UIDATA;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.tools.FadeInRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yeyclude.tools.DensityUtil;
import com.yeyclude.tools.JSONResolve;
import com.yeyclude.views.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the header and popup layouts, which are inflated with a null parent
 * because a ListView header and a PopupWindow content view have no parent at inflation time.
 */
@SuppressLint("InflateParams")
public class RankFragment extends Fragment implements View.OnClickListener {
	private MyApp app;
	/**
	 * Location text from `MyApp`, which `onCreateView` splits into `province` and `city`; those
	 * stay null when the address is null or empty.
	 */
	private String address;
	private String province, city;

	private LinearLayout ll_sort, ll_area, ll_in;
	private RelativeLayout rl_month, rl_week, rl_day;
	private TextView tv_area, tv_area2;
	private View view_month, view_week, view_day;

	private ImageButton ibtn_back; // 返回按钮

	private LayoutInflater inflate; // 加载
	private ListView list; // 列表
	private View header; // header
	private ImageView image, iv_sex;
	private TextView tv_name, tv_out, tv_time, tv_place;

	private List<Map<String, Object>> listItems; // 列表数据
	private RankListAdapter myAdapter; // 适配器

	private ToastUtils tu; // 加载中

	private RequestQueue mQueue;
	private SharedPreferences shared;

	private final String APP = URLDATA.APP; // APP
	// 图片Url
	private final String AVATAR = "http://www.zhjsbd.com/trail/images/logo_personal/";
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	/**
	 * Path fragments appended to `APP`, each ending in `username=` so the account name can be
	 * concatenated directly; `url1` feeds the header, `urls` the list, `url2` the activity list.
	 */
	private final String urls = "tapi/data/qry11001.action?username="; // URL
	private final String url2 = "tapi/data/qry11004.action?username="; // URL2

	private final String url1 = "tapi/data/qry11002.action?username="; // URL1

	/**
	 * Key arrays handed to `JSONResolve` to turn the data JSON into list rows; the first pair is
	 * for the normal ranking, the second pair for the activity ranking.
	 */
	private final String[] itemname1 = JSONDATA.RankList1;
	private final String[] itemname2 = JSONDATA.RankList2;
	private final String[] itemname3 = JSONDATA.ACTIVITYRankList1;
	private final String[] itemname4 = JSONDATA.ACTIVITYRankList2;

	private final String SP_NAME = "zhipao"; // preferences 名称
	private final String USERNAME = "username"; // 用户账号
	private String username = "";
	private Toast mToast;

	/**
	 * Sent as the `m` parameter and replaced by the second column of the chosen drop-down row;
	 * also passed to `SpPop` so the adapter can mark the current choice.
	 */
	private String regionCode = "1"; // 地区CODE
	/**
	 * Sent as the `n` parameter; "1" means no tab selected, while "4", "3" and "2" are set by the
	 * month, week and day tabs.
	 */
	private String timeRange = "1"; // 时间
	/**
	 * Sent URL-encoded as `regionName`; `getdata` refuses to send anything while this is null or
	 * empty.
	 */
	private String regionNameValue = "";

	/**
	 * Inflates the layout, derives province and city, wires the tabs, header and image options,
	 * shows cached user info, then fires the first `getdata` with the nationwide region and no
	 * time filter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_rank, container,
				false);
		getActivity().getActionBar().hide();
		app = (MyApp) getActivity().getApplication();
		address = app.getAddress();
		if (address != null && !address.equals("")) {
			// Cuts the address at the first 省 and 市. For example, "广东省深圳市南山区" gives province "广东省"
			// and city "深圳市". With no 省, `indexOf` is -1, so the province becomes "" and the city
			// runs from index 0; "北京市朝阳区" gives city "北京市".
			province = address.substring(0, address.indexOf("省") + 1);
			city = address.indexOf("市") > address.indexOf("省") ? address.substring(address.indexOf("省") + 1,
					address.indexOf("市") + 1) : "";
		}

		ibtn_back = (ImageButton) view.findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);

		ll_sort = (LinearLayout) view.findViewById(R.id.ll_sort);

		ll_area = (LinearLayout) view.findViewById(R.id.ll_area);
		ll_area.setOnClickListener(this);
		tv_area = (TextView) view.findViewById(R.id.tv_area);

		rl_month = (RelativeLayout) view.findViewById(R.id.rl_month);
		rl_month.setOnClickListener(this);
		view_month = (View) view.findViewById(R.id.view_month);

		rl_week = (RelativeLayout) view.findViewById(R.id.rl_week);
		rl_week.setOnClickListener(this);
		view_week = (View) view.findViewById(R.id.view_week);

		rl_day = (RelativeLayout) view.findViewById(R.id.rl_day);
		rl_day.setOnClickListener(this);
		view_day = (View) view.findViewById(R.id.view_day);

		// 列表
		list = (ListView) view.findViewById(R.id.list);

		inflate = getActivity().getLayoutInflater();
		// The header is added before any adapter is set, so it stays at the top of the list across
		// every later `setAdapter` call.
		header = inflate.inflate(R.layout.view_rank, null);
		image = (ImageView) header
				.findViewById(com.belrovio.ui.R.id.image);
		iv_sex = (ImageView) header.findViewById(R.id.iv_sex);
		tv_name = (TextView) header.findViewById(com.ixvoto.manage.R.id.tv_name);
		tv_out = (TextView) header.findViewById(R.id.tv_out);
		ll_in = (LinearLayout) header.findViewById(R.id.ll_in);
		tv_time = (TextView) header.findViewById(R.id.tv_time);
		tv_area2 = (TextView) header.findViewById(R.id.tv_area);
		tv_place = (TextView) header.findViewById(R.id.tv_place);

		list.addHeaderView(header);

		// Starting state matches `timeRange` "1" (no label) and region 全国, so the first request is
		// a nationwide, unfiltered ranking.
		tv_time.setText("");
		tv_area2.setText("全国");
		regionNameValue = "全国";
		// 访问队列 Volley
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getActivity());
		}
		// shared存储
		shared = getActivity().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);

		// 获取头像等信息
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.bg_null_avatar)
				.showImageOnFail(R.drawable.bg_null_avatar)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(getActivity(), 28), 300))
				.build();

		// Fills the header from the values already held in `UserInfor` so it is not blank while
		// the first request is in flight; the header response later overwrites these values.
		String nickname = UserInfor.nickname;
		tv_name.setText(nickname);
		String avatar = UserInfor.avatar;
		if (!TextUtils.isEmpty(avatar) && !avatar.equals("null")) {
			ImageLoader.getInstance().displayImage(AVATAR + avatar, image, options);
		} else {
			image.setImageResource(R.drawable.bg_null_avatar);
		}
		// `URLEncoder.encode` declares this exception, but UTF-8 is always supported by Java, so
		// the catch is not reached in practice.
		try {
			getdata();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return view;
	}

	// ***************************获取数据***************************
	private void getdata() throws UnsupportedEncodingException {

		// Two independent requests go out back to back. The first fills the header, and the second
		// rebuilds the list; their responses may arrive in either order.
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url1)) {

			// Falls back to the username saved in the preferences when the in-memory account name
			// is empty.
			username = UserInfor.username;
			if (TextUtils.isEmpty(username)) {
				username = shared.getString(USERNAME, "");
			}
			// This `return` ends the whole method, so neither request is sent when choosing 全省 or
			// 同城 left the region name null or empty.
			if (regionNameValue == null || regionNameValue.equals("")) {
				showToast("因未获取到定位数据!请手动设置!");
				return;
			}

			// Only the region name is encoded, since it carries Chinese text; the username and
			// codes are appended as they are.
			String url = APP + url1 + username + "&m=" + regionCode + "&n="
					+ timeRange + "&regionName="
					+ URLEncoder.encode(regionNameValue, "utf-8");

			Log.e("self", "==>" + url);

			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// 返回数据
							Log.e("self result", "==>" + response);
							// Empty, "null" or "{}" bodies leave the header as it was.
							if (TextUtils.isEmpty(response)
									|| response.equals("null")
									|| response.equals("{}")) {
								// 没有跑步数据
							} else {
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									String status = jsonObject
											.getString("status");
									// Only status "1" with a non-empty `data` array fills the rank
									// block; every other status or an empty array shows `tv_out`
									// and hides `ll_in` instead.
									if (status.equals("1")) {
										JSONArray jsonArray = jsonObject
												.getJSONArray("data");
										if (jsonArray.length() > 0) {
											JSONObject myobject = jsonArray
													.getJSONObject(0);
											String img = myobject
													.getString("img_url");
											// Android's `JSONObject.getString` turns a JSON null
											// into the text "null", so that text is treated like
											// an empty value here and below.
											if (!TextUtils.isEmpty(img)
													&& !img.equals("null")) {
												ImageLoader.getInstance()
														.displayImage(
																AVATAR + img,
																image, options);
												// Successful values are written back into the static
												// `UserInfor` fields, so the next `onCreateView` can
												// show them immediately.
												UserInfor.avatar = img;
											} else {
												image.setImageResource(R.drawable.bg_null_avatar);
											}
											String name = myobject
													.getString("user_name");
											if (name.equals("null"))
												name = "";
											if (!TextUtils.isEmpty(name))
												UserInfor.nickname = name;
											tv_name.setText(name);
											String rank = myobject
													.getString("rank");
											// A missing rank shows the "out" text; otherwise the
											// number is placed in `tv_place` inside `ll_in`.
											if (rank.equals("null")
													|| TextUtils.isEmpty(rank)) {
												tv_out.setVisibility(View.VISIBLE);
												ll_in.setVisibility(View.GONE);
											} else {
												tv_out.setVisibility(View.GONE);
												ll_in.setVisibility(View.VISIBLE);
												tv_place.setText(rank);
											}
											String gender = myobject
													.getString("gender");
											// Any gender value other than "1", including an empty
											// one, shows the female icon; only a non-empty value
											// is stored back.
											if (gender.equals("1")) {
												iv_sex.setImageResource(R.drawable.icon_male);
											} else {
												iv_sex.setImageResource(R.drawable.icon_female);
											}
											if (!TextUtils.isEmpty(gender))
												UserInfor.sex = gender;
										} else {
											tv_out.setVisibility(View.VISIBLE);
											ll_in.setVisibility(View.GONE);
										}
									} else {
										tv_out.setVisibility(View.VISIBLE);
										ll_in.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
									Log.e("json", "==>" + e.getMessage());
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// 错误数据
							Log.e("error", "==>" + error.toString());
						}
					});
			// 10-second timeout with one retry. With a backoff multiplier of 1.0, Volley doubles
			// the timeout for the retry, so the second attempt waits 20 seconds.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					10 * 1000, // 默认超时时间，应设置一个稍微大点儿的
					1,// 默认最大尝试次数
					1.0f));

			mQueue.add(stringRequest);
		}

		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)) {
			username = UserInfor.username;
			if (TextUtils.isEmpty(username)) {
				username = shared.getString(USERNAME, "");
			}

			if (regionNameValue == null || regionNameValue.equals("")) {
				showToast("因未获取到定位数据!请手动设置!");
				return;
			}

			String url = APP + urls + username + "&m=" + regionCode + "&n="
					+ timeRange + "&regionName="
					+ URLEncoder.encode(regionNameValue, "utf-8");

			Log.e("rank", "==>" + url);

			// The list is emptied before the request goes out, so stale rows from the previous
			// filter disappear while the new ones load.
			listItems = new ArrayList<Map<String, Object>>();
			myAdapter = new RankListAdapter(getActivity(), listItems);
			list.setAdapter(myAdapter);
			// The indicator is held in a final local so each callback cancels the indicator it
			// opened, even if a later call has replaced `tu` in the meantime.
			final ToastUtils loading = new ToastUtils(getActivity());
			tu = loading;
			loading.showToastAlong();

			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// 返回数据
							if (TextUtils.isEmpty(response)
									|| response.equals("null")
									|| response.equals("{}")) {
								// 没有跑步数据
								listItems = new ArrayList<Map<String, Object>>();
								myAdapter = new RankListAdapter(getActivity(),
										listItems);
								list.setAdapter(myAdapter);
							} else {
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									String status = jsonObject
											.getString("status");
									// Each failure path installs a fresh empty `RankListAdapter`,
									// except a non-empty, non-"1" status, which only shows the
									// server's `message` and keeps the empty list set before the
									// request.
									if (status.equals("1")) {
										String data = jsonObject
												.getString("data");
										if (!TextUtils.isEmpty(data)
												&& !data.equals("null")
												&& !data.equals("[]")) {

											JSONResolve json = new JSONResolve(
													data, itemname1, itemname2);
											listItems = json.getlistItems();
											if (listItems.size() > 0) {
												// When the first resolved row has `flag` "1", it is
												// dropped before display; the remaining rows keep
												// their order.
												if (listItems.get(0).get("flag")
														.toString()
														.equals("1")) {
													listItems.remove(0);
												}
												myAdapter = new RankListAdapter(
														getActivity(),
														listItems);
												list.setAdapter(myAdapter);
											} else {
												listItems = new ArrayList<Map<String, Object>>();
												myAdapter = new RankListAdapter(
														getActivity(),
														listItems);
												list.setAdapter(myAdapter);
											}
										} else {
											listItems = new ArrayList<Map<String, Object>>();
											myAdapter = new RankListAdapter(
													getActivity(), listItems);
											list.setAdapter(myAdapter);
										}
									} else {
										if (!TextUtils.isEmpty(status)) {
											// 异常情况信息
											String message = jsonObject
													.getString("message");
											showToast(message);
										} else {
											listItems = new ArrayList<Map<String, Object>>();
											myAdapter = new RankListAdapter(
													getActivity(), listItems);
											list.setAdapter(myAdapter);
										}
									}
								} catch (JSONException e) {
									Log.e("json", "==>" + e.getMessage());
								}
							}
							// Runs after every branch, including a JSON parse failure, so the
							// loading indicator never outlives the response.
							loading.cancel();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// 错误数据
							Log.e("error", "==>" + error.toString());
							loading.cancel();
						}
					});
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					10 * 1000, // 默认超时时间，应设置一个稍微大点儿的
					1,// 默认最大尝试次数
					1.0f));

			mQueue.add(stringRequest);
		}
	}

	// ***************************获取活动数据***************************
	private void getActivityData() {

		// Loads the activity ranking with only the username, without region or time parameters,
		// and sets no retry policy, so Volley's defaults apply.
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url2)) {
			username = UserInfor.username;
			if (TextUtils.isEmpty(username)) {
				username = shared.getString(USERNAME, "");
			}
			String url = APP + url2 + username;

			Log.e("rank", "==>" + url);

			// Each `ActivityRankListAdapter` here is a local that shadows the `myAdapter` field,
			// so the field keeps the last `RankListAdapter` built by `getdata`.
			listItems = new ArrayList<Map<String, Object>>();
			ActivityRankListAdapter myAdapter = new ActivityRankListAdapter(
					getActivity(), listItems);
			list.setAdapter(myAdapter);
			tu = new ToastUtils(getActivity());
			tu.showToastAlong();

			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// 返回数据
							if (TextUtils.isEmpty(response)
									|| response.equals("null")
									|| response.equals("{}")) {
								// 没有跑步数据
								listItems = new ArrayList<Map<String, Object>>();
								ActivityRankListAdapter myAdapter = new ActivityRankListAdapter(
										getActivity(), listItems);
								list.setAdapter(myAdapter);
							} else {
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									String status = jsonObject
											.getString("status");
									if (status.equals("1")) {
										String data = jsonObject
												.getString("data");
										if (!TextUtils.isEmpty(data)
												&& !data.equals("null")
												&& !data.equals("[]")) {

											// Uses the activity key arrays; unlike `getdata`, no
											// leading row is removed.
											JSONResolve json = new JSONResolve(
													data, itemname3, itemname4);
											listItems = json.getlistItems();
											if (listItems.size() > 0) {
												ActivityRankListAdapter myAdapter = new ActivityRankListAdapter(
														getActivity(), listItems);
												list.setAdapter(myAdapter);
											} else {
												listItems = new ArrayList<Map<String, Object>>();
												ActivityRankListAdapter myAdapter = new ActivityRankListAdapter(
														getActivity(), listItems);
												list.setAdapter(myAdapter);
											}
										} else {
											listItems = new ArrayList<Map<String, Object>>();
											ActivityRankListAdapter myAdapter = new ActivityRankListAdapter(
													getActivity(), listItems);
											list.setAdapter(myAdapter);
										}
									} else {
										// A non-"1" status with a non-empty value shows the
										// server's `message` and leaves the empty list installed
										// before the request.
										if (!TextUtils.isEmpty(status)) {
											// 异常情况信息
											String message = jsonObject
													.getString("message");
											showToast(message);
										} else {
											listItems = new ArrayList<Map<String, Object>>();
											ActivityRankListAdapter myAdapter = new ActivityRankListAdapter(
													getActivity(), listItems);
											list.setAdapter(myAdapter);
										}
									}
								} catch (JSONException e) {
									Log.e("json", "==>" + e.getMessage());
								}
							}
							// `tu` is read when the callback runs, so this cancels whichever
							// indicator the field refers to at that moment.
							tu.cancel();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// 错误数据
							Log.e("error", "==>" + error.toString());
							// Unlike `getdata`, a network error here also tells the user through
							// the shared toast.
							showToast(getResources().getString(
									R.string.http_client_false));
							tu.cancel();
						}
					});
			mQueue.add(stringRequest);
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Back returns to `MainActivity`; the area row opens the region drop-down; each time tab
		// updates `timeRange`, restyles the tabs, then reloads with the current region.
		switch (v.getId()) {
		// 返回
		case R.id.ibtn_back:
			Intent intent = new Intent(getActivity(), MainActivity.class);
			// The "to" extra is passed to `MainActivity` as the value 11.
			intent.putExtra("to", 11);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		// 地区
		case R.id.ll_area:
			// The current `regionCode` is passed so the popup list can reflect the active choice;
			// the popup drops down below `ll_sort`.
			SpPop spPop = new SpPop(getActivity(), regionCode);
			spPop.showAsDropDown(ll_sort);
			break;
		// 本月
		case R.id.rl_month:
			// Tapping the active tab clears the filter. From "1", tapping month gives "4" and
			// tapping it again gives "1"; tapping week while on "4" gives "3" directly.
			if (timeRange.equals("4")) {
				timeRange = "1";
			} else {
				timeRange = "4";
			}
			TimeChange();
			try {
				getdata();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		// 本周
		case R.id.rl_week:
			if (timeRange.equals("3")) {
				timeRange = "1";
			} else {
				timeRange = "3";
			}
			TimeChange();
			try {
				getdata();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		// 本日
		case R.id.rl_day:
			if (timeRange.equals("2")) {
				timeRange = "1";
			} else {
				timeRange = "2";
			}
			TimeChange();
			try {
				getdata();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	// 切换排行榜
	private void TimeChange() {
		// 切换样式
		if (timeRange.equals("1")) {
			// Shows only the underline of the selected tab and puts its label in the header. A
			// `timeRange` outside "1" to "4" leaves the views as they are.
			view_month.setVisibility(View.GONE);
			view_week.setVisibility(View.GONE);
			view_day.setVisibility(View.GONE);
			tv_time.setText("");
		} else if (timeRange.equals("4")) {
			view_month.setVisibility(View.VISIBLE);
			view_week.setVisibility(View.GONE);
			view_day.setVisibility(View.GONE);
			tv_time.setText("本月");
		} else if (timeRange.equals("3")) {
			view_month.setVisibility(View.GONE);
			view_week.setVisibility(View.VISIBLE);
			view_day.setVisibility(View.GONE);
			tv_time.setText("本周");
		} else if (timeRange.equals("2")) {
			view_month.setVisibility(View.GONE);
			view_week.setVisibility(View.GONE);
			view_day.setVisibility(View.VISIBLE);
			tv_time.setText("本日");
		}
	}

	// 结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Every queued or in-flight request is cancelled, as the filter accepts all of them, so no
	 * callback touches the views after destruction; then the queue's dispatch threads are stopped.
	 */
	@Override
	public void onDestroy() {
		if (mQueue != null) {
			mQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
			mQueue.stop();
		}
		super.onDestroy();
	}

	// 自定义Toast
	private void showToast(String str) {
		// One Toast is reused, so a new message replaces the text of the one on screen instead of
		// queueing behind it.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(str);
		}
		mToast.show();
	}

	// pop类
	public class SpPop {

		private Context context;
		private PopupWindow popupWindow;
		private ListView splist;
		/**
		 * Rows of `UIDATA.RANKSORT` are read as [label, code]. The click handler below handles
		 * exactly four positions, so rows past index 3 change only the label and `regionCode`.
		 */
		private String[][] array = UIDATA.RANKSORT;
		private RankTextListAdapter adapter;
		private String key = "";

		public SpPop(Context context, String key) {
			this.context = context;
			this.key = key;
			View view = LayoutInflater.from(this.context).inflate(
					R.layout.popup_rank, null);

			splist = (ListView) view.findViewById(R.id.list);
			// The popup is built fresh on every area click, so its adapter always receives the
			// current `regionCode`.
			adapter = new RankTextListAdapter(this.context, array, this.key);
			splist.setAdapter(adapter);
			splist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// `regionCode` and the area label are updated before the switch for every row,
					// including the activity row, so a later tab or region reload sends the newly
					// chosen code.
					popupWindow.dismiss();
					tv_area.setText(array[position][0]);
					regionCode = array[position][1];
					switch (position) {
					// Positions 0 to 2 make the tabs and header rank block visible again and
					// reload with the current `timeRange`, which persists across region changes.
					case 0:
						// 全国
						tv_area2.setText("全国");
						ll_in.setVisibility(View.VISIBLE);
						rl_month.setVisibility(View.VISIBLE);
						rl_week.setVisibility(View.VISIBLE);
						rl_day.setVisibility(View.VISIBLE);
						regionNameValue = "全国";
						try {
							getdata();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 1:
						// 全省
						tv_area2.setText("全省");
						ll_in.setVisibility(View.VISIBLE);
						rl_month.setVisibility(View.VISIBLE);
						rl_week.setVisibility(View.VISIBLE);
						rl_day.setVisibility(View.VISIBLE);
						// `province` or `city` may be null or empty when the address could not be
						// parsed. In that case `getdata` shows the location toast and sends
						// nothing, but the labels above have already changed.
						regionNameValue = province;
						try {
							getdata();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 2:
						// 同城
						tv_area2.setText("同城");
						ll_in.setVisibility(View.VISIBLE);
						rl_month.setVisibility(View.VISIBLE);
						rl_week.setVisibility(View.VISIBLE);
						rl_day.setVisibility(View.VISIBLE);
						regionNameValue = city;
						try {
							getdata();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 3:
						// 活动
						tv_area2.setText("活动");
						// INVISIBLE rather than GONE keeps the layout height while also stopping
						// the tabs from receiving clicks, so `timeRange` cannot change while the
						// activity list is shown.
						ll_in.setVisibility(View.INVISIBLE);
						rl_month.setVisibility(View.INVISIBLE);
						rl_week.setVisibility(View.INVISIBLE);
						rl_day.setVisibility(View.INVISIBLE);
						getActivityData();
						break;
					default:
						break;
					}
				}
			});
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set because on older Android versions a PopupWindow without
			// one does not dismiss on outside touches or Back.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			// Back only reaches this listener while the popup holds focus, which `showAsDropDown`
			// grants.
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});

			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});
		}

		/**
		 * Focus and outside touch are set after showing; `update()` is needed to apply those flag
		 * changes to the window that is already on screen.
		 */
		public void showAsDropDown(View anchor) {
			popupWindow.showAsDropDown(anchor);
			popupWindow.setFocusable(true);

			popupWindow.setOutsideTouchable(true);
			// 刷新状态
			popupWindow.update();
		}
	}
}

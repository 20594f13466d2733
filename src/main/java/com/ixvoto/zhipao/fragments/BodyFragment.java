/*
 * Fetches one user's body-composition record from a server endpoint and writes its fields into a
 * scrolling panel of text views. onCreateView binds every view, creates the Volley queue and the
 * SharedPreferences handle, puts the screen into the failShow state and calls getdata; the retry
 * button repeats that same pair. getdata resolves a username, builds the URL and queues a
 * StringRequest tagged with this fragment. Its listeners pick one of four visibility states
 * (successShow, emptyShow, failShow, failClient) by switching tv_none, ll_none and sv. onDestroy
 * cancels the tagged requests and stops the queue, and isShow, fed by setUserVisibleHint, decides
 * whether tu.showToastAlong() is called when a request starts.
 */
package com.ixvoto.zhipao.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.yeyclude.views.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身体数据
 */
public class BodyFragment extends Fragment {

	/**
	 * Base prefix for the request URL; getdata joins it directly to urls and the username with no
	 * separator added, so the prefix itself must end where the relative path can begin.
	 */
	private final String APP = URLDATA.APP;

	/**
	 * Relative path ending in "username=", so the username is appended as the raw query value with
	 * no encoding step in between.
	 */
	private final String urls = "qjapi/direct/qry26003.action?username=";

	/**
	 * Preference file name and key that getdata reads when UserInfor.username is empty.
	 */
	private final String SP_NAME = "zhipao";
	private final String USERNAME = "username";
	private SharedPreferences shared;

	/**
	 * Resolved again on every getdata call; holds the value used for the most recent request.
	 */
	private String username = "";

	// 以下是身体数据

	private LinearLayout ll_none;

	/**
	 * tv_none, ll_none and sv are the three views the show methods toggle; each show method sets
	 * all three, so whichever ran last decides the screen.
	 */
	private TextView tv_none;

	private Button btn_none;

	private ScrollView sv;

	// 1.身体成分
	private TextView tv_water;
	private TextView tv_protein;
	private TextView tv_bone;
	private TextView tv_ffm;
	private TextView tv_gross;
	private TextView tv_fat;
	private TextView tv_body_fat;
	private TextView tv_bmi;
	private TextView tv_total_fat;
	private TextView tv_up_imbalance;
	private TextView tv_lower_imbalance;
	// 2.能量需求
	private TextView tv_basic;
	private TextView tv_daily;
	// 3.身体评估
	private TextView tv_fat_leftup; // 左上肢脂肪
	private TextView tv_muscle_leftup; // 左上肢肌肉
	private TextView tv_scale_leftup; // 左上肢比例
	private TextView tv_fat_rightup; // 右上肢脂肪
	private TextView tv_muscle_rightup; // 右上肢肌肉
	private TextView tv_scale_rightup; // 右上肢比例
	private TextView tv_fat_leftdown; // 左下肢脂肪
	private TextView tv_muscle_leftdown; // 左下肢肌肉
	private TextView tv_scale_leftdown; // 左下肢比例
	private TextView tv_fat_rightdown; // 右下肢脂肪
	private TextView tv_muscle_rightdown; // 右下肢肌肉
	private TextView tv_scale_rightdown; // 右下肢比例
	private TextView tv_fat_body; // 躯干脂肪
	private TextView tv_muscle_body; // 躯干肌肉
	private TextView tv_scale_body; // 躯干比例
	// 4.运动评估
	private TextView tv_type; // 体型
	private TextView tv_standard_weight; // 标准体重
	private TextView tv_standard_muscles; // 标准肌肉
	private TextView tv_standard_fat; // 标准脂肪量
	private TextView tv_age; // 身体年龄
	// 5.身体控制
	private TextView tv_weight; // 当前体重充足度
	private TextView tv_muscle_mass; // 当前肌肉充足度
	private TextView tv_fat_weight; // 当前脂肪充足度
	private TextView tv_target_weight; // 目标体重
	private TextView tv_weight_control; // 体重控制
	private TextView tv_fat_control; // 脂肪控制
	private TextView tv_muscle_control; // 肌肉控制

	/**
	 * Created once in onCreateView and reused if the view is rebuilt while this fragment instance
	 * survives; stopped in onDestroy.
	 */
	private RequestQueue mQueue;

	/**
	 * Replaced on every getdata call, and both listeners read this field when they fire, so with
	 * two requests in flight the first reply cancels the newer instance.
	 */
	private ToastUtils tu;

	/**
	 * Mirrors the last value passed to setUserVisibleHint; false until that hint arrives, so no
	 * toast is requested before then.
	 */
	private boolean isShow = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_body, container, false);

		// Hides the host activity's action bar each time this view is created.
		getActivity().getActionBar().hide();
		// 初始化控件--身体数据
		tv_none = (TextView) view.findViewById(R.id.tv_none);
		ll_none = (LinearLayout) view.findViewById(R.id.ll_none);
		btn_none = (Button) view.findViewById(R.id.btn_none);
		// Retry first calls failShow so the error layout and the data pane are both hidden while
		// the new request runs.
		btn_none.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				failShow();
				getdata();
			}
		});
		sv = (ScrollView) view.findViewById(R.id.sv);

		// 1.身体成分
		tv_water = (TextView) view.findViewById(R.id.tv_water);
		tv_protein = (TextView) view.findViewById(R.id.tv_protein);
		tv_bone = (TextView) view.findViewById(R.id.tv_bone);
		tv_ffm = (TextView) view.findViewById(R.id.tv_ffm);
		tv_gross = (TextView) view.findViewById(R.id.tv_gross);
		tv_fat = (TextView) view.findViewById(R.id.tv_fat);
		tv_body_fat = (TextView) view.findViewById(R.id.tv_body_fat);
		tv_bmi = (TextView) view.findViewById(R.id.tv_bmi);
		tv_total_fat = (TextView) view.findViewById(R.id.tv_total_fat);
		tv_up_imbalance = (TextView) view.findViewById(R.id.tv_up_imbalance);
		tv_lower_imbalance = (TextView) view
				.findViewById(R.id.tv_lower_imbalance);
		// 2.能量需求
		tv_basic = (TextView) view.findViewById(R.id.tv_basic);
		tv_daily = (TextView) view.findViewById(R.id.tv_daily);
		// 3.身体评估
		tv_fat_leftup = (TextView) view.findViewById(R.id.tv_fat_leftup);
		tv_muscle_leftup = (TextView) view.findViewById(R.id.tv_muscle_leftup);
		tv_scale_leftup = (TextView) view.findViewById(R.id.tv_scale_leftup);
		tv_fat_rightup = (TextView) view.findViewById(R.id.tv_fat_rightup);
		tv_muscle_rightup = (TextView) view
				.findViewById(R.id.tv_muscle_rightup);
		tv_scale_rightup = (TextView) view.findViewById(R.id.tv_scale_rightup);
		tv_fat_leftdown = (TextView) view.findViewById(R.id.tv_fat_leftdown);
		tv_muscle_leftdown = (TextView) view
				.findViewById(R.id.tv_muscle_leftdown);
		tv_scale_leftdown = (TextView) view.findViewById(R.id.tv_scale_leftdown);
		tv_fat_rightdown = (TextView) view.findViewById(R.id.tv_fat_rightdown);
		tv_muscle_rightdown = (TextView) view
				.findViewById(R.id.tv_muscle_rightdown);
		tv_scale_rightdown = (TextView) view.findViewById(R.id.tv_scale_rightdown);
		tv_fat_body = (TextView) view.findViewById(R.id.tv_fat_body);
		tv_muscle_body = (TextView) view.findViewById(R.id.tv_muscle_body);
		tv_scale_body = (TextView) view.findViewById(R.id.tv_scale_body);
		// 4.运动评估
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_standard_weight = (TextView) view
				.findViewById(R.id.tv_standard_weight);
		tv_standard_muscles = (TextView) view
				.findViewById(R.id.tv_standard_muscles);
		tv_standard_fat = (TextView) view.findViewById(R.id.tv_standard_fat);
		tv_age = (TextView) view.findViewById(R.id.tv_age);
		// 5.身体控制
		tv_weight = (TextView) view.findViewById(R.id.tv_weight);
		tv_muscle_mass = (TextView) view.findViewById(R.id.tv_muscle_mass);
		tv_fat_weight = (TextView) view.findViewById(R.id.tv_fat_weight);
		tv_target_weight = (TextView) view.findViewById(R.id.tv_target_weight);
		tv_weight_control = (TextView) view.findViewById(R.id.tv_weight_control);
		tv_fat_control = (TextView) view.findViewById(R.id.tv_fat_control);
		tv_muscle_control = (TextView) view.findViewById(R.id.tv_muscle_control);
		// 初始化请求队列
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getActivity());
		}
		// 初始化sp
		shared = getActivity().getSharedPreferences(SP_NAME, 0);

		// Starts in the failShow state: data pane and error layout gone, tv_none invisible but
		// still taking its space, until a response switches the state.
		failShow();
		// 请求数据
		getdata();

		return view;
	}

	/**
	 * 获取数据
	 */
	private void getdata() {

		// Returns without touching the views, so the screen stays in whatever state the caller
		// left it.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			return;
		}

		// The in-memory username wins; the stored preference is only a fallback when it is empty.
		username = UserInfor.username;

		if (TextUtils.isEmpty(username)) { // username为空，获取sp中保存
			username = shared.getString(USERNAME, "");
		}

		if (TextUtils.isEmpty(username)) { // sp中也为空，显示失败
			// With no username anywhere, no request is made and no toast shown; the screen stays
			// in the blank failShow state.
			failShow();
			return;
		}

		// 请求数据
		String url = APP + urls + username;

		// A fresh ToastUtils per request, bound to the current activity.
		tu = new ToastUtils(getActivity());

		// Only shown while the fragment is marked visible, so a page loading off screen does not
		// pop a toast.
		if (isShow) {
			tu.showToastAlong();
		}

		// The two-listener constructor sends a GET, and Volley delivers both callbacks on the main
		// thread, which is why the listeners touch views directly.
		StringRequest sq = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A blank body and the literal bodies "null" and "{}" are all treated as
						// no data and never parsed.
						if (TextUtils.isEmpty(response)
								|| response.equals("null")
								|| response.equals("{}")) {
							failShow();
							showToast("返回值为空");
						} else {

							try {
								JSONObject object = new JSONObject(response);
								// org.json getString turns a numeric status into text, so
								// {"status":1} still compares equal to "1"; a missing status key
								// throws and ends in the catch below.
								String status = object.getString("status");

								/**
								 * result data: status code:1 message :"" data:
								 * [{ "water": //含水量 "protein": //蛋白质
								 * "mineral": //矿物质 "fatting_weight": //去脂体重
								 * "weight": //总体重 "fat": //脂肪
								 * "fat_ratio": //体脂率 "bmi": //bmi
								 * "paraTrunkFatRate": //躯干脂肪占比
								 * "up_imbalantia": //上肢肌肉失衡率
								 * "down_imbalantia": //下肢肌肉失衡率
								 * "energy_metabolic_rate": //基础代谢率
								 * "energy_expend_1": //运动消耗（低值）
								 * "energy_expend_2": //运动消耗（高值）
								 * "left_up_fat": //左上肢脂肪
								 * "left_up_muscle": //左上肢肌肉
								 * "left_up_fat_ratio": //左上肢脂肪比例
								 * "right_up_fat": //右上肢脂肪
								 * "right_up_muscle": //右上肢肌肉
								 * "right_up_fat_ratio": //右上肢脂肪比例
								 * "left_down_fat": //左下肢脂肪
								 * "left_down_muscle": //左下肢肌肉
								 * "left_down_fat_ratio": //左下肢脂肪比例
								 * "right_down_fat": //右下肢脂肪
								 * "right_down_muscle": //右下肢肌肉
								 * "right_down_fat_ratio": //右下肢脂肪比例
								 * "body_fat": //身体脂肪
								 * "body_muscle": //身体肌肉
								 * "body_fat_ratio": //脂肪比例 "body_type": //体型
								 * "standard_weight": //标准体重
								 * "standard_muscle": //标准肌肉 "standard_fat":
								 * //标准脂肪 "body_age": //身体年龄
								 * "now_weight_ratio": //当前体重充足度
								 * "now_muscle_ratio": //当前肌肉充足度
								 * "now_fat_ratio": //当前脂肪充足度
								 * "target_weight": //目标体重
								 * "weight_control": //体重控制
								 * "fat_control": //脂肪控制 "muscal_control":
								 * //肌肉控制 }]
								 */

								if (status.equals("1")) { // 返回值正确

									// Throws JSONException if "data" is absent or not an array,
									// which routes to the parse-error toast.
									JSONArray data = object.getJSONArray("data");
									// An empty array skips every field but still reaches
									// successShow, so the pane shows whatever the views already
									// held (layout defaults or an earlier response).
									if (data.length()>0) {

										JSONObject jo = data.getJSONObject(0);

										// A JSON null comes back from getString as the text
										// "null", hence that check; a missing key throws and stops
										// the rest of the fields, leaving those already written in
										// place but hidden by failShow in the catch.
										String water = jo.getString("water");
										if (!water.equals("null")
												&& !TextUtils.isEmpty(water)) {
											// The unit is appended to the server text as is, e.g.
											// "35.2" becomes "35.2kg"; skipped fields keep their
											// previous text.
											tv_water.setText(water + "kg");
										}

										String protein = jo.getString("protein");
										if (!protein.equals("null")
												&& !TextUtils.isEmpty(protein)) {
											tv_protein.setText(protein + "kg");
										}

										String mineral = jo.getString("mineral");
										if (!mineral.equals("null")
												&& !TextUtils.isEmpty(mineral)) {
											tv_bone.setText(mineral + "kg");
										}

										String fatting_weight = jo
												.getString("fatting_weight");
										if (!fatting_weight.equals("null")
												&& !TextUtils
														.isEmpty(fatting_weight)) {
											tv_ffm.setText(fatting_weight
													+ "kg");
										}

										String weight = jo.getString("weight");
										if (!weight.equals("null")
												&& !TextUtils.isEmpty(weight)) {
											tv_gross.setText(weight + "kg");
										}

										String fat = jo.getString("fat");
										if (!fat.equals("null")
												&& !TextUtils.isEmpty(fat)) {
											tv_fat.setText(fat + "kg");
										}

										String fat_ratio = jo
												.getString("fat_ratio");
										if (!fat_ratio.equals("null")
												&& !TextUtils.isEmpty(fat_ratio)) {
											tv_body_fat
													.setText(fat_ratio + "%");
										}

										String bmi = jo.getString("bmi");
										if (!bmi.equals("null")
												&& !TextUtils.isEmpty(bmi)) {
											// BMI is shown bare, with no unit suffix.
											tv_bmi.setText(bmi);
										}

										String paraTrunkFatRate = jo
												.getString("paraTrunkFatRate");
										if (!paraTrunkFatRate.equals("null")
												&& !TextUtils
														.isEmpty(paraTrunkFatRate)) {
											tv_total_fat.setText(paraTrunkFatRate
													+ "%");
										}

										String up_imbalantia = jo
												.getString("up_imbalantia");
										if (!up_imbalantia.equals("null")
												&& !TextUtils.isEmpty(up_imbalantia)) {
											tv_up_imbalance
													.setText(up_imbalantia
															+ "%");
										}

										String down_imbalantia = jo
												.getString("down_imbalantia");
										if (!down_imbalantia.equals("null")
												&& !TextUtils.isEmpty(down_imbalantia)) {
											tv_lower_imbalance
													.setText(down_imbalantia
															+ "%");
										}

										// 2.能量需求
										String energy_metabolic_rate = jo
												.getString("energy_metabolic_rate");
										if (!energy_metabolic_rate.equals("null")
												&& !TextUtils.isEmpty(energy_metabolic_rate)) {
											// The energy values carry the suffix "kal" exactly as
											// written here.
											tv_basic.setText(energy_metabolic_rate+"kal");
										}

										String energy_expend_1 = jo
												.getString("energy_expend_1");

										// Unlike the other fields, a null or empty value is
										// replaced by "0" rather than skipped, so tv_daily is
										// always overwritten.
										if ((energy_expend_1.equals("null") || TextUtils.isEmpty(energy_expend_1))) {
											energy_expend_1 = "0"; // 默认值
										}

										String energy_expend_2 = jo
												.getString("energy_expend_2");

										if ((energy_expend_2.equals("null") || TextUtils.isEmpty(energy_expend_2))) {
											energy_expend_2 = "0"; // 默认值
										}

										// Shows the two values as a range, e.g. 1800 and a null
										// second value give "1800kal～0kal".
										tv_daily.setText(energy_expend_1 + "kal"
												+ "～" + energy_expend_2 +"kal");

										// 身体评估
										String left_up_fat = jo
												.getString("left_up_fat");
										if (!left_up_fat.equals("null")
												&& !TextUtils.isEmpty(left_up_fat)) {
											tv_fat_leftup
													.setText(left_up_fat + "kg");
										}

										String left_up_muscle = jo
												.getString("left_up_muscle");
										if (!left_up_muscle.equals("null")
												&& !TextUtils
														.isEmpty(left_up_muscle)) {
											tv_muscle_leftup.setText(left_up_muscle
													+ "kg");
										}

										String left_up_fat_ratio = jo
												.getString("left_up_fat_ratio");
										if (!left_up_fat_ratio.equals("null")
												&& !TextUtils
														.isEmpty(left_up_fat_ratio)) {
											tv_scale_leftup
													.setText(left_up_fat_ratio
															+ "%");
										}

										String right_up_fat = jo
												.getString("right_up_fat");
										if (!right_up_fat.equals("null")
												&& !TextUtils.isEmpty(right_up_fat)) {
											tv_fat_rightup
											.setText(right_up_fat + "kg");
										}

										String right_up_muscle = jo
												.getString("right_up_muscle");
										if (!right_up_muscle.equals("null")
												&& !TextUtils.isEmpty(right_up_muscle)) {
											tv_muscle_rightup.setText(right_up_muscle + "kg");
										}

										String right_up_fat_ratio = jo
												.getString("right_up_fat_ratio");
										if (!right_up_fat_ratio.equals("null")
												&& !TextUtils
														.isEmpty(right_up_fat_ratio)) {
											tv_scale_rightup.setText(right_up_fat_ratio
													+ "%");
										}

										String left_down_fat = jo
												.getString("left_down_fat");
										if (!left_down_fat.equals("null")
												&& !TextUtils.isEmpty(left_down_fat)) {
											tv_fat_leftdown.setText(left_down_fat + "kg");
										}

										String left_down_muscle = jo
												.getString("left_down_muscle");
										if (!left_down_muscle.equals("null")
												&& !TextUtils
														.isEmpty(left_down_muscle)) {
											tv_muscle_leftdown.setText(left_down_muscle + "kg");
										}

										String left_down_fat_ratio = jo
												.getString("left_down_fat_ratio");
										if (!left_down_fat_ratio.equals("null")
												&& !TextUtils
														.isEmpty(left_down_fat_ratio)) {
											tv_scale_leftdown
													.setText(left_down_fat_ratio
															+ "%");
										}

										String right_down_fat = jo
												.getString("right_down_fat");
										if (!right_down_fat.equals("null")
												&& !TextUtils.isEmpty(right_down_fat)) {
											tv_fat_rightdown
											.setText(right_down_fat + "kg");
										}

										String right_down_muscle = jo
												.getString("right_down_muscle");
										if (!right_down_muscle.equals("null")
												&& !TextUtils.isEmpty(right_down_muscle)) {
											tv_muscle_rightdown
											.setText(right_down_muscle + "kg");
										}

										String right_down_fat_ratio = jo
												.getString("right_down_fat_ratio");
										if (!right_down_fat_ratio.equals("null")
												&& !TextUtils
														.isEmpty(right_down_fat_ratio)) {
											tv_scale_rightdown
													.setText(right_down_fat_ratio
															+ "%");
										}

										String body_fat = jo
												.getString("body_fat");
										if (!body_fat.equals("null")
												&& !TextUtils.isEmpty(body_fat)) {
											tv_fat_body.setText(body_fat + "kg");
										}

										String body_muscle = jo
												.getString("body_muscle");
										if (!body_muscle.equals("null")
												&& !TextUtils.isEmpty(body_muscle)) {
											tv_muscle_body.setText(body_muscle + "kg");
										}

										String body_fat_ratio = jo
												.getString("body_fat_ratio");
										if (!body_fat_ratio.equals("null")
												&& !TextUtils.isEmpty(body_fat_ratio)) {
											tv_scale_body.setText(body_fat_ratio + "%");
										}

										// 运动评估
										String body_type = jo
												.getString("body_type");
										if (!body_type.equals("null")
												&& !TextUtils.isEmpty(body_type)) {
											// Body type is text and is shown without a unit.
											tv_type.setText(body_type);
										}

										String standard_weight = jo
												.getString("standard_weight");
										if (!standard_weight.equals("null")
												&& !TextUtils
														.isEmpty(standard_weight)) {
											tv_standard_weight
													.setText(standard_weight
															+ "kg");
										}

										String standard_muscle = jo
												.getString("standard_muscle");
										if (!standard_muscle.equals("null")
												&& !TextUtils
														.isEmpty(standard_muscle)) {
											tv_standard_muscles.setText(standard_muscle + "kg");
										}

										String standard_fat = jo
												.getString("standard_fat");
										if (!standard_fat.equals("null")
												&& !TextUtils
														.isEmpty(standard_fat)) {
											tv_standard_fat.setText(standard_fat
													+ "kg");
										}

										String body_age = jo
												.getString("body_age");
										if (!body_age.equals("null")
												&& !TextUtils.isEmpty(body_age)) {
											// Body age is shown without a unit.
											tv_age.setText(body_age);
										}

										// 身体控制
										String now_weight_ratio = jo
												.getString("now_weight_ratio");
										if (!now_weight_ratio.equals("null")
												&& !TextUtils
														.isEmpty(now_weight_ratio)) {
											// The three current-ratio fields get a "%" suffix,
											// e.g. "95" shows as "95%".
											tv_weight.setText(now_weight_ratio
													+ "%");
										}

										String now_muscle_ratio = jo
												.getString("now_muscle_ratio");
										if (!now_muscle_ratio.equals("null")
												&& !TextUtils
														.isEmpty(now_muscle_ratio)) {
											tv_muscle_mass
													.setText(now_muscle_ratio
															+ "%");
										}

										String now_fat_ratio = jo
												.getString("now_fat_ratio");
										if (!now_fat_ratio.equals("null")
												&& !TextUtils
														.isEmpty(now_fat_ratio)) {
											tv_fat_weight.setText(now_fat_ratio
													+ "%");
										}
										
										String target_weight = jo
												.getString("target_weight");
										if (!target_weight.equals("null")
												&& !TextUtils
														.isEmpty(target_weight)) {
											tv_target_weight
													.setText(target_weight
															+ "kg");
										}

										String weight_control = jo
												.getString("weight_control");
										if (!weight_control.equals("null")
												&& !TextUtils
														.isEmpty(weight_control)) {
											// Control amounts are shown in kg with whatever sign
											// the server sends.
											tv_weight_control
													.setText(weight_control
															+ "kg");
										}

										String fat_control = jo
												.getString("fat_control");
										if (!fat_control.equals("null")
												&& !TextUtils
														.isEmpty(fat_control)) {
											tv_fat_control.setText(fat_control
													+ "kg");
										}

										String muscal_control = jo
												.getString("muscal_control");
										if (!muscal_control.equals("null")
												&& !TextUtils
														.isEmpty(muscal_control)) {
											tv_muscle_control
													.setText(muscal_control
															+ "kg");
										}

									}
									
									// Reached for every status "1" reply whose fields all parsed,
									// whether or not the data array had any element.
									successShow();
									
								} else if (status.equals("2")) { // 返回空值
									// Status "2" means no record: only tv_none is shown.
									emptyShow();
								} else if (!TextUtils.isEmpty(status)) { // 返回错误消息
									failShow();
									String message = object
											.getString("message");
									showToast(message);
								} else {
									// 返回值错误，服务器有问题
									failShow();
									// Only an empty status string reaches this branch.
									showToast("返回状态错误");
								}
							} catch (JSONException e1) {
								// Every parse failure, including a missing field inside the
								// record, ends here with failShow and one toast.
								Log.e("json", "==>" + e1.getMessage());
								failShow();
								showToast("数据解析错误");
							}
						}

						// Runs after every path of the success listener, because the catch does
						// not rethrow.
						tu.cancel();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP failures land here instead of the success listener.
						Log.e("error", "==>" + error.toString());

						tu.cancel();

						// Transport errors use failClient, which shows ll_none, while errors
						// reported in the reply body use failShow and a toast.
						failClient();
					}
				});

		// 标记请求，以便在onDestroy中取消
		sq.setTag(this);
		// The tag set above is what cancelAll(this) in onDestroy matches.
		mQueue.add(sq);
	}

	/**
	 * 有数据时的显示效果
	 */
	private void successShow() {
		// Data state: only the scroll pane is visible.
		tv_none.setVisibility(View.GONE);
		ll_none.setVisibility(View.GONE);
		sv.setVisibility(View.VISIBLE);

	}

	/**
	 * 返回空值时显示的效果
	 */
	private void emptyShow() {
		// Empty state: only tv_none is visible, telling the user there is no record.
		tv_none.setVisibility(View.VISIBLE);
		ll_none.setVisibility(View.GONE);
		sv.setVisibility(View.GONE);
	}

	/**
	 * 获取数据不成功的显示效果
	 */
	private void failShow() {
		// INVISIBLE rather than GONE keeps tv_none's layout space while hiding it, unlike the
		// other three states.
		tv_none.setVisibility(View.INVISIBLE);
		ll_none.setVisibility(View.GONE);
		sv.setVisibility(View.GONE);
	}

	/**
	 * 数据加载失败，客户端出错情况下
	 */
	private void failClient() {
		// Client-error state: only ll_none is visible.
		tv_none.setVisibility(View.GONE);
		ll_none.setVisibility(View.VISIBLE);
		sv.setVisibility(View.GONE);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The superclass call runs first so the fragment's own visibility hint is kept before the
		// local copy is updated.
		isShow = isVisibleToUser;
	}

	@Override
	public void onStop() {
		// Only delegates; requests are not cancelled here, so a reply can still arrive after the
		// fragment stops.
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Cancelling by tag keeps pending listeners from running after destruction, and stop()
		// halts the queue's dispatcher threads; the queue is not recreated afterwards.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * A single Toast reused for every message so that a new text replaces the one on screen
	 * instead of queueing behind it.
	 */
	private Toast mToast;

	private void showToast(String text) {
		// The first call creates the toast and centers it; later calls only swap its text before
		// showing it again.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}

}

/*
 * Shows one user's heart and blood-pressure values fetched from a web endpoint. onCreateView binds
 * ten value/range row pairs, writes fixed reference ranges and an explanation text, then calls
 * getdata. getdata resolves the username and sends a Volley string request. Its callbacks fill the
 * value rows and pick one of four screen states through successShow, emptyShow, failShow or
 * failClient. The request queue is created in onCreateView and cancelled and stopped in onDestroy,
 * and isShow, taken from the visibility hint, decides whether a loading toast appears.
 */
package com.ixvoto.zhipao.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.yeyclude.tools.DensityUtil;
import com.yeyclude.views.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartFragment extends Fragment {

    private final String APP = URLDATA.APP;
    /**
     * Query path appended to APP; the encoded username is concatenated right after it, so the path
     * must end with the parameter name and '='.
     */
    private final String urls = "qjapi/direct/qry26002.action?username=";
    /**
     * Preferences file and key that getdata reads as the fallback source of the username.
     */
    private final String SP_NAME = "zhipao";
    private final String USERNAME = "username";

    /**
     * tv_none, ll_none and sv are switched as a set by the four *Show methods; ll_none holds the
     * retry button btn_none.
     */
    private TextView tv_none;
    private LinearLayout ll_none;
    private Button btn_none;
    private ScrollView sv;
    private ImageView image;
    private TextView tv_index1;
    private TextView tv_range1;
    private TextView tv_index2;
    private TextView tv_range2;
    private TextView tv_index3;
    private TextView tv_range3;
    private TextView tv_index4;
    private TextView tv_range4;
    private TextView tv_index5;
    private TextView tv_range5;
    private TextView tv_index6;
    private TextView tv_range6;
    private TextView tv_index7;
    private TextView tv_range7;
    private TextView tv_index8;
    private TextView tv_range8;
    private TextView tv_index9;
    private TextView tv_range9;
    private TextView tv_index10;
    private TextView tv_range10;
    private TextView tv_result;
    private TextView tv_explan;

    /**
     * Created lazily in onCreateView and set back to null in onDestroy after its pending requests
     * are cancelled.
     */
    private RequestQueue mQueue;
    private SharedPreferences shared;

    private String username = "";

    private Toast mToast;
    /**
     * Loading indicator, recreated on each getdata call and cancelled by both response callbacks.
     */
    private ToastUtils tu;
    /**
     * Mirrors the last visibility hint; it starts false, so a load made before any hint shows no
     * loading toast.
     */
    private boolean isShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heart, container, false);
        getActivity().getActionBar().hide();
        tv_none = (TextView) view.findViewById(R.id.tv_none);
        ll_none = (LinearLayout) view.findViewById(R.id.ll_none);
        btn_none = (Button) view.findViewById(R.id.btn_none);
        // Retry path for the failClient state: it clears to the blank state before requesting
        // again.
        btn_none.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                failShow();
                getdata();
            }
        });
        sv = (ScrollView) view.findViewById(R.id.sv);
        image = (ImageView) view.findViewById(com.belrovio.ui.R.id.image);
        // Fit the image to the screen width minus margins, keeping a 952:591 aspect ratio
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        // Despite the names, height becomes the image width and width the image height. Example:
        // on a 1080 px screen at density 3, 16 dp is 48 px, giving 1032 px wide and 1032 * 591 /
        // 952 = 640 px tall after integer division; multiplying before dividing keeps the
        // precision.
        int height = w_screen - DensityUtil.dip2px(getActivity(), 16);
        int width = height * 591 / 952;
        android.view.ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = height;
        params.height = width;
        image.setLayoutParams(params);

        tv_index1 = (TextView) view.findViewById(R.id.tv_index1);
        tv_range1 = (TextView) view.findViewById(R.id.tv_range1);
        // Each tv_rangeN gets a fixed reference label here, while the matching tv_indexN is only
        // filled later from the response in getdata.
        tv_range1.setText("[60-100]");

        tv_index2 = (TextView) view.findViewById(R.id.tv_index2);
        tv_range2 = (TextView) view.findViewById(R.id.tv_range2);
        tv_range2.setText("[30%-45%]");

        tv_index3 = (TextView) view.findViewById(R.id.tv_index3);
        tv_range3 = (TextView) view.findViewById(R.id.tv_range3);
        tv_range3.setText("[1800-2500]");

        tv_index4 = (TextView) view.findViewById(R.id.tv_index4);
        tv_range4 = (TextView) view.findViewById(R.id.tv_range4);
        tv_range4.setText("[2300-3500]");

        tv_index5 = (TextView) view.findViewById(R.id.tv_index5);
        tv_range5 = (TextView) view.findViewById(R.id.tv_range5);
        tv_range5.setText("[>0.9]");

        tv_index6 = (TextView) view.findViewById(R.id.tv_index6);
        tv_range6 = (TextView) view.findViewById(R.id.tv_range6);
        tv_range6.setText("[90-130]");

        tv_index7 = (TextView) view.findViewById(R.id.tv_index7);
        tv_range7 = (TextView) view.findViewById(R.id.tv_range7);
        tv_range7.setText("[60-85]");

        tv_index8 = (TextView) view.findViewById(R.id.tv_index8);
        tv_range8 = (TextView) view.findViewById(R.id.tv_range8);
        tv_range8.setText("[30-45]");

        tv_index9 = (TextView) view.findViewById(R.id.tv_index9);
        tv_range9 = (TextView) view.findViewById(R.id.tv_range9);
        tv_range9.setText("[85-110]");

        tv_index10 = (TextView) view.findViewById(R.id.tv_index10);
        tv_range10 = (TextView) view.findViewById(R.id.tv_range10);
        tv_range10.setText("[<0.80]");

        tv_result = (TextView) view.findViewById(R.id.tv_result);
        tv_explan = (TextView) view.findViewById(R.id.tv_explan);
        // Static explanation text numbered 1 to 10, one entry for each index row.
        tv_explan.setText("1. 脉率：平均在75次／分左右（60-100次／分）。\n" +
                "2. 射血时间：心脏射血持续的时间，一般约为0.3s ，占心动周期的37.5％。短于正常时间时可能说明心脏没有能力泵出足够的血量，长于正常时间时，可能说明心脏不能充分舒张而吸入血液。\n" +
                "3. 左心负荷：心肌需氧量的度量标准。\n" +
                "4. 心肌灌注：冠状动脉血液供应的关键因素。\n" +
                "5. 心脏指数：衡量动脉系统满足心脏能量需求能力的一个指标。当这个比率降低时，就意味着心脏能量储备低，人体承受体力活动的能力就降低。\n" +
                "6. 收缩压：亦称高压，成人收缩压>140mmHg或（和）舒张压>90mmHg时即可确诊为高血压。收缩压<120mmHg为理想血压，收缩压<130mmHg为正常血压，介于130和140之间者，称为临界高血压。\n" +
                "7. 舒张压：亦称低压，成人正常的舒张压为90mmHg，舒张压>95mmHg时，即可确诊为高血压，介于二者之间者，称为临界高血压。\n" +
                "8. 中心压：升主动脉根部收缩压。\n" +
                "9. 脉压：收缩压与舒张压之间的压力差。\n" +
                "10. 增益指数：反映血管的僵硬度。");
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity());
        }
        shared = getActivity().getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        // Start in the blank state so no rows show until the request answers.
        failShow();
        getdata();
        return view;
    }

    private void getdata() {
        // Without a base address or path no request is made and the current view state is left as
        // it is.
        if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls))
            return;
        // The in-memory UserInfor.username takes precedence; the stored preference is read only
        // when it is empty.
        username = UserInfor.username;
        if (TextUtils.isEmpty(username)) {
            username = shared.getString(USERNAME, "");
        }
        if (TextUtils.isEmpty(username)) {
            // No username at all gives the blank state with no request and no message.
            failShow();
        } else {
            // Uri.encode escapes the name, so for example 'a b' is sent as 'a%20b'.
            String url = APP + urls + Uri.encode(username);
            tu = new ToastUtils(getActivity());
            // The long loading toast appears only while the fragment is marked visible, but tu is
            // created either way so the cancel calls in the callbacks always have an object.
            if(isShow)
                tu.showToastAlong();
            StringRequest sr = new StringRequest(url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // An empty body, the literal text 'null' or an empty object all count as no
                    // data and lead to failShow plus a toast.
                    if (!TextUtils.isEmpty(response) && !response.equals("null") && !response.equals("{}")) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            // Status '1' means data is present, '2' means no record (emptyShow),
                            // and any other non-empty value shows the server's own message.
                            String status = jo.getString("status");
                            if (status.equals("1")) {
                                JSONArray ja = jo.getJSONArray("data");
                                if (ja.length() > 0) {
                                    // Only the first record of the data array is used.
                                    JSONObject jo1 = ja.getJSONObject(0);
                                    String result = jo1.getString("result");
                                    // Each field is written only when it is neither empty nor the
                                    // text 'null', so a skipped field keeps the row's previous
                                    // text. getString throws for a missing key, which lands in the
                                    // catch below after the earlier rows were already set.
                                    if (!result.equals("null") && !TextUtils.isEmpty(result)) {
                                        tv_result.setText(result);
                                    }
                                    String heart_rate = jo1.getString("heart_rate");
                                    if (!heart_rate.equals("null") && !TextUtils.isEmpty(heart_rate)) {
                                        tv_index1.setText(heart_rate);
                                    }
                                    String ejection_time = jo1.getString("ejection_time");
                                    if (!ejection_time.equals("null") && !TextUtils.isEmpty(ejection_time)) {
                                        tv_index2.setText(ejection_time);
                                    }
                                    String lheart_strain = jo1.getString("lheart_strain");
                                    if (!lheart_strain.equals("null") && !TextUtils.isEmpty(lheart_strain)) {
                                        tv_index3.setText(lheart_strain);
                                    }
                                    String heart_perfusion = jo1.getString("heart_perfusion");
                                    if (!heart_perfusion.equals("null") && !TextUtils.isEmpty(heart_perfusion)) {
                                        tv_index4.setText(heart_perfusion);
                                    }
                                    String heart_index = jo1.getString("heart_index");
                                    if (!heart_index.equals("null") && !TextUtils.isEmpty(heart_index)) {
                                        tv_index5.setText(heart_index);
                                    }
                                    String sbp = jo1.getString("sbp");
                                    if (!sbp.equals("null") && !TextUtils.isEmpty(sbp)) {
                                        tv_index6.setText(sbp);
                                    }
                                    String dbp = jo1.getString("dbp");
                                    if (!dbp.equals("null") && !TextUtils.isEmpty(dbp)) {
                                        tv_index7.setText(dbp);
                                    }
                                    String pulse_pressure = jo1.getString("pulse_pressure");
                                    if (!pulse_pressure.equals("null") && !TextUtils.isEmpty(pulse_pressure)) {
                                        tv_index8.setText(pulse_pressure);
                                    }
                                    String central_pressure = jo1.getString("central_pressure");
                                    if (!central_pressure.equals("null") && !TextUtils.isEmpty(central_pressure)) {
                                        tv_index9.setText(central_pressure);
                                    }
                                    String increase_index = jo1.getString("increase_index");
                                    if (!increase_index.equals("null") && !TextUtils.isEmpty(increase_index)) {
                                        tv_index10.setText(increase_index);
                                    }
                                }
                                // Reached even when data is an empty array, which shows the scroll
                                // view with whatever the rows held before.
                                successShow();
                            } else if (status.equals("2")) {
                                emptyShow();
                            } else if (!TextUtils.isEmpty(status)) {
                                failShow();
                                // getString throws if message is absent, which is then handled
                                // below as a parse error.
                                showToast(jo.getString("message"));
                            } else {
                                failShow();
                                showToast("返回状态错误");
                            }
                        } catch (JSONException e) {
                            Log.e("json", "==>" + e.getMessage());
                            failShow();
                            showToast("数据解析错误");
                        }
                    } else {
                        failShow();
                        showToast("返回值为空");
                    }
                    // Runs after every branch above, including the catch, so the loading toast is
                    // dismissed once any response arrives.
                    tu.cancel();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", "==>" + error.toString());
                    tu.cancel();
                    // Network or HTTP failures get the retry layout rather than the blank state.
                    failClient();
                }
            });
            // Tagged so onDestroy can cancel it
            sr.setTag(this);
            mQueue.add(sr);
        }
    }

    /**
     * Data loaded: only the scroll view with the rows is visible.
     */
    private void successShow() {
        tv_none.setVisibility(View.GONE);
        ll_none.setVisibility(View.GONE);
        sv.setVisibility(View.VISIBLE);
    }

    /**
     * No record: tv_none is shown on its own.
     */
    private void emptyShow() {
        tv_none.setVisibility(View.VISIBLE);
        ll_none.setVisibility(View.GONE);
        sv.setVisibility(View.GONE);
    }

    /**
     * Blank state: everything is hidden, but tv_none is INVISIBLE rather than GONE, so it keeps
     * its layout space.
     */
    private void failShow() {
        tv_none.setVisibility(View.INVISIBLE);
        ll_none.setVisibility(View.GONE);
        sv.setVisibility(View.GONE);
    }

    /**
     * Request failed: only ll_none with the retry button is visible.
     */
    private void failClient() {
        tv_none.setVisibility(View.GONE);
        ll_none.setVisibility(View.VISIBLE);
        sv.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only recorded for the next getdata call; changing visibility does not itself start or
        // stop a request.
        isShow = isVisibleToUser;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mQueue != null) {
            // Pending requests are cancelled before the queue stops so their callbacks do not
            // touch views after destruction; nulling the field lets the null check in onCreateView
            // build a fresh queue.
            mQueue.cancelAll(this);
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroy();
    }

    /**
     * One Toast is reused, so a new message replaces the text of the one on screen instead of
     * queueing another.
     */
    private void showToast(String str) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(str);
        }
        mToast.show();
    }

}

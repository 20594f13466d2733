/*
 * Fetches the signed-in user's latest bone measurement report over HTTP and shows it on one
 * screen. onCreateView binds the views, sizes the reference chart image from the screen width,
 * then calls getdata. getdata resolves a username, sends a Volley string request and parses the
 * JSON reply in the response listener. The parsed T value drives three things: the text verdict, a
 * dot on the age/T chart and a marker on a three-label T scale. Four helpers switch between the
 * report, an empty notice, a blank state and a retry panel. onDestroy cancels the requests tagged
 * with this fragment.
 */
package com.ixvoto.zhipao.fragments;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.FrameLayout;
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

/**
 * 骨密度测量结果
 */
public class BmdFragment extends Fragment {

    /**
     * Base address prefix. getdata joins it with urls and the username, and sends no request at
     * all when either part is empty.
     */
    private final String APP = URLDATA.APP;
    private final String urls = "qjapi/direct/qry26001.action?username=";

    /**
     * Preferences file and key that getdata reads for the username when UserInfor.username is
     * empty.
     */
    private final String SP_NAME = "zhipao";
    private final String USERNAME = "username";

    private String username = "";
    private RequestQueue mQueue;
    private Toast mToast;

    private TextView tv_none;
    private LinearLayout ll_none;
    private Button btn_none;
    private ScrollView sv;

    private TextView tv_bmd;
    private TextView tv_bua;
    private TextView tv_sos;

    private TextView tv_t;
    private TextView tv_z;
    private TextView tv_life;

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;

    private TextView tv_point;
    private View view_point;
    private ImageView iv_tvalue;
    /**
     * Pixel size of iv_tvalue as set in onCreateView. The response handler maps age and T onto
     * this box, so these must be set before any reply arrives; onCreateView sizes the image before
     * it calls getdata.
     */
    private int imageW = 0;
    private int imageH = 0;

    /**
     * Small dot drawn over iv_tvalue at the age/T position. It stays hidden until a reply with a T
     * value and an age above 19 positions it.
     */
    private View view_black;

    private TextView tv_date;

    private SharedPreferences shared;

    private TextView tv_result;

    private TextView tv_hint1;
    private TextView tv_hint2;

    /**
     * Last parsed T and Z strings, with JSON null turned into empty text.
     */
    private String value_t = "";
    private String value_z = "";

    /**
     * Loading indicator shown while a request is pending; every completion path of the request
     * calls cancel on it.
     */
    private ToastUtils tu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_bmd, container, false);
        getActivity().getActionBar().hide();

        tv_none = (TextView) rootView.findViewById(R.id.tv_none);

        ll_none = (LinearLayout) rootView.findViewById(R.id.ll_none);
        btn_none = (Button) rootView.findViewById(R.id.btn_none);
        // Retry button in the ll_none panel. It blanks the screen first so stale content is not
        // shown, then requests again.
        btn_none.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                failShow();
                getdata();

            }
        });

        sv = (ScrollView) rootView.findViewById(R.id.sv);

        iv_tvalue = (ImageView) rootView.findViewById(R.id.iv_tvalue);
        // The chart is half the screen width after 40dp of margin is removed, and its height keeps
        // the image's 497:426 ratio. Example: a 1080px screen at density 3 gives (1080-120)/2 =
        // 480px wide and 480*426/497 = 411px tall after integer division.
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels;

        int dip = 40;
        int px = DensityUtil.dip2px(getActivity(), dip);
        int iconWidth = (width - px) / 2;
        imageW = iconWidth;
        imageH = imageW * 426/ 497;
        ViewGroup.LayoutParams para = iv_tvalue.getLayoutParams();
        para.width = iconWidth;
        para.height = imageH;
        iv_tvalue.setLayoutParams(para);

        view_black = rootView.findViewById(R.id.view_black);
        view_black.setVisibility(View.GONE);

        tv_result = (TextView) rootView.findViewById(R.id.tv_result);
        tv_hint1 = (TextView) rootView.findViewById(R.id.tv_hint1);
        tv_hint2 = (TextView) rootView.findViewById(R.id.tv_hint2);

        tv_bmd = (TextView) rootView.findViewById(R.id.tv_bmd);
        tv_bua = (TextView) rootView.findViewById(R.id.tv_bua);
        tv_sos = (TextView) rootView.findViewById(R.id.tv_sos);

        tv_t = (TextView) rootView.findViewById(R.id.tv_t);
        tv_z = (TextView) rootView.findViewById(R.id.tv_z);
        tv_life = (TextView) rootView.findViewById(R.id.tv_life);

        tv1 = (TextView) rootView.findViewById(R.id.tv1);
        tv2 = (TextView) rootView.findViewById(R.id.tv2);
        tv3 = (TextView) rootView.findViewById(R.id.tv3);

        //测量T值
        view_point = rootView.findViewById(R.id.view_point);
        // Both T-scale markers start hidden; only the range branches in the response handler show
        // them.
        view_point.setVisibility(View.GONE);
        tv_point = (TextView) rootView.findViewById(R.id.tv_point);
        tv_point.setVisibility(View.GONE);

        tv_date = (TextView) rootView.findViewById(R.id.tv_date);

        // One queue per fragment instance, stopped in onDestroy.
        if(mQueue == null){
            mQueue = Volley.newRequestQueue(getActivity());
        }
        shared = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        // The screen starts blank rather than showing the empty notice while the first request
        // runs.
        failShow();
        getdata();
        return rootView;
    }

    private void getdata(){
        if(TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)){
            return;
        }

        // The in-memory username wins, and the saved preference is read only when it is empty.
        // With neither, the screen stays blank and no request is sent.
        username = UserInfor.username;
        if(TextUtils.isEmpty(username)){
            username = shared.getString(USERNAME, "");
        }

        if(TextUtils.isEmpty(username)){
            failShow();
            return;
        }

        String url = APP+urls+username;

        // A new indicator is created for each request and stored in the field, replacing the
        // previous one.
        tu = new ToastUtils(getActivity());
        tu.showToastAlong();

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                // An empty body or the literal text null or {} counts as no data: the screen stays
                // blank and a message is shown.
                if(TextUtils.isEmpty(arg0) || arg0.equals("null") || arg0.equals("{}")){
                    failShow();
                    showToast("返回值为空");
                    tu.cancel();
                    return;
                }

                try {
                    JSONObject object = new JSONObject(arg0);
                    // Status 1 carries the report and status 2 means there is no report. Any other
                    // value is treated as a failure.
                    String status = object.getString("status");
                    if(status.equals("1")){
                        JSONArray array = object.getJSONArray("data");
                        // An empty data array still switches to the report layout, leaving the
                        // fields with their layout text.
                        if(array.length() <= 0){
                            successShow();
                            tu.cancel();
                            return;
                        }

                        // Only the first entry of data is displayed.
                        JSONObject data = array.getJSONObject(0);
                        String name="";
                        String peopleNum="";
                        String age = data.getString("age");
                        // getString returns the text null for JSON null values, so each field maps
                        // that back to empty text. A missing key instead throws JSONException and
                        // lands in the catch below.
                        if(age.equals("null")){
                            age = "";
                        }
                        String sex = data.getString("gender");
                        if(sex.equals("null")){
                            sex = "";
                        }
                        peopleNum = data.getString("peopleNum");
                        if(peopleNum.equals("null")){
                            peopleNum = "";
                        }
                        name = data.getString("name");
                        if(name.equals("null")){
                            name = "";
                        }
                        String info = "";
                        if(!TextUtils.isEmpty(age)){
                            info = age + "岁";
                        }
                        if(!TextUtils.isEmpty(sex) && !TextUtils.isEmpty(info)){
                            info +="，"+sex;
                        }

                        //报告日期
                        String time = data.getString("report_date");
                        if(!TextUtils.isEmpty(time) && !time.equals("null")){
                            tv_date.setText(time);
                        }

                        //2 sti 骨密度
                        String bmd = data.getString("sti");
                        if(bmd.equals("null")){
                            bmd = "";
                        }
                        tv_bmd.setText(bmd);
                        //3 bua 骨质量
                        String bua = data.getString("bua");
                        if(bua.equals("null")){
                            bua = "";
                        }
                        tv_bua.setText(bua);
                        //4 sos 骨强度
                        String sos = data.getString("sos");
                        if(sos.equals("null")){
                            sos = "";
                        }
                        tv_sos.setText(sos);
                        //5 t
                        value_t = data.getString("t");
                        if(value_t.equals("null")){
                            value_t = "";
                        }
                        tv_t.setText(value_t);
                        tv_point.setText(value_t);
                        //6 z
                        value_z = data.getString("z");
                        if(value_z.equals("null")){
                            value_z = "";
                        }
                        tv_z.setText(value_z);
                        //7 生活方式
                        String suggest = data.getString("suggest");
                        if(suggest.equals("null")){
                            suggest = "";
                        }
                        tv_life.setText(suggest);

                        if(TextUtils.isEmpty(value_t)){
                            tv_result.setText("报告数据缺少T值");
                        }else{
                            double t_value = Double.parseDouble(value_t);
                            // The age/T dot is placed only for ages above 19. The chart maps ages
                            // 20 to 100 across x and T from 2 down to -4 down y. Its plot area
                            // starts 103 and 81 units into the 497x426 image and spans 320 by 251
                            // units. Example: age 50 and T -1.5 on a 480x411 image give leftW
                            // 0.375 and bottomH 0.583, so the left margin is 215px and the top
                            // margin 219px.
                            if(!TextUtils.isEmpty(age) && Double.parseDouble(age) > 19){
                                double leftW = (Double.parseDouble(age) - Double.parseDouble("20"))
                                        /Double.parseDouble("80");
                                double bottomH = (t_value + Double.parseDouble("-2.00"))
                                        /Double.parseDouble("-6.00");
                                int left =  (int) (imageW * (Double.parseDouble("103") + leftW * Double.parseDouble("320"))/497);
                                int bottom = (int) (imageH * (Double.parseDouble("81") + bottomH * Double.parseDouble("251"))/426);

                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_black.getLayoutParams();
                                int w = DensityUtil.dip2px(getActivity(), 6f);
                                int h = DensityUtil.dip2px(getActivity(), 6f);
                                layoutParams.height = h;
                                layoutParams.width =w;
                                // Subtracting 3dp from each margin centres the 6dp dot on the
                                // computed point instead of putting its corner there.
                                layoutParams.setMargins(left- DensityUtil.dip2px(getActivity(), 3f), bottom-DensityUtil.dip2px(getActivity(), 3f), 0, 0);
                                view_black.setLayoutParams(layoutParams);
                                view_black.setVisibility(View.VISIBLE);
                            }
                            // Verdict thresholds: T at or below -2.5 gets the first label, and T
                            // above -2.5 but below -1.0 gets the second. Both show tv_hint1. T of
                            // -1.0 or higher gets the normal label and tv_hint2. Example: T -1.0
                            // counts as normal, and T -2.5 gets the first label.
                            if(t_value <= -2.5){
                                tv_result.setText("骨质疏松");
                                tv_hint2.setVisibility(View.GONE);
                                tv_hint1.setVisibility(View.VISIBLE);
                            }else if(t_value < -1.0){
                                tv_result.setText("骨质少孔");
                                tv_hint2.setVisibility(View.GONE);
                                tv_hint1.setVisibility(View.VISIBLE);
                            }else{
                                tv_result.setText("骨质正常");
                                tv_hint2.setVisibility(View.VISIBLE);
                                tv_hint1.setVisibility(View.GONE);
                            }

                            //显示T图
                            if(t_value > 0 && t_value <= 2.0){
                                // The T scale shows three labels one unit apart, chosen from the
                                // band that holds T. The marker sits 130dp from the left, with a
                                // top margin of up to 80dp in proportion to how far T lies below
                                // the top label. Example: T 0.5 gives bottomH 1 - 0.25 = 0.75, so
                                // the marker sits 60dp down. A T above 2.0 or below -4.0 places no
                                // marker.
                                tv1.setText("2.00");
                                tv2.setText("1.00");
                                tv3.setText("0.00");

                                double bottomH = Double.parseDouble("1.00") -  t_value / Double.parseDouble("2.00");
                                int left = DensityUtil.dip2px(getActivity(), 130);
                                int bottom = DensityUtil.dip2px(getActivity(), 80);

                                bottom = (int) (bottom * bottomH);
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_point.getLayoutParams();
                                int w = DensityUtil.dip2px(getActivity(), 4f);
                                int h = DensityUtil.dip2px(getActivity(), 4f);
                                layoutParams.height = h;
                                layoutParams.width =w;
                                layoutParams.setMargins(left, bottom, 0, 0);
                                view_point.setLayoutParams(layoutParams);
                                view_point.setVisibility(View.VISIBLE);

                                FrameLayout.LayoutParams layTv = (FrameLayout.LayoutParams) tv_point.getLayoutParams();
                                // The number label sits 5dp right of the marker and 5sp above it
                                // so its text lines up with the dot.
                                int left_tv = DensityUtil.dip2px(getActivity(), 135);
                                int bottom_tv = bottom - DensityUtil.sp2px(getActivity(), 5);
                                layTv.setMargins(left_tv, bottom_tv, 0, 0);
                                tv_point.setLayoutParams(layTv);
                                tv_point.setVisibility(View.VISIBLE);
                            }else if(t_value > -2.0 && t_value <= 0){
                                tv1.setText("0.00");
                                tv2.setText("-1.00");
                                tv3.setText("-2.00");

                                double bottomH = t_value / Double.parseDouble("-2.00");
                                int left = DensityUtil.dip2px(getActivity(), 130);
                                int bottom = DensityUtil.dip2px(getActivity(), 80);

                                bottom = (int) (bottom * bottomH);
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_point.getLayoutParams();
                                int w = DensityUtil.dip2px(getActivity(), 4f);
                                int h = DensityUtil.dip2px(getActivity(), 4f);
                                layoutParams.height = h;
                                layoutParams.width =w;
                                layoutParams.setMargins(left, bottom, 0, 0);
                                view_point.setLayoutParams(layoutParams);

                                view_point.setVisibility(View.VISIBLE);

                                //补齐数
                                FrameLayout.LayoutParams layTv = (FrameLayout.LayoutParams) tv_point.getLayoutParams();
                                int left_tv = DensityUtil.dip2px(getActivity(), 135);
                                int bottom_tv = bottom - DensityUtil.sp2px(getActivity(), 5);
                                layTv.setMargins(left_tv, bottom_tv, 0, 0);
                                tv_point.setLayoutParams(layTv);
                                tv_point.setVisibility(View.VISIBLE);
                            }else if(t_value >= -4.0 && t_value <= -2.0){
                                tv1.setText("-2.00");
                                tv2.setText("-3.00");
                                tv3.setText("-4.00");

                                double bottomH = (t_value + 2) /(-2);
                                int left = DensityUtil.dip2px(getActivity(), 130);
                                int bottom = DensityUtil.dip2px(getActivity(), 80);

                                bottom = (int) (bottom * bottomH);
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_point.getLayoutParams();
                                int w = DensityUtil.dip2px(getActivity(), 4f);
                                int h = DensityUtil.dip2px(getActivity(), 4f);
                                layoutParams.height = h;
                                layoutParams.width =w;
                                layoutParams.setMargins(left, bottom, 0, 0);
                                view_point.setLayoutParams(layoutParams);
                                view_point.setVisibility(View.VISIBLE);

                                //补齐数
                                FrameLayout.LayoutParams layTv = (FrameLayout.LayoutParams) tv_point.getLayoutParams();
                                int left_tv = DensityUtil.dip2px(getActivity(), 135);
                                int bottom_tv = bottom - DensityUtil.sp2px(getActivity(), 5);
                                layTv.setMargins(left_tv, bottom_tv, 0, 0);
                                tv_point.setLayoutParams(layTv);
                                tv_point.setVisibility(View.VISIBLE);
                            }
                        }

                        // Reached after a full parse even when the report has no T value; in that
                        // case the only verdict shown is the missing-T text.
                        successShow();

                    }else if(status.equals("2")){
                        emptyShow();
                    }else{
                        // A non-empty unknown status shows the server's message field. Reading
                        // that field can itself throw JSONException, and the catch below then
                        // shows the parse-error message instead.
                        if(!TextUtils.isEmpty(status)){
                            failShow();
                            String info = object.getString("message");
                            showToast(info);
                        }else{
                            failShow();
                            showToast("返回状态错误");
                        }

                    }
                } catch (JSONException e) {
                    // Any JSON problem, including a missing field, blanks the screen and reports a
                    // parse error. The report layout is not shown.
                    Log.e("json", "==>"+e.getMessage());
                    failShow();
                    showToast("数据解析错误");
                }
                // Reached after every branch of the try, including the catch; the early returns
                // above cancel the indicator themselves.
                tu.cancel();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network and HTTP failures show the retry panel rather than the blank state, so
                // the user can ask again.
                Log.e("error", "==>"+arg0.toString());
                tu.cancel();
                failClient();
            }});

        // Add the request to the RequestQueue.
        stringRequest.setTag(BmdFragment.this);
        // The request is tagged with the fragment, so onDestroy's cancelAll on that tag drops
        // exactly this fragment's pending requests.
        mQueue.add(stringRequest);
    }

    /**
     * Report layout: hides both notices and shows the scroll view with the results.
     */
    private void successShow() {
        tv_none.setVisibility(View.GONE);

        ll_none.setVisibility(View.GONE);

        sv.setVisibility(View.VISIBLE);
    }

    /**
     * No-report layout: shows only the tv_none notice.
     */
    private void emptyShow() {
        tv_none.setVisibility(View.VISIBLE);

        ll_none.setVisibility(View.GONE);

        sv.setVisibility(View.GONE);
    }

    /**
     * Blank state used while loading and on server or parse failures. INVISIBLE keeps tv_none's
     * space in the layout, while GONE removes the other two from it.
     */
    private void failShow(){
        tv_none.setVisibility(View.INVISIBLE);

        ll_none.setVisibility(View.GONE);

        sv.setVisibility(View.GONE);
    }

    /**
     * Network failure layout: shows only the ll_none panel, whose btn_none retries.
     */
    private void failClient(){
        tv_none.setVisibility(View.GONE);

        ll_none.setVisibility(View.VISIBLE);

        sv.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancelling by tag stops pending responses from reaching their listeners, so they do not
        // update views of a destroyed fragment. stop then halts the queue's dispatch threads.
        if(mQueue != null){
            mQueue.cancelAll(BmdFragment.this);
            mQueue.stop();
        }
        super.onDestroy();
    }

    private void showToast(String msg){
        // One Toast is reused and its text replaced, so rapid messages update the visible toast
        // instead of queueing one after another. It is centred on the screen.
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }
}

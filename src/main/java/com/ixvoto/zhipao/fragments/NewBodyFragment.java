/*
 * Fetches one user's body-composition report from the server with a Volley string request and
 * fills several dozen text views with its values. onCreateView binds the views, creates the
 * request queue once and starts getdata. The response listener parses the JSON, writes each
 * present value into its view, writes basic personal details into static views of
 * RtsfProfileFragment, and then picks a display state. The four state helpers toggle the same
 * three views (tv_none, ll_none, sv), so at most one of them is visible at a time. The retry
 * button reruns the fetch, setUserVisibleHint decides whether a loading toast appears, and
 * onDestroy cancels pending requests.
 */
package com.ixvoto.zhipao.fragments;

import android.content.Context;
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

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBodyFragment extends Fragment {


    /**
     * Each view is filled only when its JSON value is present, otherwise it keeps the layout's
     * text or the text from an earlier response. Every bz-prefixed view takes the s-prefixed key
     * paired with its counterpart's key: for example bzyb gets "sras" while yb gets "ras", and
     * bztz gets "swei" while zftz gets "wei".
     */
    private TextView qztz,//去脂体重
            tz,//体重
            jrl,//肌肉量
            xbny, //细胞内液
            xbwy, //细胞外液
            tdbz, //蛋白质
            wjy, //无机盐
            tzf,//体脂肪
            zftz, //分段分析
            zf_tzf,
            zf_qztz,
            zf_jrl,
            ggzl,
            bztz,
            bztzf,
            bzqztz,
            bzjrl,
            bz_ggjl,
            yb,
            zb,
            qg,
            yt,
            zt,
            bzyb,
            bzzb,
            bzqg,
            bzyt,
            bzzt,
            stzl,
            fptzfl,
            fpd,
            fbzf,
            nzzf,
            bzstzl, //标准分布体质量
            bzqzfl,
            bzfpd,
            bzfbzf,
            bznzzf,
            gltz, //功率体质量
            glbztz,
            gltztj,
            gljrtj,
            glzftj,
            jcrl,//基础热量
            rxrl, //日需热量
            rjrl,//日进热量
            zhpj1,
            zhpj2,
            zhpj3,
            fbfpl, //腹部测量
            zdjg,
            clr, //测量日
            clbh_tz, //测量和体重
            clbh_bmi,
            clbh_tzff,
            gjrl,
            pdjy; //评定和建议

    /**
     * Shown fully only by emptyShow; failShow makes it INVISIBLE, so it keeps its layout space but
     * the screen looks blank.
     */
    private TextView tv_none; //设置空值, 失败
    /**
     * Visible only in failClient, the state used when the request itself fails rather than when
     * the server reports a failure.
     */
    private LinearLayout ll_none; //连接失败
    /**
     * Holds the report views and is made visible only by successShow, after a response with status
     * "1" has been parsed without an exception.
     */
    private ScrollView sv;
    private RequestQueue mQueue;

    /**
     * Rebuilt on every getdata call; each response path, including the early return for an empty
     * body, cancels it.
     */
    private ToastUtils tu;
    private SharedPreferences shared;
    /**
     * Base address that the request path is appended to; getdata does nothing at all when it is
     * empty.
     */
    private final String APP = URLDATA.APP;
    /**
     * The user id is concatenated directly after "userid=", so this must stay the last part of the
     * path.
     */
    private final String urls="tapi/ffz/qry30002.action?userid=";
    /**
     * Preference file and key that getdata reads as a fallback when UserInfor.username is empty.
     */
    private final String SP_NAME = "zhipao";
    private final String USERNAME = "username";
    private String username = "";
    /**
     * Mirrors the last setUserVisibleHint value; it stays false until the host reports the
     * fragment as visible, and while false getdata shows no loading toast.
     */
    private boolean isShow = false;
    private Button btn_none;

    private SimpleDateFormat matter, matter1;
    private final String mode = "yyyyMMdd";
    private final String mode1 = "yyyy-MM-dd";




    /**
     * One Toast shared by every showToast call, so messages replace each other instead of stacking
     * up.
     */
    private Toast mToast;

    /**
     * Inflates the layout, binds every view, opens the preferences and starts the first fetch;
     * failShow runs before getdata so neither the report nor the error panel shows while the
     * request is in flight.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topView = inflater.inflate(R.layout.new_fragment_body, container, false);
        // The action bar belongs to the host activity, so this hides it for the whole activity,
        // not just for this fragment.
        getActivity().getActionBar().hide();


        tv_none = (TextView) topView.findViewById(R.id.tv_none);
        ll_none = (LinearLayout) topView.findViewById(R.id.ll_none);
        btn_none = (Button) topView.findViewById(R.id.btn_none);
        // failShow hides the error panel before the new request starts, so the panel reappears
        // only if this retry fails as well.
        btn_none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                failShow();
                getdata();
            }
        });

        sv = (ScrollView) topView.findViewById(R.id.sv);
        qztz = (TextView) topView.findViewById(R.id.qztz);
        tz = (TextView) topView.findViewById(R.id.tz);
        jrl = (TextView) topView.findViewById(R.id.jrl);
        xbny = (TextView) topView.findViewById(R.id.xbny);
        xbwy = (TextView) topView.findViewById(R.id.xbwy);
        tdbz = (TextView) topView.findViewById(R.id.dbz);
        wjy = (TextView) topView.findViewById(R.id.wjy);
        tzf = (TextView) topView.findViewById(R.id.tzf);
        zftz = (TextView) topView.findViewById(R.id.zftz);
        zf_tzf = (TextView) topView.findViewById(R.id.zf_tzf);
        zf_qztz = (TextView) topView.findViewById(R.id.zf_qztz);
        zf_jrl = (TextView) topView.findViewById(R.id.zf_jrl);
        ggzl = (TextView) topView.findViewById(R.id.ggzl);
        bztz = (TextView) topView.findViewById(R.id.bztz);
        bztzf = (TextView) topView.findViewById(R.id.bztzf);
        bzqztz = (TextView) topView.findViewById(R.id.bzqztz);
        zf_tzf = (TextView) topView.findViewById(R.id.zf_tzf);
        bzjrl = (TextView) topView.findViewById(R.id.bzjrl);
        bz_ggjl = (TextView) topView.findViewById(R.id.bz_ggjl);
        yb = (TextView) topView.findViewById(R.id.yb);
        zb = (TextView) topView.findViewById(R.id.zb);
        qg = (TextView) topView.findViewById(R.id.qg);
        yt = (TextView) topView.findViewById(R.id.yt);
        zt = (TextView) topView.findViewById(R.id.zt);
        bzyb = (TextView) topView.findViewById(R.id.bzyb);
        bzzb = (TextView) topView.findViewById(R.id.bzzb);
        bzqg = (TextView) topView.findViewById(R.id.bzqg);
        bzyt = (TextView) topView.findViewById(R.id.bzyt);
        bzzt = (TextView) topView.findViewById(R.id.bzzt);
        stzl = (TextView) topView.findViewById(R.id.stzl);
        fptzfl = (TextView) topView.findViewById(R.id.fptzfl);
        fpd = (TextView) topView.findViewById(R.id.fpd);
        fbzf = (TextView) topView.findViewById(R.id.fbzf);
        nzzf = (TextView) topView.findViewById(R.id.nzzf);
        bzstzl = (TextView) topView.findViewById(R.id.bzstzl);
        bzqzfl = (TextView) topView.findViewById(R.id.bzqzfl);
        bzfpd = (TextView) topView.findViewById(R.id.bzfpd);
        bzfbzf = (TextView) topView.findViewById(R.id.bzfbzf);
        bznzzf = (TextView) topView.findViewById(R.id.bznzzf);
        gltz = (TextView) topView.findViewById(R.id.gltz);
        glbztz = (TextView) topView.findViewById(R.id.glbztz);
        gltztj = (TextView) topView.findViewById(R.id.gltztj);
        gljrtj = (TextView) topView.findViewById(R.id.gljrtj);
        glzftj = (TextView) topView.findViewById(R.id.glzftj);
        jcrl = (TextView) topView.findViewById(R.id.jcrl);
        rxrl = (TextView) topView.findViewById(R.id.rxrl);
        rjrl = (TextView) topView.findViewById(R.id.rjrl);
        zhpj1 = (TextView) topView.findViewById(R.id.zhpj1);
        zhpj2 = (TextView) topView.findViewById(R.id.zhpj2);
        zhpj3 = (TextView) topView.findViewById(R.id.zhpj3);
        fbfpl = (TextView) topView.findViewById(R.id.fbfpl);
        zdjg = (TextView) topView.findViewById(R.id.zdjg);
        clr = (TextView) topView.findViewById(R.id.clr);
        clbh_tz = (TextView) topView.findViewById(R.id.clbh_tz);
        clbh_bmi = (TextView) topView.findViewById(R.id.clbh_bmi);
        clbh_tzff = (TextView) topView.findViewById(R.id.clbh_tzff);
        gjrl = (TextView) topView.findViewById(R.id.gjrl);
        pdjy = (TextView) topView.findViewById(R.id.pdjy);

        // The first view creation builds the queue and later ones reuse it. onDestroy cancels this
        // fragment's requests on it and stops it.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity());
        }
        // Must be assigned before getdata runs, because getdata reads the stored username from it.
        shared = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        failShow();
        getdata();
        return topView;
    }


    /**
     * Resolves the user id, builds the request URL and queues a GET request, then returns at once.
     * Volley delivers both listeners on the main thread, which lets them set view text and
     * visibility directly.
     */
    private void getdata() {
        if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
            return;
        }

        // The static UserInfor.username takes priority; the stored preference is read only when it
        // is empty, for example after the static value has been cleared.
        username = UserInfor.username;
        if (TextUtils.isEmpty(username)) {
            username = shared.getString(USERNAME, "");
        }
        // With no user id from either source the screen is left blank, and no request or toast is
        // issued.
        if (TextUtils.isEmpty(username)) {
            failShow();
            return;
        }
        // For user id "abc" this yields APP followed by "tapi/ffz/qry30002.action?userid=abc".
        String
                url=APP+urls+username;
        Log.e ("body", "=="+">"+url);

        // Created before the request is queued so that both listeners can cancel it; it is shown
        // only while the fragment is marked visible.
        tu = new ToastUtils(getActivity());
        if (isShow) {
            tu.showToastAlong();
        }

        StringRequest sr=new StringRequest (url, new Response.Listener<String>() {
            @Override
            public void onResponse (String result) {
                Log.e ("body result", "=="+">"+result);
                // An empty body, the literal text "null" or an empty JSON object counts as no
                // data. tu.cancel must run here because this return skips the cancel at the end of
                // the listener.
                if (  TextUtils.isEmpty(result)||result.equals("null")||result.equals("{}") ) {
                    failShow();
                    showToast("返回值为空");
                    //获取完成
                    tu.cancel();
                    return;
                }
                try {
                    // A body that is not valid JSON throws JSONException here and lands in the
                    // catch block below.
                    JSONObject results=new JSONObject (result);

                    // getString throws when "status" is missing and coerces numbers to text, so
                    // both a JSON 1 and a JSON "1" match the comparison below.
                    String
                            status=results.getString ("status");
                    if ( status.equals ("1") ) {

                        // 取得成功内容
                        JSONObject
                                data=results.getJSONObject ("data");
                        if ( data!=null) {
                            // All seven sections are read before any view is touched.
                            // getJSONObject throws when a key is missing or is not an object, so
                            // one missing section abandons the whole fill and no view changes at
                            // all.
                            JSONObject
                                    stcf=data.getJSONObject ("stcf");// 体成分分析
                            JSONObject
                                    zfjr=data.getJSONObject ("zfjr");// 肢段分析
                            JSONObject
                                    jdjr=data.getJSONObject ("jdjr");// 节段分析
                            JSONObject
                                    fpzd=data.getJSONObject ("fpzd");// 肥胖诊断
                            JSONObject
                                    zhpj=data.getJSONObject ("zhpj");// 综合评价

                            JSONObject
                                    bz=data.getJSONObject ("bz");// 标准
                            JSONObject
                                    jbxx=data.getJSONObject ("jbxx");// 基本信息


                            //客户信息设置
                            if ( jbxx!=null) {
                                //姓名: String name
                                String
                                        name=jbxx.getString ("name");
                                // getString returns the text "null" for a JSON null, so this check
                                // skips both JSON nulls and empty strings; the same test guards
                                // every value below.
                                if ( !name.equals ("null")&&!TextUtils.isEmpty (
                                        name) ) {
                                    // These are static views owned by RtsfProfileFragment, so this
                                    // response also updates that screen's name, age, sex and date
                                    // lines.
                                    RtsfProfileFragment.tv_name.setText (name);
                                }
                                //年龄: String age
                                String
                                        age=jbxx.getString ("age");
                                if ( !age.equals ("null")&&!TextUtils.isEmpty (
                                        age) ) {
                                    // Age "30" is shown as "30岁".
                                    RtsfProfileFragment.tv_birth.setText (age+
                                                              "岁");
                                }
                                //性别: String gen
                                String
                                        gen=jbxx.getString ("gen");
                                if ( !gen.equals ("null")&&!TextUtils
                                        .isEmpty (gen) ) {
                                    // Only "1" maps to 男; any other present value, such as "0" or
                                    // "2", maps to 女, and both texts end with a comma.
                                    if ( gen.equals ("1") ) {
                                        RtsfProfileFragment.tv_sex.setText ("男,");
                                    } else {
                                        RtsfProfileFragment.tv_sex.setText ("女,");
                                    }
                                }
                                //登记日期: String regdate
                                String
                                        regDate=jbxx.getString ("registerDate");
                                if ( !regDate.equals ("null")&&!TextUtils
                                        .isEmpty (regDate) ) {
                                    // The registration date is shown with 检测 appended, while the
                                    // bz section's registerDate goes to clr unchanged.
                                    RtsfProfileFragment.tv_time.setText (
                                            regDate+"检测");
                                }


                            }



                            if ( stcf!=null) {

                                // 体成分分析

                                String
                                        icf=stcf.getString ("icf");
                                if ( !icf.equals ("null")&&!TextUtils
                                        .isEmpty (icf) )
                                    xbny.setText (icf);
                                String
                                        ecf=stcf.getString ("ecf");
                                if ( !ecf.equals ("null")&&!TextUtils
                                        .isEmpty (ecf) )
                                    xbwy.setText (ecf);
                                String
                                        pro=stcf.getString ("pro");
                                String
                                        spr=stcf.getString ("spr");
                                // Written in two steps: pro alone first, then replaced by
                                // "pro(spr)" when spr is also present. For example pro "10.2" and
                                // spr "9.8" give "10.2(9.8)", while a null spr leaves "10.2".
                                if ( !pro.equals ("null")&&!TextUtils
                                        .isEmpty (pro) ) {
                                    tdbz.setText (pro);
                                }
                                if ( !pro.equals ("null")&&!TextUtils.isEmpty (pro)&&!spr.equals ("null")&&!TextUtils
                                        .isEmpty (spr) ) {
                                    tdbz.setText (pro+"("+spr+")");
                                }
                                String
                                        mm=stcf.getString ("mm");
                                if ( !mm.equals ("null")&&!TextUtils
                                        .isEmpty (mm) )
                                    wjy.setText (mm);
                                String
                                        fat=stcf.getString ("fat");
                                String
                                        spbf=stcf.getString ("spbf");
                                // Same two-step pattern as pro and spr: fat alone, then
                                // "fat(spbf)" when spbf is present.
                                if ( !fat.equals ("null")&&!TextUtils
                                        .isEmpty (fat) ) {
                                    tzf.setText (fat);
                                }
                                if ( !fat.equals ("null")&&!TextUtils.isEmpty (fat)&&!spbf.equals ("null")&&!TextUtils
                                        .isEmpty (spbf) )
                                    tzf.setText (fat+"("+spbf+")");
                                String
                                        slm=stcf.getString ("slm");
                                if ( !slm.equals ("null")&&!TextUtils
                                        .isEmpty (slm) )
                                    jrl.setText (slm);
                                String
                                        ssl=stcf.getString ("ssl");
                                // Uses a newline before the bracket, so slm "30.1" with ssl "28.0"
                                // shows as "30.1" on one line and "(28.0)" on the next; ffm/sff
                                // and wei/nwe below follow the same layout.
                                if ( !slm.equals ("null")&&!TextUtils.isEmpty (slm)&&!ssl.equals ("null")&&!TextUtils
                                        .isEmpty (ssl) )
                                    jrl.setText (slm+"\n("+ssl+")");
                                String
                                        ffm=stcf.getString ("ffm");
                                if ( !ffm.equals ("null")&&!TextUtils
                                        .isEmpty (ffm) )
                                    qztz.setText (ffm);
                                String
                                        sff=stcf.getString ("sff");
                                if ( !ffm.equals ("null")&&!TextUtils.isEmpty (ffm)&&!sff.equals ("null")&&!TextUtils
                                        .isEmpty (sff) )
                                    qztz.setText (ffm+"\n("+sff+")");
                                String
                                        wei=stcf.getString ("wei");
                                if ( !wei.equals ("null")&&!TextUtils
                                        .isEmpty (wei) )
                                    tz.setText (wei);
                                String
                                        nwe=stcf.getString ("nwe");
                                if ( !wei.equals ("null")&&!TextUtils.isEmpty (wei)&&!nwe.equals ("null")&&!TextUtils
                                        .isEmpty (nwe) )
                                    tz.setText (wei+"\n("+nwe+")");


                            }
                            // Unlike stcf, each key here goes to its own view and no values are
                            // combined, so a missing value leaves only its own view unchanged.
                            if ( zfjr!=null) {
                                // 肢段分析
                                String
                                        wei=zfjr.getString ("wei");
                                if ( !wei.equals ("null")&&!TextUtils
                                        .isEmpty (wei) )
                                    zftz.setText (wei);
                                String
                                        swei=zfjr.getString ("swei");
                                if ( !swei.equals ("null")&&!TextUtils
                                        .isEmpty (swei) )
                                    bztz.setText (swei);
                                String
                                        fat=zfjr.getString ("fat");
                                if ( !fat.equals ("null")&&!TextUtils
                                        .isEmpty (fat) )
                                    zf_tzf.setText (fat);
                                String
                                        sfat=zfjr.getString ("sfat");
                                if ( !sfat.equals ("null")&&!TextUtils
                                        .isEmpty (sfat) )
                                    bztzf.setText (sfat);
                                String
                                        ffm=zfjr.getString ("ffm");
                                if ( !ffm.equals ("null")&&!TextUtils
                                        .isEmpty (ffm) )
                                    zf_qztz.setText (ffm);
                                String
                                        sffm=zfjr.getString ("sffm");
                                if ( !sffm.equals ("null")&&!TextUtils
                                        .isEmpty (sffm) )
                                    bzqztz.setText (sffm);
                                String
                                        slm=zfjr.getString ("slm");
                                if ( !slm.equals ("null")&&!TextUtils
                                        .isEmpty (slm) )
                                    zf_jrl.setText (slm);
                                String
                                        sslm=zfjr.getString ("sslm");
                                if ( !sslm.equals ("null")&&!TextUtils
                                        .isEmpty (sslm) )
                                    bzjrl.setText (sslm);
                                String
                                        smm=zfjr.getString ("smm");
                                if ( !smm.equals ("null")&&!TextUtils
                                        .isEmpty (smm) )
                                    ggzl.setText (smm);
                                String
                                        ssmm=zfjr.getString ("ssmm");
                                if ( !ssmm.equals ("null")&&!TextUtils
                                        .isEmpty (ssmm) )
                                    bz_ggjl.setText (ssmm);


                            }

                            // Five value pairs, each value and its s-prefixed key written to
                            // separate views.
                            if ( jdjr!=null) {
                                //节段分析
                                String
                                        ras=jdjr.getString ("ras");
                                if ( !ras.equals ("null")&&! TextUtils
                                        .isEmpty (ras) )
                                    yb.setText (ras);
                                String
                                        sras=jdjr.getString ("sras");
                                if ( !sras.equals ("null")&&!TextUtils
                                        .isEmpty (sras) )
                                    bzyb.setText (sras);
                                String
                                        las=jdjr.getString ("las");
                                if ( !las.equals ("null")&&!TextUtils
                                        .isEmpty (las) )
                                    zb.setText (las);
                                String
                                        slas=jdjr.getString ("slas");
                                if ( !slas.equals ("null")&&!TextUtils
                                        .isEmpty (slas) )
                                    bzzb.setText (slas);
                                String
                                        trs=jdjr.getString ("trs");
                                if ( !trs.equals ("null")&&!TextUtils
                                        .isEmpty (trs) )
                                    qg.setText (trs);
                                String
                                        strs=jdjr.getString ("strs");
                                if ( !strs.equals ("null")&&!TextUtils
                                        .isEmpty (strs) )
                                    bzqg.setText (strs);
                                String
                                        rls=jdjr.getString ("rls");
                                if ( !rls.equals ("null")&&!TextUtils
                                        .isEmpty (rls) )
                                    yt.setText (rls);
                                String
                                        srls=jdjr.getString ("srls");
                                if ( !srls.equals ("null")&&!TextUtils
                                        .isEmpty (srls) )
                                    bzyt.setText (srls);
                                String
                                        lls=jdjr.getString ("lls");
                                if ( !lls.equals ("null")&&!TextUtils
                                        .isEmpty (lls) )
                                    zt.setText (lls);
                                String
                                        slls=jdjr.getString ("slls");
                                if ( !slls.equals ("null")&&!TextUtils
                                        .isEmpty (slls) )
                                    bzzt.setText (slls);


                            }

                            // Five value pairs; bmi, pbf, od, whr and vfa go to one column and
                            // their s-prefixed keys to the matching bz views.
                            if ( fpzd!=null) {
                                //肥胖诊断
                                String
                                        bmi=fpzd.getString ("bmi");
                                if ( !bmi.equals ("null")&&!TextUtils
                                        .isEmpty (bmi) )
                                    stzl.setText (bmi);
                                String
                                        sbmi=fpzd.getString ("sbmi");
                                if ( !sbmi.equals ("null")&&!TextUtils
                                        .isEmpty (sbmi) )
                                    bzstzl.setText (sbmi);
                                String
                                        pbf=fpzd.getString ("pbf");
                                if ( !pbf.equals ("null")&&!TextUtils
                                        .isEmpty (pbf) )
                                    fptzfl.setText (pbf);
                                String
                                        spbf=fpzd.getString ("spbf");
                                if ( !spbf.equals ("null")&&!TextUtils
                                        .isEmpty (spbf) )
                                    bzqzfl.setText (spbf);
                                String
                                        od=fpzd.getString ("od");
                                if ( !od.equals ("null")&&!TextUtils
                                        .isEmpty (od) )
                                    fpd.setText (od);
                                String
                                        sod=fpzd.getString ("sod");
                                if ( !sod.equals ("null")&&!TextUtils
                                        .isEmpty (sod) )
                                    bzfpd.setText (sod);
                                String
                                        whr=fpzd.getString ("whr");
                                if ( !whr.equals ("null")&&!TextUtils
                                        .isEmpty (whr) )
                                    fbzf.setText (whr);
                                String
                                        swhr=fpzd.getString ("swhr");
                                if ( !swhr.equals ("null")&&!TextUtils
                                        .isEmpty (swhr) )
                                    bzfbzf.setText (swhr);
                                String
                                        vfa=fpzd.getString ("vfa");
                                if ( !vfa.equals ("null")&&!TextUtils
                                        .isEmpty (vfa) )
                                    nzzf.setText (vfa);
                                String
                                        svfa=fpzd.getString ("svfa");
                                if ( !svfa.equals ("null")&&!TextUtils
                                        .isEmpty (svfa) )
                                    bznzzf.setText (svfa);


                            }

                            // Each key goes to its own view; the "scr" value is written to zhpj2.
                            if ( zhpj!=null) {
                                //综合评价
                                String
                                        wei=zhpj.getString ("wei");
                                if ( !wei.equals ("null")&&!TextUtils
                                        .isEmpty (wei) )

                                    gltz.setText (wei);
                                String
                                        nwe=zhpj.getString ("nwe");
                                if ( !nwe.equals ("null")&&!TextUtils
                                        .isEmpty (nwe) )
                                    glbztz.setText (nwe);
                                String
                                        cwe=zhpj.getString ("cwe");
                                if ( !cwe.equals ("null")&&!TextUtils
                                        .isEmpty (cwe) )
                                    gltztj.setText (cwe);
                                String
                                        cfa=zhpj.getString ("cfa");
                                if ( !cfa.equals ("null")&&!TextUtils
                                        .isEmpty (cfa) )
                                    glzftj.setText (cfa);
                                String
                                        csl=zhpj.getString ("csl");
                                if ( !csl.equals ("null")&&!TextUtils
                                        .isEmpty (csl) )
                                    gljrtj.setText (csl);
                                String
                                        bmr=zhpj.getString ("bmr");
                                if ( !bmr.equals ("null")&&!TextUtils
                                        .isEmpty (bmr) )
                                    jcrl.setText (bmr);
                                String
                                        drc=zhpj.getString ("drc");
                                if ( !drc.equals ("null")&&!TextUtils
                                        .isEmpty (drc) )
                                    rxrl.setText (drc);
                                String
                                        dre=zhpj.getString ("dre");
                                if ( !dre.equals ("null")&&!TextUtils
                                        .isEmpty (dre) )
                                    rjrl.setText (dre);
                                String
                                        scr=zhpj.getString ("scr");
                                if ( !scr.equals ("null")&&!TextUtils
                                        .isEmpty (scr) )
                                    zhpj2.setText (scr);

                            }
                            // Some keys repeat names used in other sections (whr, wei, bmi, pbf,
                            // smm), but these values come from the bz object and go to different
                            // views.
                            if ( bz!=null) {
                                //标准
                                String
                                        whr=bz.getString ("whr");
                                if ( !whr.equals ("null")&&!TextUtils
                                        .isEmpty (whr) )
                                    fbfpl.setText (whr);
                                String
                                        figurestr=bz.getString ("figurestr");
                                if ( !figurestr.equals ("null")&&!TextUtils
                                        .isEmpty (figurestr) )
                                    zdjg.setText (figurestr);
                                String
                                        regdate=bz.getString ("registerDate");
                                if ( !regdate.equals ("null")&&!TextUtils
                                        .isEmpty (regdate) )
                                    clr.setText (regdate);
                                String
                                        wei=bz.getString ("wei");
                                if ( !wei.equals ("null")&&!TextUtils
                                        .isEmpty (wei) )
                                    clbh_tz.setText (wei);
                                String
                                        bmi=bz.getString ("bmi");
                                if ( !bmi.equals ("null")&&!TextUtils
                                        .isEmpty (bmi) )
                                    clbh_bmi.setText (bmi);
                                String
                                        pbf=bz.getString ("pbf");
                                if ( !pbf.equals ("null")&&!TextUtils
                                        .isEmpty (pbf) )
                                    clbh_tzff.setText (pbf);
                                String
                                        smm=bz.getString ("smm");
                                if ( !smm.equals ("null")&&!TextUtils
                                        .isEmpty (smm) )
                                    gjrl.setText (smm);
                            }
                        }
                        // Runs whenever status is "1" and no exception was thrown, even when every
                        // value was null and no view changed.
                        successShow();
                    } else if ( status.equals ("2") ) {
                        // Status "2" is the only status that shows the empty-data message.
                        emptyShow();
                    } else if ( !TextUtils.isEmpty (status) ) {
                        // getString throws when "message" is missing, so the catch block runs and
                        // replaces this outcome with the parse-error toast.
                        failShow();
                        showToast(results.getString ("message"));
                    }else {
                        // Reached only when status is present but is an empty string.
                        failShow();
                        showToast("返回状态错误");
                    }

                } catch ( JSONException e ) {
                    // Covers a malformed body, a missing status, a missing section or any missing
                    // field, because every getString and getJSONObject call throws on a missing
                    // key.
                    Log.e ("json", "=="+">"+e.getMessage ());
                    failShow();
                    showToast("数据解析错误");
                }

                //获取完成
                tu.cancel();
            }
        }, new Response.ErrorListener (

        ) {
            // Handles network and HTTP failures; it shows the error panel rather than the blank
            // state, so the user can retry.
            @Override
            public void onErrorResponse (VolleyError volleyError) {
                Log.e ("error", "=="+">"+volleyError.toString ());
                tu.cancel();
                failClient();
            }
        } );

        // tagged so that onDestroy can cancel it
        sr.setTag (this);
        // The request runs asynchronously, and one of the two listeners completes the screen
        // update later.
        mQueue.add (sr);
    }

    /**
     * The only state in which the report is shown.
     */
    private void successShow() {
        tv_none.setVisibility (View.GONE);
        ll_none.setVisibility (View.GONE);
        sv.setVisibility (View.VISIBLE);
    }

    /**
     * Shows only the empty-data message.
     */
    private void emptyShow(){
        tv_none.setVisibility (View.VISIBLE);
        ll_none.setVisibility (View.GONE);
        sv.setVisibility (View.GONE);
    }

    /**
     * Hides everything, with tv_none kept INVISIBLE rather than GONE. This state is used while
     * loading, when no user id is found, and for server-reported or parsing failures.
     */
    private void failShow(){
        tv_none.setVisibility (View.INVISIBLE);
        ll_none.setVisibility (View.GONE);
        sv.setVisibility (View.GONE);
    }

    /**
     * Shows only the error panel; the retry button leaves this state by calling failShow.
     */
    private void failClient(){
        tv_none.setVisibility (View.GONE);
        ll_none.setVisibility (View.VISIBLE);
        sv.setVisibility (View.GONE);
    }

    /**
     * Only records the flag; hosts may call this before onCreateView, and the flag takes effect on
     * the next getdata call.
     */
    @Override
    public void setUserVisibleHint (boolean isVisibleToUser) {
        super.setUserVisibleHint (isVisibleToUser);
        // A later change of visibility does not show or hide a loading toast that is already
        // running.
        isShow = isVisibleToUser;
    }

    @Override
    public void onStop () {
        super.onStop ();
    }

    /**
     * Cancels requests tagged with this fragment so their listeners never run against a destroyed
     * fragment, then stops the queue's worker threads.
     */
    @Override
    public void onDestroy () {

        if ( mQueue!=null ) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy ();
    }


    //防止重复弹出，只显示一次
    private void showToast(String text) {
        // The first call creates the toast and centres it; later calls only swap the text and show
        // it again, so the centring is set once.
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

}

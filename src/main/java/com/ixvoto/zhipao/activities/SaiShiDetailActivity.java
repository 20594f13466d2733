/*
 * Shows the details of a published event. Every value arrives as a string extra on the launching
 * intent, is read once in initviews and is put on its view, with empty or literal "null" values
 * replaced by a placeholder through getText. An image name, when present, is appended to a fixed
 * base path and loaded by Universal Image Loader with the options built in onCreate, so those
 * options must exist before initviews runs. The introduction is rendered as HTML, and both the
 * back button and the Back key close the screen with a slide-out animation.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.tools.FadeInRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yeyclude.tools.DensityUtil;

/**
 * 类的功能描述: 赛事发布详情页面
 */
public class SaiShiDetailActivity extends Activity implements View.OnClickListener {
    private ImageButton ibtn_back;
    /**
     * Built in onCreate before initviews, which uses it for the image load.
     */
    private DisplayImageOptions options;
    private ImageView image;
    private TextView tv_name;
    private TextView zbf;
    private TextView cbf;
    private TextView lxr;
    private TextView lxrdh;
    private TextView hddd;
    private TextView ssbmsj;
    private TextView ssjj;
    private TextView jj;
    /**
     * The s_ fields hold the raw extras; any of them is null when the caller leaves it out.
     */
    private String s_image;
    private String s_tv_name;
    private String s_zbf;
    private String s_cbf;
    private String s_lxr;
    private String s_lxrdh;
    private String s_hddd;
    private String s_ssbmsj;
    private String s_ssjj;
    private String s_jj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saishi_detail);
        getActionBar().hide();// 隐藏系统actionbar
        // imageLoader配置
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_null_pic) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.bg_null_pic) // 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .considerExifParams(true)
                .displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(this, 0), 300))
                .build();// 构建完成
        // Must come after the options are built, since initviews starts the image load.
        initviews();
    }

    /**
     * 用于初始化页面控件
     */
    private void initviews() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);// 返回按钮
        ibtn_back.setOnClickListener(this);
        // This view's id comes from the com.belrovio.ui R class, not the app's own R.
        image = (ImageView) findViewById(com.belrovio.ui.R.id.image);
        tv_name = (TextView) findViewById(R.id.name);
        zbf = (TextView) findViewById(R.id.zbf);
        cbf = (TextView) findViewById(R.id.cbf);
        lxr = (TextView) findViewById(R.id.lxr);
        lxrdh = (TextView) findViewById(R.id.lxrdh);
        hddd = (TextView) findViewById(R.id.hddd);
        ssbmsj = (TextView) findViewById(R.id.ssbmsj);
        ssjj = (TextView) findViewById(R.id.ssjj);
        jj = (TextView) findViewById(R.id.jj);
        //图片地址
        s_image = getIntent().getStringExtra("s_image");
        //名字
        s_tv_name = getIntent().getStringExtra("s_tv_name");
        //主办方
        s_zbf = getIntent().getStringExtra("s_zbf");
        //承办方
        s_cbf = getIntent().getStringExtra("s_cbf");
        //联系人
        s_lxr = getIntent().getStringExtra("s_lxr");
        //联系人电话
        s_lxrdh = getIntent().getStringExtra("s_lxrdh");
        //活动地点
        s_hddd = getIntent().getStringExtra("s_hddd");
        //赛事报名时间
        s_ssbmsj = getIntent().getStringExtra("s_ssbmsj");
        //赛事介绍
        s_ssjj = getIntent().getStringExtra("s_ssjj");
        //简介
        s_jj = getIntent().getStringExtra("s_jj");

        // No image request is made for a missing or "null" name; otherwise a failed load shows
        // bg_null_pic.
        if (!TextUtils.isEmpty(s_image) && !s_image.equals("null")) {
            ImageLoader.getInstance().displayImage("http://www.preview-host.example/app_mobile/preview/" + s_image, image, options);
        }
        // Because the argument is a String, this calls the private getText below and not
        // Activity's getText(int); e.g. null or "null" becomes the placeholder.
        tv_name.setText(getText(s_tv_name));
        zbf.setText(getText(s_zbf));
        cbf.setText(getText(s_cbf));
        lxr.setText(getText(s_lxr));
        lxrdh.setText(getText(s_lxrdh));
        hddd.setText(getText(s_hddd));
        ssbmsj.setText(getText(s_ssbmsj));
        // The introduction may carry HTML markup, so it is parsed first; the placeholder passes
        // through as plain text.
        ssjj.setText(Html.fromHtml(getText(s_ssjj)));
        jj.setText(getText(s_jj));
    }

    /**
     * Treats null, "" and the literal "null" as no data, e.g. getText("null") returns "暂无信息" while
     * getText("Park") returns "Park".
     */
    private String getText(String s) {
        if(!TextUtils.isEmpty(s)&&!s.equals("null")){
            return s;
        }else{
            return "暂无信息";
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:// 返回
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

        }

    }


    @Override
    protected void onDestroy() {
        // Holds no resources of its own, so it only calls through.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the slide-out animation; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

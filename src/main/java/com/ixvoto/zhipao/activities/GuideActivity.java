/*
 * Decides at start-up whether to show the three-page intro pager or go straight to LoginActivity.
 * It compares the version name saved under "version" in the "zhipao" preferences with the
 * installed package's version name. A missing saved value, or a different non-empty current one,
 * shows the pager; otherwise toLogin opens login and finishes. Nothing in this class writes the
 * saved version.
 */
package com.ixvoto.zhipao.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.adapters.GuideAdapter;
import com.ixvoto.zhipao.views.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
	private ViewPager pager;// 页面
	private GuideAdapter guideAdapter;// 适配器
	private List<View> listviews;// View列表
	private CirclePageIndicator indicator;
	private SharedPreferences shared;
	private final static String ISFIRST = "version";
	private String vo = "";
	private String vn = "";
	private final static String SP_NAME = "zhipao";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		vo = shared.getString(ISFIRST, "");
		try {
			// If the package lookup fails, vn stays empty, and with a saved version present the
			// screen goes to login.
			vn = getVersionName();
		} catch (Exception e) {
			Log.e("vn","=>"+e.toString());
		}
		if (TextUtils.isEmpty(vo)) {
			initview();
		} else {

			// For example, saved "1.0" and current "1.1" shows the pager, while a current "1.0" or
			// an empty one goes to login.
			if (!vo.equals(vn) && !TextUtils.isEmpty(vn)) {
				initview();
			} else {
				toLogin();
			}
		}

	}

	/** 初始化页面 */
	@SuppressLint("InflateParams")
	private void initview() {
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		// 初始化Views
		listviews = new ArrayList<View>();
		View v1 = LayoutInflater.from(this).inflate(R.layout.guideview1, null);
		View v2 = LayoutInflater.from(this).inflate(R.layout.guideview2, null);
		View v3 = LayoutInflater.from(this).inflate(R.layout.guideview3, null);
		listviews.add(v1);
		listviews.add(v2);
		listviews.add(v3);

		guideAdapter = new GuideAdapter(this, listviews);
		pager.setAdapter(guideAdapter);
		indicator.setViewPager(pager);
		// The 4 dp radius is converted to pixels; at density 2.0 it becomes 8 px.
		final float density = getResources().getDisplayMetrics().density;
		indicator.setRadius(4 * density);
		// Unselected pages are drawn as transparent dots with a white outline, and the current
		// page as a filled white dot.
		indicator.setPageColor(0x00000000);
		indicator.setFillColor(0xFFFFFFFF);
		indicator.setStrokeColor(0xFFFFFFFF);

	}

	/**
	 * 获取当前应用程序的版本名
	 * 
	 * @return 当前应用程序的版本名
	 */
	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void toLogin() {
		Intent intent = new Intent(GuideActivity.this,
				LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Finishing after starting login keeps this screen off the back stack.
		finish();
	}
}

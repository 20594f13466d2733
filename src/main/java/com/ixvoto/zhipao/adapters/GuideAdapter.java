/*
 * Pages a fixed list of guide views inside a ViewPager. When the button on a page is tapped, it
 * stores the app's version name in private shared preferences, starts the login screen and
 * finishes the host. The constructor opens the preferences and one editor, which every later save
 * reuses. The context passed in must be an Activity, because the click handler casts it to call
 * overridePendingTransition and finish.
 */
package com.ixvoto.zhipao.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.LoginActivity;

import java.util.List;

public class GuideAdapter extends PagerAdapter {
	private List<View> listViews;
	private Context scontext;
	private SharedPreferences.Editor editor;
	private SharedPreferences shared;
	private String appversion;//当前APP版本号
	private static final String SP_NAME="zhipao";
	private static final String ISFIRST="version";
	/**
	 * The editor is created once here and reused by every setGuided call.
	 */
	public GuideAdapter(Context content,List<View> list){
		this.listViews=list;
		this.scontext=content;
		shared = scontext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		editor=shared.edit();
	}
	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page key is the page view itself, as returned by instantiateItem, so an equality
		// check is enough.
		return view.equals(object);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page goes in at child index 0, and the same view is returned so that
		// isViewFromObject and destroyItem can match it.
		container.addView(listViews.get(position),0);
		final Button btn=(Button)container.findViewById(R.id.btn);
		btn.setOnClickListener(Button_OnClickListener);
		return listViews.get(position);
	}
	//按钮点击事件
	private View.OnClickListener Button_OnClickListener =  new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The version is saved before the login activity starts and the current one finishes.
			setGuided();
			Intent intent=new Intent(scontext,LoginActivity.class);
			scontext.startActivity(intent);
			((Activity) scontext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			((Activity) scontext).finish();
			
		}
	};
	
	/**
	 * If reading the version name throws, the error is only logged and appversion keeps its
	 * previous value, which is null before the first successful read; that value is written
	 * anyway.
	 */
	private void setGuided(){
		try {
			appversion = getVersionName();
		} catch (Exception e) {
			Log.e("getversion","==>"+e.toString());
		}
		
		editor.putString(ISFIRST, appversion);
		editor.commit();
	}
	
	/**
	 * Reads the versionName of this app's own package with no flags; a lookup failure propagates
	 * to setGuided.
	 */
	private String getVersionName() throws Exception
	{
		// 获取packagemanager的实例
		PackageManager packageManager = scontext.getPackageManager();
		// 按当前应用包名获取包信息
		PackageInfo packInfo = packageManager.getPackageInfo(scontext
				.getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}
}

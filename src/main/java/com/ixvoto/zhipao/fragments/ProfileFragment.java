/*
 * Shows the user's profile header, with an avatar and three tabs over a ViewPager of BmdFragment,
 * BodyFragment and HeartFragment. Tapping a tab row moves the pager to that index, and the
 * page-change listener calls toCurrent to recolor the labels and show the matching underline. Tab
 * rows, pages and indices 0 to 2 must stay in the same order in all three places. The name, birth,
 * sex and time views are public static and are cleared when the view is destroyed; this class
 * never writes text into them.
 */
package com.ixvoto.zhipao.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.MainActivity;
import com.ixvoto.zhipao.adapters.ProfilePagerAdapter;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.tools.FadeInRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yeyclude.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment implements OnClickListener {

	/**
	 * Static, so they can be reached without a fragment reference; they point into the live view
	 * only between onCreateView and onDestroyView and are null outside that span.
	 */
	public static TextView tv_name, tv_birth, tv_sex, tv_time;
	private ImageButton ibtn_back;
	private LinearLayout ll_bmd, ll_body, ll_artery;
	private TextView tv_bmd, tv_body, tv_artery;
	private View view_bmd, view_body, view_artery;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private ProfilePagerAdapter myAdapter;
	private ImageView iv_avatar;

	/**
	 * Base URL for avatars; UserInfor.avatar is appended to it as the file name.
	 */
	private final String AVATAR = "http://www.portal.example/trail/images/logo_personal/";

	private DisplayImageOptions options;
	
	/**
	 * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_profile, container, false);
		getActivity().getActionBar().hide();
		
		ibtn_back = (ImageButton) view.findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);

		ll_bmd = (LinearLayout) view.findViewById(R.id.ll_bmd);
		ll_bmd.setOnClickListener(this);
		tv_bmd = (TextView) view.findViewById(R.id.tv_bmd);
		view_bmd = (View) view.findViewById(R.id.view_bmd);

		ll_body = (LinearLayout) view.findViewById(R.id.ll_body);
		ll_body.setOnClickListener(this);
		tv_body = (TextView) view.findViewById(R.id.tv_body);
		view_body = (View) view.findViewById(R.id.view_body);

		ll_artery = (LinearLayout) view.findViewById(R.id.ll_artery);
		ll_artery.setOnClickListener(this);
		tv_artery = (TextView) view.findViewById(R.id.tv_artery);
		view_artery = (View) view.findViewById(R.id.view_artery);

		viewPager = (ViewPager) view.findViewById(R.id.viewPager);

		iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);

		tv_name = (TextView) view.findViewById(com.ixvoto.manage.R.id.tv_name);
		tv_birth = (TextView) view.findViewById(R.id.tv_birth);
		tv_sex = (TextView) view.findViewById(R.id.tv_sex);
		tv_time = (TextView) view.findViewById(R.id.tv_time);

		// Built on each view creation: the placeholder avatar shows for an empty URI or a failed
		// load, and images are cached on disk, scaled exactly to the view and decoded as RGB_565
		// at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.bg_null_avatar)
		.showImageOnFail(R.drawable.bg_null_avatar)
		.resetViewBeforeLoading(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(getActivity(), 28), 300))
		.build();
		
		// 设置头像
		String avatar = UserInfor.avatar;
		// The literal string "null" counts as no avatar, so the placeholder is set directly and no
		// network load happens.
		if(TextUtils.isEmpty(avatar)||avatar.equals("null")){
			iv_avatar.setImageResource(R.drawable.bg_null_avatar);
		}else{
			ImageLoader.getInstance().displayImage(AVATAR+avatar, iv_avatar, options);
		}

		// The order fixes the page indices used by onClick and toCurrent: 0 goes with ll_bmd, 1
		// with ll_body and 2 with ll_artery.
		fragments = new ArrayList<>();
		fragments.add(new BmdFragment());
		fragments.add(new BodyFragment());
		fragments.add(new HeartFragment());

		// The child fragment manager makes the pages belong to this fragment, and the offscreen
		// limit of 3 set below keeps all three pages alive while switching tabs.
		myAdapter = new ProfilePagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(myAdapter);

		// 设置页面切换监听
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// 预加载页数
		viewPager.setOffscreenPageLimit(3);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the static references so they do not keep the destroyed view hierarchy reachable.
		tv_name = null;
		tv_birth = null;
		tv_sex = null;
		tv_time = null;
	}

	// 设置页面切换监听
	public class GuidePageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// This is not called for the first page when the adapter is set, so the first tab's
			// look comes from the inflated layout.
			toCurrent(index);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:
			// Back starts MainActivity with the extra "to" set to 11 and a right-slide transition.
			Intent intent = new Intent(getActivity(), MainActivity.class);
			intent.putExtra("to", 11);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.ll_bmd:
			// Skips setCurrentItem when that tab is already showing, so no redundant page change
			// is fired.
			if (viewPager != null && viewPager.getCurrentItem() != 0) {
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.ll_body:
			if (viewPager != null && viewPager.getCurrentItem() != 1) {
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.ll_artery:
			if (viewPager != null && viewPager.getCurrentItem() != 2) {
				viewPager.setCurrentItem(2);
			}
			break;
		}
	}

	private void toCurrent(int index) {
		// The selected tab gets the word_blue color and a visible underline. The other two get the
		// fixed 0xff333333 color and an INVISIBLE underline, which keeps its space so the row does
		// not shift. An index outside 0 to 2 changes nothing.
		switch (index) {
		case 0:
			tv_bmd.setTextColor(getResources().getColor(R.color.word_blue));
			view_bmd.setVisibility(View.VISIBLE);

			tv_body.setTextColor(0xff333333);
			view_body.setVisibility(View.INVISIBLE);

			tv_artery.setTextColor(0xff333333);
			view_artery.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tv_bmd.setTextColor(0xff333333);
			view_bmd.setVisibility(View.INVISIBLE);

			tv_body.setTextColor(getResources().getColor(R.color.word_blue));
			view_body.setVisibility(View.VISIBLE);

			tv_artery.setTextColor(0xff333333);
			view_artery.setVisibility(View.INVISIBLE);
			break;
		case 2:

			tv_bmd.setTextColor(0xff333333);
			view_bmd.setVisibility(View.INVISIBLE);

			tv_body.setTextColor(0xff333333);
			view_body.setVisibility(View.INVISIBLE);

			tv_artery
					.setTextColor(getResources().getColor(R.color.word_blue));
			view_artery.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
}

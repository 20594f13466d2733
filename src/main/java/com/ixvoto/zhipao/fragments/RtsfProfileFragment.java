/*
 * Profile screen with the user's avatar, the personal info text views and a three-header tab strip
 * above a ViewPager. Tapping a header asks the pager for page 0, 1 or 2. The pager's page-change
 * listener then calls toCurrent, which turns the selected header blue with its underline visible
 * and turns the other headers grey with their underlines hidden. The avatar is loaded through
 * Universal Image Loader from a base URL plus UserInfor.avatar, with a placeholder drawable when
 * no avatar is set.
 */
package com.ixvoto.zhipao.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

public class RtsfProfileFragment extends Fragment implements OnClickListener{

	// 头像
	private ImageView iv_avatar;
	// 头像URL
	private final String AVATAR = "http://avatar-host.example/trail/images/logo_personal/";
	// 矿物质
	private LinearLayout ll_bmd;
	/**
	 * Each tab pairs a label, whose text color toCurrent switches, with an underline view, whose
	 * visibility toCurrent toggles.
	 */
	private TextView tv_bmd;
	private View view_bmd;
	// 人体概况
	private LinearLayout ll_body;
	private TextView tv_body;
	private View view_body;
	// 血管概况
	private LinearLayout ll_artery;
	private TextView tv_artery;
	private View view_artery;
	// 选项卡
	private ViewPager viewPager;
	// 返回键
	private ImageButton ibtn_back;
	// 个人信息
	public static TextView tv_name, tv_birth, tv_sex, tv_time;
	
	/**
	 * Page fragments in pager order; a position in this list is the index that onClick requests
	 * and that toCurrent styles.
	 */
	private List<Fragment> fragments;
	private ProfilePagerAdapter myAdapter;
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fc_fragment_profile, container, false);
		getActivity().getActionBar().hide();
		ibtn_back=(ImageButton)view.findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ll_bmd=(LinearLayout)view.findViewById(R.id.ll_bmd);
		ll_bmd.setOnClickListener(this);
		tv_bmd=(TextView)view.findViewById(R.id.tv_bmd);
		view_bmd=(View)view.findViewById(R.id.view_bmd);
		ll_body=(LinearLayout)view.findViewById(R.id.ll_body);
		ll_body.setOnClickListener(this);
		tv_body=(TextView)view.findViewById(R.id.tv_body);
		view_body=(View)view.findViewById(R.id.view_body);
		ll_artery=(LinearLayout)view.findViewById(R.id.ll_artery);
		ll_artery.setOnClickListener(this);
		tv_artery=(TextView)view.findViewById(R.id.tv_artery);
		view_artery=(View)view.findViewById(R.id.view_artery);
		viewPager=(ViewPager)view.findViewById(R.id.viewPager);

		iv_avatar=(ImageView)view.findViewById(R.id.iv_avatar);
		tv_name=(TextView)view.findViewById(com.ixvoto.manage.R.id.tv_name);
		tv_birth=(TextView)view.findViewById(R.id.tv_birth);
		tv_sex=(TextView)view.findViewById(R.id.tv_sex);
		tv_time=(TextView)view.findViewById(R.id.tv_time);
		
		// The options show bg_null_avatar for an empty URI or a failed load, reset the view before
		// each load, and cache on disk. They decode to RGB_565, which uses less memory per pixel
		// than ARGB_8888, and display through FadeInRoundedBitmapDisplayer, given 28dp converted
		// to pixels for this screen's density.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.bg_null_avatar)
				.showImageOnFail(R.drawable.bg_null_avatar)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(getActivity(), 28), 300))
				.build(); // 构建完成

		// Null, empty and the literal text "null" all count as no avatar. For example, "abc.png"
		// loads AVATAR + "abc.png", while "null" sets the placeholder directly without any
		// request.
		String avatar = UserInfor.avatar;
		if (!TextUtils.isEmpty(avatar) && !avatar.equals("null")) {
			ImageLoader.getInstance().displayImage(AVATAR + avatar, iv_avatar,
					options);
		} else {
			iv_avatar.setImageResource(R.drawable.bg_null_avatar);
		}
		
		fragments=new ArrayList<Fragment>();
		fragments.add(new NewBodyFragment());
		// This fragment's child manager owns the page fragments, not the activity's fragment
		// manager.
		myAdapter=new ProfilePagerAdapter(getChildFragmentManager(), fragments);
		// The listener is attached together with the adapter, so every page change restyles the
		// tabs, whether it comes from a swipe or from setCurrentItem in onClick.
		viewPager.setAdapter(myAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		// Keeps one page on each side of the current one alive, so moving to an adjacent tab does
		// not rebuild that page.
		viewPager.setOffscreenPageLimit(1);
		return view;
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			Intent intent3=new Intent(getActivity(),MainActivity.class);
			intent3.putExtra("to", 11);
			startActivity(intent3);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.ll_bmd:
			// Each header case checks for a null pager and skips setCurrentItem when that page is
			// already current, so a tap on the active tab does nothing.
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
		default:
			break;
		}
	}
	
	/**
	 * Only onPageSelected does any work; the scroll callbacks are empty, so tab styling changes
	 * once per selection and not on every scroll frame.
	 */
	public class GuidePageChangeListener implements OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			toCurrent(position);
		}
		
	}
	
	// 切换导航栏显示
	private void toCurrent(int index) {
		// An index outside 0 to 2 falls to default and leaves the styling unchanged. The selected
		// blue comes from the word_blue resource, and unselected labels use a fixed grey of
		// #ff333333.
		switch (index) {
		case 0:
			tv_bmd.setTextColor(getResources().getColor(R.color.word_blue));
			view_bmd.setVisibility(View.VISIBLE);

			tv_body.setTextColor(Color.parseColor("#ff333333"));
			view_body.setVisibility(View.INVISIBLE);

			tv_artery.setTextColor(Color.parseColor("#ff333333"));
			view_artery.setVisibility(View.INVISIBLE);
			break;

		case 1:
			tv_bmd.setTextColor(Color.parseColor("#ff333333"));
			view_bmd.setVisibility(View.INVISIBLE);

			tv_body.setTextColor(getResources().getColor(R.color.word_blue));
			view_body.setVisibility(View.VISIBLE);

			tv_artery.setTextColor(Color.parseColor("#ff333333"));
			view_artery.setVisibility(View.INVISIBLE);
			break;

		case 2:
			tv_bmd.setTextColor(Color.parseColor("#ff333333"));
			view_bmd.setVisibility(View.INVISIBLE);

			tv_body.setTextColor(Color.parseColor("#ff333333"));
			view_body.setVisibility(View.INVISIBLE);

			tv_artery.setTextColor(getResources().getColor(R.color.word_blue));
			view_artery.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
}

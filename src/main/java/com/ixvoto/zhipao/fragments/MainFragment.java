/*
 * Drives the home screen: it inflates the layout, wires buttons, grids and drawer entries to this
 * fragment or to inline listeners, and starts three loads whose replies fill the view. toPlan
 * sends two Volley requests for the recommended and the completed exercise plan and stores the
 * energy target in kk, which ChangePlan and confirmDialog later use to switch plans and then
 * reload. getMainData fills two icon grids and a scrolling news strip from one index response, and
 * getSaishi fills the bottom grid through ZhiDaoBiz. All Volley requests share mQueue, and onStop
 * cancels the ones tagged with this fragment.
 */
package com.ixvoto.zhipao.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belrovio.net.http.BizListener;
import com.belrovio.utils.gps.GpsUtils;
import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.manage.all.biz.ZhiDaoBiz;
import com.ixvoto.manage.all.model.GetNewsActivityListResp;
import com.ixvoto.manage.all.service.Global;
import com.ixvoto.manage.all.utils.ZhiDaoSpUtils;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.MyApp;
import com.ixvoto.zhipao.activities.AssessActivity;
import com.ixvoto.zhipao.activities.CommonListActivity;
import com.ixvoto.zhipao.activities.DetailActivity;
import com.ixvoto.zhipao.activities.JFShopActivity;
import com.ixvoto.zhipao.activities.JianSActivity;
import com.ixvoto.zhipao.activities.JiaoLianListActivity;
import com.ixvoto.zhipao.activities.LoginActivity;
import com.ixvoto.zhipao.activities.MoreNewsActivity;
import com.ixvoto.zhipao.activities.PresentActivity;
import com.ixvoto.zhipao.activities.ProfileActivity3;
import com.ixvoto.zhipao.activities.RegisterActivity;
import com.ixvoto.zhipao.activities.SaiShiListActivity;
import com.ixvoto.zhipao.activities.TrackActivity;
import com.ixvoto.zhipao.activities.huodong.HuodongActivity;
import com.ixvoto.zhipao.adapters.GridAdapter;
import com.ixvoto.zhipao.adapters.GridAdapter_two;
import com.ixvoto.zhipao.adapters.NewsListAdapter;
import com.ixvoto.zhipao.adapters.XyNewsListAdapter;
import com.ixvoto.zhipao.data.JSONDATA;
import com.ixvoto.zhipao.event.SportEvent;
import com.ixvoto.zhipao.modes.Ad;
import com.ixvoto.zhipao.modes.MainBean;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.tools.FinishEvent;
import com.ixvoto.zhipao.views.NoScrollGridView;
import com.ixvoto.zhipao.views.ScrollTopView;
import com.google.gson.Gson;
import com.ixvoto.zhipao.tools.FadeInRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yeyclude.tools.DensityUtil;
import com.yeyclude.views.MyListView;
import com.yeyclude.views.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MainFragment extends Fragment implements OnClickListener {

	/**
	 * Static flag shared with other classes; set to true each time this fragment builds its view
	 * and never reset here.
	 */
	public static boolean isMain;

	/**
	 * Values passed as the "to" extra to TrackActivity to choose which screen it opens;
	 * REQUEST_ENABLE_BT is the request code that onActivityResult matches after the system
	 * Bluetooth prompt.
	 */
	private final int NEARBY = 0x04;
	private final int EXIT = 0x0E;
	private final int REQUEST_ENABLE_BT = 0x10;

	private final int RANK = 0x05;
	private final int PROFILE = 0x06;
	private final int MINE = 0x07;

	private final String APP = URLDATA.APP;
	private final String APP2 = "http://app.sport-site.example/index.php";
	private final String AVATAR = "http://www.sport-site.example/trail/images/logo_personal/";
	private final String Coding = "utf-8";
	private final String USERID = "&userid=";
	private final String urls = "?action=app&do=index";
	private final String url1 = "http://admin.health-collect.example/collect/updateInfoZhiDao.jhtml";
	/**
	 * Path suffixes appended to APP and then followed by the user name: url3 reads the recommended
	 * plan, url2 the completed values, and url4 (plus "&energy=") sets a new energy target.
	 */
	private final String url2 = "tapi/direct/qry27002.action?username=";
	private final String url3 = "tapi/direct/qry27001.action?username=";
	private final String url4 = "tapi/direct/del27001.action?username=";

	private final String[] itemname1 = JSONDATA.NewsList1;
	private final String[] itemname2 = JSONDATA.NewsList2;
	private final String[] itemname3 = JSONDATA.NewsList3;
	private final String[] itemname4 = JSONDATA.NewsList4;

	private final String SP_NAME = "zhipao";
	private final String USERid = "userid";
	private final String USERNAME = "username";
	private String userid = "";
	private String username = "";

	private DrawerLayout mDrawerLayout = null;
	private ScrollView menu_layout = null;

	private LinearLayout menu_jfsc;
	private LinearLayout menu_assess;

	private View ll_xuyuan;
	private View jkxy_layout;
	private LinearLayout menu_track;
	private LinearLayout menu_rank;
	private LinearLayout menu_profile;
	private LinearLayout menu_mine;
	private LinearLayout menu_present;
	private ImageView iv_avatar; // 头像
	private TextView tv_nickname; // 昵称
	private TextView tv_id; // 账号
	private Button btn_exit; // 退出

	private ScrollView sv;
	private SharedPreferences shared;
	private Button btn1, btn2, btn3, btn4;
	private ImageButton ibtn_menu;
	private ImageButton ibtn_track, ibtn_gps;
	private MyApp app;//全局
	private TextView tv_step_recommend, tv_time_recommend, tv_speed_recommend;//推荐值
	private TextView tv_step_actual, tv_time_actual, tv_speed_actual;//实际值
	private TextView tv_finish, view, tv_per;
	private TextView tv_history;
	private RequestQueue mQueue;

	private NoScrollGridView event_grid;
	private NoScrollGridView gridview_life;
	private NoScrollGridView list_xuyuan;
	private GridAdapter gridAdapter;
	private GridAdapter_two lifegridAdapter;
	private MainBean mainBean;

	private DisplayImageOptions options;
	private String address;
	private String city;
	private String regionNameValue;
	private MyListView list;
	private List<Map<String, Object>> listItems;

	private List<Map<String, Object>> xylistItems;
	private NewsListAdapter myAdapter;
	private XyNewsListAdapter xyAdapter;
	private TextView tv_more, tv_more_xuyuan;
	private LinearLayout ll_news;//公告-咨询-title
	private ToastUtils tu,xytu;
	private ImageView bg_the_tourist_right;
	private int appversioncode;
	private Dialog dialog;
	private String appversion = "";
	private boolean isExit = false;
	private Toast mToast;
	private boolean isStart = true;
	private boolean isFirst = true;

	/**
	 * Current energy target as text; starts at "150", is replaced by energy_target from the plan
	 * reply, and decides which plan button is highlighted and whether the custom dialog is
	 * prefilled.
	 */
	private String kk = "150";//运动能量-默认能量

	/**
	 * Backing lists for the event grid (index entries 0 to 3) and the life grid (entries 5 to 7);
	 * both are cleared and refilled on each index reply.
	 */
	private List<Ad> appindexinfun = new ArrayList<Ad>();
	private List<Ad> lifeappindexin = new ArrayList<Ad>();

	private ScrollTopView myzixun;

	/**
	 * Rows for the bottom grid, filled by getSaishi; its click handler reads "info_id" and
	 * "is_over" from the row at the clicked position, so both lists must stay in step with the
	 * adapter.
	 */
	List<Map<String, Object>> newxylistItems = new ArrayList<Map<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated root is handed to initviews before any request starts, since every response
		// callback writes into views found there.
		View view = inflater.inflate(R.layout.activity_main, container, false);
		// isStart stays true until the first toPlan call ends, so onResume only reloads the plan
		// after that first load.
		isStart = true;

		isMain = true;
		app = (MyApp) this.getActivity().getApplication();
		address = app.getAddress();

		//local shared
		shared = this.getActivity().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);

		// 初始化网络请求队列
		if (mQueue == null) {
			// The queue is created once per fragment instance and reused if the view is created
			// again.
			mQueue = Volley.newRequestQueue(this.getActivity());
		}

		//初始化视图
		initviews(view);

		if (address != null && !address.equals("") && address.indexOf("市") > address.indexOf("省")) {
			// Takes the text after the first 省 up to and including the first 市. For example,
			// "甲省乙市丙区" gives "乙市". If there is no 省, the start is 0. Without 市 after any 省
			// the city is left unset.
			city = address.substring(address.indexOf("省") + 1,
					address.indexOf("市") + 1);
			regionNameValue = city;
		}
		// The three loads run independently; their replies may arrive in any order and each only
		// touches its own views.
		getdata();
		getMainData();
		getSaishi();
		return view;
	}

	private void initviews(View view) {
		view.findViewById(R.id.menu_huodong_rank).setOnClickListener(this);
		ll_xuyuan = view.findViewById(R.id.ll_xuyuan);
		jkxy_layout = view.findViewById(R.id.jkxy_layout);
		myzixun = (ScrollTopView) view.findViewById(R.id.zixun);
		tv_more_xuyuan = (TextView) view.findViewById(R.id.tv_more_xuyuan);
		// Opens the full news list only when a user name is held in UserInfor; otherwise the tap
		// does nothing.
		tv_more_xuyuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!TextUtils.isEmpty(UserInfor.username)) {
					Intent intent = new Intent(getActivity(), MoreNewsActivity.class);
					intent.putExtra("fromtype", "1");
					startActivity(intent);
				}
			}
		});
		bg_the_tourist_right = (ImageView) view.findViewById(R.id.bg_the_tourist_right);
		bg_the_tourist_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View clicked) {
				Intent intent = new Intent(getActivity(), CommonListActivity.class);
				intent.putExtra("fromty", "jskb");
				intent.putExtra("categoryId", "85");
				intent.putExtra("catrgoryUrl", "articlePage");
				startActivity(intent);
			}
		});
		myzixun.setOnClickListener(this);
		event_grid = (NoScrollGridView) view.findViewById(R.id.gridview_event);
		gridview_life = (NoScrollGridView) view.findViewById(R.id.gridview_life);
		event_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
									long itemId) {
				// Positions match the order of appindexinfun, which getMainData fills from index
				// entries 0 to 3; an item beyond position 3 starts nothing.
				switch (pos) {
					case 0:
						Intent intent = new Intent(getActivity(), JianSActivity.class);
						startActivity(intent);
						break;
					case 1:
						Intent intent1 = new Intent(getActivity(), JiaoLianListActivity.class);
						intent1.putExtra("fromty", "qjj");
						startActivity(intent1);
						break;
					case 2:
						Intent intent2 = new Intent(getActivity(), CommonListActivity.class);
						intent2.putExtra("fromty", "yy");
						intent2.putExtra("categoryId", "42");
						intent2.putExtra("catrgoryUrl", "articlePage");
						startActivity(intent2);
						break;
					case 3:
						Intent intent3 = new Intent(getActivity(), SaiShiListActivity.class);
						intent3.putExtra("fromty", "ss");
						startActivity(intent3);
						break;
				}
			}
		});
		gridview_life.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
									long itemId) {
				// Positions 0 to 2 match lifeappindexin, taken from index entries 5 to 7; each
				// opens CommonListActivity with its own category id.
				switch (pos) {
					case 0:
						Intent intent4 = new Intent(getActivity(), CommonListActivity.class);
						intent4.putExtra("fromty", "mkt");
						intent4.putExtra("categoryId", "88");
						intent4.putExtra("catrgoryUrl", "articlePage");
						startActivity(intent4);
						break;
					case 1:
						Intent intent5 = new Intent(getActivity(), CommonListActivity.class);
						intent5.putExtra("fromty", "gzz");
						intent5.putExtra("categoryId", "89");
						intent5.putExtra("catrgoryUrl", "articlePage");
						startActivity(intent5);
						break;
					case 2:
						Intent intent6 = new Intent(getActivity(), CommonListActivity.class);
						intent6.putExtra("fromty", "kxx");
						intent6.putExtra("categoryId", "90");
						intent6.putExtra("catrgoryUrl", "articlePage");
						startActivity(intent6);
						break;
				}
			}
		});

		// menu
		ibtn_menu = (ImageButton) view.findViewById(R.id.ibtn_menu);
		ibtn_menu.setOnClickListener(this);

		list_xuyuan = (NoScrollGridView) view.findViewById(R.id.xy_grid);
		list_xuyuan.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									final int position, long itemId) {
				// The row value is turned into text, so an absent id that prints as "null" is
				// rejected by the next check as well as an empty one.
				String infoId = newxylistItems.get(position).get("info_id")
						.toString();
				if (!TextUtils.isEmpty(infoId) && !infoId.equals("null")) {
					String isOver = newxylistItems.get(position).get("is_over").toString();
					Intent intent = new Intent(getActivity(),
							DetailActivity.class);
					intent.putExtra("id", infoId);
					intent.putExtra("isover", isOver);
					startActivity(intent);
				}
			}
		});

		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		menu_layout = (ScrollView) view.findViewById(R.id.menu_layout);
		menu_layout.setOnClickListener(this);
		menu_track = (LinearLayout) view.findViewById(R.id.menu_track);
		menu_track.setOnClickListener(this);
		menu_rank = (LinearLayout) view.findViewById(R.id.menu_rank);
		menu_rank.setOnClickListener(this);
		menu_profile = (LinearLayout) view.findViewById(R.id.menu_profile);
		menu_profile.setOnClickListener(this);
		menu_mine = (LinearLayout) view.findViewById(R.id.menu_mine);
		menu_mine.setOnClickListener(this);
		menu_present = (LinearLayout) view.findViewById(R.id.menu_present);
		menu_present.setOnClickListener(this);
		menu_assess = (LinearLayout) view.findViewById(R.id.menu_assess);
		menu_assess.setOnClickListener(this);
		menu_jfsc = (LinearLayout) view.findViewById(R.id.menu_jfsc);
		menu_jfsc.setOnClickListener(this);
		iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		tv_id = (TextView) view.findViewById(R.id.tv_id);
		btn_exit = (Button) view.findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);

		// 个人计划
		sv = (ScrollView) view.findViewById(R.id.sv);

		// The four plan buttons share onClick: btn1 to btn3 send the preset targets 150, 300 and
		// 450, btn4 opens the custom value dialog.
		btn1 = (Button) view.findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
		btn2 = (Button) view.findViewById(R.id.btn2);
		btn2.setOnClickListener(this);
		btn3 = (Button) view.findViewById(R.id.btn3);
		btn3.setOnClickListener(this);
		btn4 = (Button) view.findViewById(R.id.btn4);
		btn4.setOnClickListener(this);

		ibtn_track = (ImageButton) view.findViewById(R.id.ibtn_track);
		ibtn_track.setOnClickListener(this);
		ibtn_gps = (ImageButton) view.findViewById(R.id.ibtn_gps);
		ibtn_gps.setOnClickListener(this);
		// The track button fills the screen width minus 16dp and keeps a 555:148 aspect ratio;
		// with w = 1000 px, h = 1000 * 148 / 555 = 266 after integer division.
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		int w = screenWidth - DensityUtil.dip2px(this.getActivity(), 16);
		int h = w * 148 / 555;
		ViewGroup.LayoutParams param = ibtn_track.getLayoutParams();
		param.width = w;
		param.height = h;
		ibtn_track.setLayoutParams(param);

		tv_history = (TextView) view.findViewById(R.id.tv_history);
		tv_history.setOnClickListener(this);
		tv_step_recommend = (TextView) view.findViewById(R.id.tv_step_recommend);
		tv_time_recommend = (TextView) view.findViewById(R.id.tv_time_recommend);
		tv_speed_recommend = (TextView) view.findViewById(R.id.tv_speed_recommend);
		tv_step_actual = (TextView) view.findViewById(R.id.tv_step_actual);
		tv_time_actual = (TextView) view.findViewById(R.id.tv_time_actual);
		tv_speed_actual = (TextView) view.findViewById(R.id.tv_speed_actual);
		tv_finish = (TextView) view.findViewById(R.id.tv_finish);
		// This TextView field named view is the remainder segment of the progress bar, weighted
		// against tv_finish in toPlan; it differs from the method parameter of the same name.
		this.view = (TextView) view.findViewById(R.id.view);
		tv_per = (TextView) view.findViewById(R.id.tv_per);

		// 最新资讯
		ll_news = (LinearLayout) view.findViewById(R.id.ll_news);
		tv_more = (TextView) view.findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);

		list = (MyListView) view.findViewById(R.id.list);
		list.setFocusable(false);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									final int position, long itemId) {
				// Reads "id" and "isover" from the listItems row at the tapped position and opens
				// the detail screen only for a usable id.
				String infoId = listItems.get(position).get("id").toString();
				if (!TextUtils.isEmpty(infoId) && !infoId.equals("null")) {
					String isOver = listItems.get(position).get("isover").toString();
					Intent intent = new Intent(getActivity(),
							DetailActivity.class);
					intent.putExtra("id", infoId);
					intent.putExtra("isover", isOver);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		});

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.bg_null_avatar) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.bg_null_avatar) // 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(getActivity(), 48), 300)) // 设置图片淡入的动画时间
				.build(); // 构建完成

		// The avatar file name is appended to the same base address as the AVATAR field; with no
		// name or the text "null" the image view keeps its layout image.
		String avatar = UserInfor.avatar;
		if (!TextUtils.isEmpty(avatar) && !avatar.equals("null")) {
			ImageLoader.getInstance().displayImage(
					"http://www.sport-site.example/trail/images/logo_personal/"
							+ avatar, iv_avatar, options);
		}
		username = UserInfor.username;
		// Masks the middle of the account name: it needs at least 11 characters because it reads
		// up to index 11, e.g. "12345678901" shows as "123****8901". Shorter names leave tv_id
		// unchanged.
		if (!TextUtils.isEmpty(username) && username.length() > 10) {
			String s = username.substring(0, 3) + "****"
					+ username.substring(7, 11);
			tv_id.setText(s);
		}

		String nickname = UserInfor.nickname;
		if (!TextUtils.isEmpty(nickname) && !nickname.equals("null")) {
			tv_nickname.setText(nickname);
		}
	}

	/**
	 * 获取方案数据
	 */
	private void getdata() {
		// Only delegates to toPlan, which both loads the plan and marks the first start as done.
		toPlan();
	}

	/**
	 * 获取推荐值和实际值
	 */
	private void toPlan() {

		/**
		 * 推荐值
		 */
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url3)) {

			// The name comes from UserInfor first and falls back to the "username" preference,
			// which is empty after logout; the same lookup repeats for each request.
			username = UserInfor.username;
			if (TextUtils.isEmpty(username)) {
				username = shared.getString(USERNAME, "");
			}

			String path = APP + url3 + username;
			StringRequest sr = new StringRequest(path, new Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Empty replies, the text "null" and an empty JSON object are all treated as
					// no data and only raise a toast.
					if (!TextUtils.isEmpty(response) && !response.equals("null")
							&& !response.equals("{}")) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String status = jsonObject.getString("status");
							// Only status "1" counts as success; any other status shows the server
							// message, and a missing key throws JSONException, caught below.
							if (status.equals("1")) {

								String stepCountSuggest = jsonObject
										.getString("stepCountSuggest");
								// Each recommended field shows "0" when the server sends an empty
								// value or the text "null".
								if (!TextUtils.isEmpty(stepCountSuggest)
										&& !stepCountSuggest.equals("null")) {
									tv_step_recommend.setText(stepCountSuggest);
								} else {
									tv_step_recommend.setText("0");
								}

								String time = jsonObject.getString("time");
								if (!TextUtils.isEmpty(time)
										&& !time.equals("null")) {
									tv_time_recommend.setText(time);
								} else {
									tv_time_recommend.setText("0");
								}

								String speed = jsonObject.getString("speed");
								if (!TextUtils.isEmpty(speed)
										&& !speed.equals("null")) {
									tv_speed_recommend.setText(speed);
								} else {
									tv_speed_recommend.setText("0");
								}

								// The target is kept both in kk and in UserInfor.energy_target,
								// with "0" for an empty value, so other screens see the same plan.
								kk = jsonObject.getString("energy_target");
								if (TextUtils.isEmpty(kk)
										|| kk.equals("null")) {
									kk = "0";
								}
								UserInfor.energy_target = kk;

								// 运动方案
								if (kk.equals("150")) {
									tv_history.setText("轻度运动");
									btn1.setTextColor(getResources().getColor(
											R.color.word_blue_light));
									btn2.setTextColor(getResources().getColor(
											R.color.word_black));
									btn3.setTextColor(getResources().getColor(
											R.color.word_black));
									btn4.setTextColor(getResources().getColor(
											R.color.word_black));

								} else if (kk.equals("300")) {
									tv_history.setText("中度运动");
									btn2.setTextColor(getResources().getColor(
											R.color.word_blue_light));
									btn1.setTextColor(getResources().getColor(
											R.color.word_black));
									btn3.setTextColor(getResources().getColor(
											R.color.word_black));
									btn4.setTextColor(getResources().getColor(
											R.color.word_black));

								} else if (kk.equals("450")) {
									tv_history.setText("强化运动");
									btn3.setTextColor(getResources().getColor(
											R.color.word_blue_light));
									btn1.setTextColor(getResources().getColor(
											R.color.word_black));
									btn2.setTextColor(getResources().getColor(
											R.color.word_black));
									btn4.setTextColor(getResources().getColor(
											R.color.word_black));

								} else {
									tv_history.setText("自定义");
									btn4.setTextColor(getResources().getColor(
											R.color.word_blue_light));
									btn1.setTextColor(getResources().getColor(
											R.color.word_black));
									btn2.setTextColor(getResources().getColor(
											R.color.word_black));
									btn3.setTextColor(getResources().getColor(
											R.color.word_black));
								}
							} else {
								if (!TextUtils.isEmpty(status)) {
									String message = jsonObject
											.getString("message");
									showToast(message);
								} else {
									showToast("返回状态错误");
								}
							}
						} catch (JSONException e) {
							Log.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}
					} else {
						showToast("返回值为空");
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("error", "==>" + error.toString());
				}
			});

			// Tagging with this fragment lets onStop cancel the request before the reply reaches
			// views that may be gone.
			sr.setTag(this);
			mQueue.add(sr);
		}

		/**
		 * 实际值
		 */
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url2)) {

			username = UserInfor.username;
			if (TextUtils.isEmpty(username)) {
				username = shared.getString(USERNAME, "");
			}

			// Second request, for what the user has already done; it runs alongside the first and
			// may finish before it.
			String path = APP + url2 + username;
			Log.e("actual", "==>" + path);
			StringRequest sr = new StringRequest(path, new Listener<String>() {
				@Override
				public void onResponse(String response) {
					if (!TextUtils.isEmpty(response) && !response.equals("null")
							&& !response.equals("{}")) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String status = jsonObject.getString("status");
							if (status.equals("1")) {
								String stepCountComplete = jsonObject
										.getString("stepCountComplete");
								if (!TextUtils.isEmpty(stepCountComplete)
										&& !stepCountComplete.equals("null")) {
									tv_step_actual.setText(stepCountComplete);
								} else {
									tv_step_actual.setText("0");
								}

								String time = jsonObject.getString("time");
								if (!TextUtils.isEmpty(time)
										&& !time.equals("null")) {
									tv_time_actual.setText(time);
								} else {
									tv_time_actual.setText("0");
								}

								// 缺省时长按0计算
								String energyTime = (!TextUtils.isEmpty(time)
										&& !time.equals("null")) ? time : "0";
								// The stored value is the time multiplied by 60 and truncated to a
								// whole number, e.g. "2.5" gives "150".
								UserInfor.energy_time = (int) (Double.parseDouble(energyTime) * Double.parseDouble("60")) + "";

								String speed = jsonObject.getString("speed");
								if (!TextUtils.isEmpty(speed)
										&& !speed.equals("null")) {
									tv_speed_actual.setText(speed);
								} else {
									tv_speed_actual.setText("0");
								}

								String percentComplete = jsonObject
										.getString("percentComplete");
								// A missing percentage becomes "0%"; the value must end with one
								// character, normally "%", that is cut off before parsing, e.g.
								// "75%" gives 75.
								if (TextUtils.isEmpty(percentComplete)
										|| percentComplete.equals("null")) {
									percentComplete = "0%";
								}
								tv_per.setText(percentComplete);
								int a = Integer.parseInt(percentComplete
										.substring(0, percentComplete.length() - 1));

								// From 100 up the bar uses the full-finish background and the
								// remainder segment is hidden; below 100 the two segments get
								// weights a and 100 - a, e.g. 75 gives 75 and 25.
								if (a > 99) {
									tv_finish
											.setBackgroundResource(R.drawable.bg_full_finish2);
								} else {
									tv_finish
											.setBackgroundResource(R.drawable.bg_full_finish1);
								}

								if (a >= 100) {
									view.setVisibility(View.GONE);
								} else {
									tv_finish.setLayoutParams(new LayoutParams(0,
											DensityUtil.dip2px(getActivity(), 24), a));
									view.setLayoutParams(new LayoutParams(0,
											DensityUtil.dip2px(getActivity(), 24),
											100 - a));
									view.setVisibility(View.VISIBLE);
								}

							} else {
								if (!TextUtils.isEmpty(status)) {
									String message = jsonObject
											.getString("message");
									showToast(message);
								} else {
									showToast("返回状态错误");
								}
							}
						} catch (JSONException e) {
							Log.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}
					} else {
						showToast("返回值为空");
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("error", "==>" + error.toString());
				}
			});

			sr.setTag(this);
			mQueue.add(sr);
		} else {
			// Fallback when the second condition fails: fixed sample numbers and a 50% bar, split
			// into two segments of weight 50.
			tv_step_recommend.setText("10000");
			tv_time_recommend.setText("200");
			tv_speed_recommend.setText("5");

			tv_step_actual.setText("0");
			tv_time_actual.setText("0");
			tv_speed_actual.setText("0");
			String percentComplete = "50%";

			if (TextUtils.isEmpty(percentComplete) || percentComplete.equals("null")) {
				percentComplete = "0%";
			}
			tv_per.setText(percentComplete);
			int a = Integer.parseInt(percentComplete.substring(0, percentComplete.length() - 1));

			if (a > 99) {
				tv_finish.setBackgroundResource(R.drawable.bg_full_finish2);
			} else {
				tv_finish.setBackgroundResource(R.drawable.bg_full_finish1);
			}
			if (a >= 100) {
				view.setVisibility(View.GONE);
			} else {
				tv_finish.setLayoutParams(new LayoutParams(0, DensityUtil.dip2px(getActivity(), 24), a));
				view.setLayoutParams(new LayoutParams(0, DensityUtil.dip2px(getActivity(), 24), 100 - a));
			}
		}
		// From here on onResume reloads the plan each time the fragment resumes.
		isStart = false;
	}

	/**
	 * 更换运动方案
	 */
	private void ChangePlan(String energy, final int position) {
		// Sends the chosen energy value to the server; nothing on screen changes until a
		// successful reply triggers toPlan, which redraws the plan and highlights the matching
		// button.
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url4)) {

			username = UserInfor.username;
			if (TextUtils.isEmpty(username)) {
				username = shared.getString(USERNAME, "");
			}

			String path = APP + url4 + username + "&energy=" + energy;
			StringRequest sr = new StringRequest(path, new Listener<String>() {
				@Override
				public void onResponse(String response) {
					if (!TextUtils.isEmpty(response) && !response.equals("null")
							&& !response.equals("{}")) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String status = jsonObject.getString("status");
							if (status.equals("1")) {

								// 方案更新成功后重新拉取数据
								switch (position) {
									default:
										toPlan();
										break;
								}
							} else {
								if (!TextUtils.isEmpty(status)) {
									String message = jsonObject
											.getString("message");
									showToast(message);
								} else {
									showToast("返回状态错误");
								}
							}
						} catch (JSONException e) {
							Log.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}
					} else {
						showToast("返回值为空");
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("error", "==>" + error.toString());
				}
			});

			// This request carries no tag, so cancelAll(this) in onStop does not remove it.
			mQueue.add(sr);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.btn1:
				ChangePlan("150", 0);
				break;
			case R.id.btn2:
				ChangePlan("300", 1);
				break;
			case R.id.btn3:
				ChangePlan("450", 2);
				break;
			case R.id.btn4:
				confirmDialog();
				break;
			case R.id.ibtn_menu:
				// The menu button toggles the side drawer that holds menu_layout.
				if (mDrawerLayout.isDrawerOpen(menu_layout)) {
					mDrawerLayout.closeDrawer(menu_layout);
				} else {
					mDrawerLayout.openDrawer(menu_layout);
				}
				break;
			case R.id.ibtn_track:
				// The checks run in order: BLE feature, then a Bluetooth adapter, then whether it
				// is on; each failure stops with a toast before the adapter is used.
				boolean supportBLE = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
				if (!supportBLE) {
					showToast("设备不支持BLE");
					break;
				}
				final BluetoothAdapter bluetoothAdapter = ((BluetoothManager) (getActivity().getSystemService(Context.BLUETOOTH_SERVICE))).getAdapter();
				// Checks if Bluetooth is supported on the device.
				if (bluetoothAdapter == null) {
					showToast("设备不支持蓝牙");
					break;
				}
				// When Bluetooth is off, the system prompt is started and onActivityResult
				// continues with REQUEST_ENABLE_BT.
				if (!bluetoothAdapter.isEnabled()) {
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				} else {
					// With Bluetooth on and GpsUtils.initGPS passing, the host activity is
					// switched home and a SportEvent(true) is posted 500 ms later on handler.
					boolean pass = GpsUtils.initGPS(getActivity());
					if (pass) {
						((TrackActivity) getActivity()).setHOME();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								EventBus.getDefault().post(new SportEvent(true));
							}
						}, 500);
					}
				}
				break;
			case R.id.ibtn_gps:
				break;
			case R.id.tv_history:
				break;
			case R.id.tv_more:
				if (!TextUtils.isEmpty(UserInfor.username)) {
					intent = new Intent(getActivity(), MoreNewsActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
				break;
			case R.id.menu_assess:
				intent = new Intent(getActivity(), AssessActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				mDrawerLayout.closeDrawer(menu_layout);
				break;
			case R.id.menu_track:
				boolean supportBLE1 = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
				if (!supportBLE1) {
					showToast("设备不支持BLE");
					break;
				}
				final BluetoothAdapter bluetoothAdapter1 = ((BluetoothManager) (getActivity().getSystemService(Context.BLUETOOTH_SERVICE))).getAdapter();
				// Checks if Bluetooth is supported on the device.
				if (bluetoothAdapter1 == null) {
					showToast("设备不支持蓝牙");
					break;
				}
				// Same checks as the track button, but success opens TrackActivity on the nearby
				// screen; the drawer is closed in both outcomes.
				if (!bluetoothAdapter1.isEnabled()) {
					Intent enableBtIntent1 = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent1, REQUEST_ENABLE_BT);
					mDrawerLayout.closeDrawer(menu_layout);
				} else {
					intent = new Intent(getActivity(), TrackActivity.class);
					intent.putExtra("to", NEARBY);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					mDrawerLayout.closeDrawer(menu_layout);
				}
				break;
			case R.id.menu_rank:
				// When app.youke is set, the prompt from showZC is shown and the method returns at
				// once, leaving the drawer open.
				if (app.youke) {
					showZC();
					return;
				}
				intent = new Intent(getActivity(), TrackActivity.class);
				intent.putExtra("to", RANK);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				mDrawerLayout.closeDrawer(menu_layout);
				break;
			case R.id.menu_mine:
				if (app.youke) {
					showZC();
					return;
				}
				intent = new Intent(getActivity(), TrackActivity.class);
				intent.putExtra("to", MINE);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				mDrawerLayout.closeDrawer(menu_layout);
				break;
			case R.id.menu_profile:
				if (app.youke) {
					showZC();
					return;
				}
				intent = new Intent(getActivity(), ProfileActivity3.class);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				mDrawerLayout.closeDrawer(menu_layout);
				break;
			case R.id.menu_present:
				intent = new Intent(getActivity(), PresentActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				mDrawerLayout.closeDrawer(menu_layout);
				break;
			case R.id.menu_jfsc:
				if (app.youke) {
					showZC();
					return;
				}
				Intent intent01 = new Intent(getActivity(), JFShopActivity.class);
				startActivity(intent01);
				getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				mDrawerLayout.closeDrawer(menu_layout);
				break;
			case R.id.menu_huodong_rank:
				HuodongActivity.start(getActivity());
				break;
			case R.id.btn_exit:
				// Logout: resets the energy target, removes the stored id and name (putting null
				// removes a key), clears the ZhiDaoSpUtils login data, then opens the login
				// screen.
				UserInfor.energy_target = "0";
				SharedPreferences preferences = this.getActivity().getSharedPreferences("zhipao", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("userid", null);
				editor.putString("username", null);
				editor.commit();
				ZhiDaoSpUtils.putIsLogin(false);
				ZhiDaoSpUtils.putLoginUsername(null);
				ZhiDaoSpUtils.putLoginPassword(null);
				Intent intent0 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent0);
				getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				mDrawerLayout.closeDrawer(menu_layout);
				FinishEvent event = new FinishEvent();
				// FinishEvent is posted for any EventBus subscriber before the host activity
				// finishes itself.
				EventBus.getDefault().post(event);
				getActivity().finish();
				break;
			case R.id.zixun:
				// Same destination and extras as the image tap set up in initviews.
				intent = new Intent(getActivity(),CommonListActivity.class);
				intent.putExtra("fromty", "jskb");
				intent.putExtra("categoryId", "85");
				intent.putExtra("catrgoryUrl", "articlePage");
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Only the Bluetooth request code is handled; a cancel does nothing, while OK checks
			// GPS and opens the nearby screen, whichever of the two track entries started the
			// prompt.
			case REQUEST_ENABLE_BT:
				if (resultCode == Activity.RESULT_CANCELED) {
					// 用户未开启蓝牙，不做处理
				} else if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
					boolean pass = GpsUtils.initGPS(getActivity());
					if (pass) {
						Intent intent = new Intent(getActivity(), TrackActivity.class);
						intent.putExtra("to", NEARBY);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
		}
	}

	private void showZC() {
		// The dialog is stored in the shared dialog field, which confirmDialog also reuses; the
		// positive button leads to registration.
		dialog = new AlertDialog.Builder(getActivity())
				.setTitle("温馨提示")
				.setMessage("请完善相关个人资料!谢谢!")
				.setPositiveButton("完善", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.dismiss();
						Intent intent = new Intent(getActivity(), RegisterActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.push_left_in,
								R.anim.push_left_out);
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	@SuppressLint("InflateParams")
	protected void confirmDialog() {
		// Builds the custom target dialog from its own layout; its buttons are wired by hand
		// instead of through AlertDialog buttons.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_plan_diy, null);
		final EditText et_diy = (EditText) v.findViewById(R.id.et_diy);
		// 自定义能量值不能以0开头，且不超过3000
		et_diy.addTextChangedListener(new TextWatcher() {

			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				selectionStart = et_diy.getSelectionStart();
				selectionEnd = et_diy.getSelectionEnd();
				// A single leading "0" is cleared, so the value cannot start with zero.
				if (editable.length() == 1) {
					if (Integer.parseInt(editable.toString()) == 0) {
						et_diy.setText("");
					}
				} else if (editable.length() == 4){
					if (Integer.parseInt(editable.toString()) > 3000) {
						editable.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionStart;
						et_diy.setText(editable);
						et_diy.setSelection(tempSelection);
					}
				}
			}
		});
		// The field is prefilled only when the current target is a custom value, not zero and not
		// one of the three presets.
		if (!kk.equals("0") && !kk.equals("150") && !kk.equals("300") && !kk.equals("450")) {
			et_diy.setText(kk);
		}

		// The cancel button id is looked up in the com.ixvoto.manage resources, not this app's R.
		Button btnCancel = (Button) v.findViewById(com.ixvoto.manage.R.id.btn_cancel);
		Button btnOk = (Button) v.findViewById(R.id.btn_ok);

		// The dialog is created before the listeners are set, so both buttons dismiss this dialog
		// through the shared field.
		dialog = new AlertDialog.Builder(getActivity()).setView(v).setCancelable(true).create();
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String energy = et_diy.getText().toString();
				// Empty input only shows a toast and keeps the dialog open; otherwise the typed
				// value is sent with position 3.
				if (TextUtils.isEmpty(energy)) {
					showToast("请输入自定义能量值");
				} else {
					dialog.dismiss();
					ChangePlan(energy, 3);
				}
			}
		});

		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped while isStart is true; after the first load every resume fetches the plan again.
		if (!isStart) {
			toPlan();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		// Drops queued or running requests tagged with this fragment, which are the two plan
		// requests from toPlan.
		if (mQueue != null) {
			mQueue.cancelAll(this);
		}
		super.onStop();
	}

	private void showToast(String s) {
		// One Toast is reused, so a new message replaces the visible text instead of stacking
		// toasts.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(s);
		}
		mToast.show();
	}

	/**
	 * Back press handling for a caller to forward to: the first press sets isExit and shows a
	 * hint, and a second press within 3 seconds sends the user to the home screen and returns
	 * false. Other key codes return true.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				showToast(getActivity().getBaseContext().getResources()
						.getString(R.string.again_exit));
				// The empty message reaches handleMessage after 3000 ms and clears isExit, closing
				// the window for the second press.
				handler.sendEmptyMessageDelayed(0, 3000);
				return true;
			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return false;
			}
		}
		return true;
	}

	/**
	 * Created with the looper of the thread that builds the fragment; handleMessage only resets
	 * isExit, while runnables posted with postDelayed run on their own and skip it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	private void getMainData() {
		StringRequest req2 = new StringRequest(
				"http://www.health-index.example/app_mobile/appIndexInfun.jhtml",
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						// An empty reply keeps the MainBean from any earlier response, so the
						// grids and the strip are rebuilt from the older data.
						if (response != null && !response.equals("")) {
							mainBean = gson.fromJson(response, MainBean.class);
						}
						if (mainBean != null) {
							// Entry 4's intro is split on "#" and each part becomes the article
							// name of one Ad in the scrolling strip, e.g. "A#B#C" gives three
							// items.
							if (mainBean.getAppindexinfun().size() > 4 && !mainBean.getAppindexinfun().get(4).getIntro().equals("")) {
								List<String> namelist = Arrays.asList(mainBean.getAppindexinfun().get(4).getIntro().split("#"));
								Log.d("namelist", namelist.size() + "");
								List<Ad> ad1 = new ArrayList<Ad>();
								// This local array named app hides the MyApp field inside this
								// block.
								Ad[] app = new Ad[namelist.size()];
								for (int j = 0; j < namelist.size(); j++) {
									app[j] = new Ad();
									app[j].setArticleName(namelist.get(j));
								}

								ad1.addAll(Arrays.asList(app));
								myzixun.setData(ad1);
							}

							// The life grid needs at least eight entries, because subList(5, 8)
							// reads indexes 5, 6 and 7.
							if (mainBean.getAppindexinfun().size() >= 8) {
								// Entries 5 to 7 fill the life grid, whose click handler expects
								// positions 0 to 2.
								lifeappindexin.clear();
								lifeappindexin.addAll(mainBean.getAppindexinfun().subList(5, 8));
								lifegridAdapter = new GridAdapter_two(getActivity(), lifeappindexin);
								gridview_life.setAdapter(lifegridAdapter);
								lifegridAdapter.notifyDataSetChanged();
							}

							// With fewer than four entries the event grid keeps its earlier
							// adapter and contents.
							if (mainBean.getAppindexinfun().size() >= 4) {
								// Entries 0 to 3 fill the event grid, matching click positions 0
								// to 3. Both grids clear their field lists before appending.
								appindexinfun.clear();
								appindexinfun.addAll(mainBean.getAppindexinfun().subList(0, 4));
								gridAdapter = new GridAdapter(getActivity(), appindexinfun);
								event_grid.setAdapter(gridAdapter);
								gridAdapter.notifyDataSetChanged();
							}
						}
					}
				}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}
		);
		mQueue.add(req2);
	}

	private void getSaishi() {
		// The list is requested for the logged in user name and the city in Global.curCity; the
		// other arguments are passed as given.
		ZhiDaoBiz.getNewsActivityList(getActivity(), false, ZhiDaoSpUtils.getLoginResp().user_name, Global.curCity, "1", "100001", new BizListener<GetNewsActivityListResp>() {
			@Override
			public void onBusinessSuccess(GetNewsActivityListResp resp) {
				if (resp != null) {
					// Only a non-empty data list replaces newxylistItems; otherwise the earlier
					// rows and visibility are left as they were.
					if (resp.data != null && resp.data.size() > 0) {
						newxylistItems.clear();
						for (GetNewsActivityListResp.Data data : resp.data) {
							// Each server row becomes a map under the keys the adapter and the
							// click handler read, "info_id" and "is_over" among them.
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("image", data.image);
							map.put("title", data.title);
							map.put("num", data.num);
							map.put("info_id", data.info_id);
							map.put("info_type", data.info_type);
							map.put("is_over", data.is_over);
							newxylistItems.add(map);
						}
						if (newxylistItems.size() > 0) {
							ll_xuyuan.setVisibility(View.VISIBLE);
							jkxy_layout.setVisibility(View.VISIBLE);
							list_xuyuan.setVisibility(View.VISIBLE);
						}else {
							ll_xuyuan.setVisibility(View.GONE);
							list_xuyuan.setVisibility(View.GONE);
							jkxy_layout.setVisibility(View.GONE);
						}
						// A fresh adapter is set on each successful reply, bound to the same
						// newxylistItems list that the click handler reads.
						xyAdapter = new XyNewsListAdapter(getActivity(),newxylistItems);
						list_xuyuan.setAdapter(xyAdapter);
						xyAdapter.notifyDataSetChanged();
					}
				}
			}
		});

	}
}

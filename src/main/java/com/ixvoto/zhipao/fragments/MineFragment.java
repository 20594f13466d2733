/*
 * Builds the signed-in user's profile screen. It has a header with avatar, nickname, points, level
 * and sign-in state, then history, points-record and achievement sections. onCreateView binds the
 * views, fills the header from static UserInfor fields and calls getdata, which sends four
 * independent Volley requests; their callbacks switch each section between its list and its "none"
 * placeholder. The points record is loaded separately by getjfjlData, guarded by the isGetData
 * flag so a transition and the following resume fetch it only once. Tapping the sign-in label runs
 * getQdData, which builds a calendar popup through initPopuWindow and initImage; the popup's
 * button calls TOQdData, which writes into that popup's views and so depends on it having been
 * built first.
 */
package com.ixvoto.zhipao.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.MyApp;
import com.ixvoto.zhipao.activities.HistoryActivity;
import com.ixvoto.zhipao.activities.JFJLActivity;
import com.ixvoto.zhipao.activities.MainActivity;
import com.ixvoto.zhipao.activities.PersonActivity;
import com.ixvoto.zhipao.activities.SOSActivity;
import com.ixvoto.zhipao.adapters.JFJLListAdapter;
import com.ixvoto.zhipao.adapters.TextListAdapter;
import com.ixvoto.zhipao.data.JSONDATA;
import com.ixvoto.zhipao.modes.JFBean;
import com.ixvoto.zhipao.modes.ResultFfjlBean;
import com.ixvoto.zhipao.modes.ResultQDBean;
import com.ixvoto.zhipao.modes.UserInfor;
import com.google.gson.Gson;
import com.ixvoto.zhipao.tools.FadeInRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yeyclude.tools.DensityUtil;
import com.yeyclude.tools.JSONResolve;
import com.yeyclude.views.MyListView;
import com.yeyclude.views.MyScrollView;
import com.yeyclude.views.MyScrollView.OnScrollListener;
import com.yeyclude.views.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is also the click listener for its own header and section views; onClick dispatches
 * on the view id, and views it does not list fall through to the empty default case.
 */
public class MineFragment extends Fragment implements OnClickListener{
	
	/**
	 * EXIT is sent as the "to" extra to MainActivity. CHANGE and SOS serve both as request codes
	 * and as the result codes that onActivityResult expects, so the started activity must return
	 * the same number for its result to be acted on.
	 */
	private final int EXIT=14;
	private final int CHANGE=18;
	private final int SOS=19;
	
	/**
	 * Base address from URLDATA. Each relative path below is appended to it, followed directly by
	 * the username, which is why every path ends in "username=". An empty APP skips every getdata
	 * section and the toRefresh request, because their checks include it.
	 */
	private final String APP=URLDATA.APP;
	/**
	 * Prefix joined with the server's image_url file name to form the avatar address. The same
	 * joined string is the disk-cache key that is removed before each avatar load.
	 */
	private final String AVATAR="http://www.avatar.example/trail/images/logo_personal/";// 头像地址
	
	
	private final String urls="tapi/info/qry06001.action?username=";//用户基本信息URL
	
	/**
	 * Social-info path; getdata reads only its SOS field from the reply.
	 */
	private final String url1="tapi/info/qry06003.action?username=";//用户社交信息URL---sos
	
	/**
	 * History path; getdata appends "&type=1" after the username.
	 */
	private final String url2="tapi/data/qry11010.action?&username=";//个人历史数据URL
	/**
	 * Achievements path; getdata appends the province and city split from the application's
	 * address.
	 */
	private final String url3="tapi/data/qry11003.action?&username=";//个人成就URL
	
	/**
	 * Preferences file SP_NAME; its USERNAME entry is the fallback whenever UserInfor.username is
	 * empty, and every request builder here reads it the same way.
	 */
	private SharedPreferences shared;
	private final String SP_NAME="zhipao";
	private final String USERNAME = "username";
	
	
	/**
	 * One queue for every request the fragment sends, so onDestroy can cancel them all in one
	 * call.
	 */
	private RequestQueue mQueue;
	
	/**
	 * Loading toast started by getdata before the basic-info request. The basic-info, history and
	 * achievement callbacks each cancel it, so it closes when the first of them finishes.
	 */
	private ToastUtils tu;
	
	private ImageButton ibtn_back;
	private ImageButton ibtn_exit;
	private ImageView iv_avatar,iv_bg;
	
	private TextView tv_nickname,tv_more,tv_more_jf;
	private TextView tv_attention_number,tv_fans_number;
	private TextView tv_none_history,tv_none_success,tv_none_jf,tv_title;
	private MyListView list_history,list_jf;
	private MyScrollView sv;
	private LinearLayout ll_none,ll_sos,ll_person,ll_htop,ll_jftop;
	private RelativeLayout rl_top;
	// 个人成就
	private LinearLayout ll;
	private ImageView iv_nation1,iv_nation2,iv_nation3,iv_province1,iv_province2,
				iv_province3,iv_city1,iv_city2,iv_city3;

	
	/**
	 * Last SOS contact string. getdata stores "" when the server sends the text "null", and
	 * onActivityResult refreshes it from UserInfor.contact after the SOS screen returns.
	 */
	private String sos="";//sos记录
	/**
	 * Full parsed history, static so it outlives this instance. tv_more opens the history screen
	 * only once this is non-null, which happens only after a history reply with data has been
	 * parsed.
	 */
	public static List<Map<String, Object>> listItems;//历史记录列表
	/**
	 * Preview list bound to list_history, holding at most two rows.
	 */
	private List<Map<String, Object>> listItems1;
	
	/**
	 * Full points-record list from getjfjlData, static like listItems; it also gates tv_more_jf.
	 */
	public static List<JFBean> jf_listItems;//积分记录列表
	
	private MyApp app;
	/**
	 * Filled in onCreateView by splitting the application's address; all three stay null when the
	 * address is null or empty.
	 */
	private String address,province,city;
	
	private Button btn_none;
	
	/**
	 * Key list handed to JSONResolve as both of its array arguments when the history data is
	 * parsed.
	 */
	private final String[] itemname1=JSONDATA.PersonHistory1;
	
	private TextListAdapter adapter1;
	
	private ImageView img_sport;
	private TextView img_qd;
	private TextView txt_ydname;
	private TextView txt_level;
	
	/**
	 * Background image height minus dip2px(12). It must be set before the scroll listener is
	 * created, because that listener captures its threshold from this value once.
	 */
	private int height=0;
	
    /**
     * Built anew by each initPopuWindow call and shown later by popupHandler.
     */
    private PopupWindow popupWindow;
    /**
     * Message 0, posted by initPopuWindow with a one-second delay, dims the host window to half
     * opacity and then shows the popup centred. ll_none is passed only so the popup can attach to
     * this fragment's window.
     */
    private Handler popupHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                // 设置背景颜色变暗
            	backgroundAlpha(0.5f);
            	popupWindow.showAtLocation(ll_none,Gravity.CENTER, 0, 0);
            	popupWindow.update();
            }
        }
    };
    
    /**
     * Fetches points records when the fragment enters with the flag clear, and sets the flag so
     * the onResume that follows does not fetch again. Any exit, or an enter while the flag is
     * already set, clears it instead. Trace of a first show: enter, so fetch and flag true;
     * onResume sees true and skips; onPause clears it.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    	if(enter && !isGetData){
    		isGetData = true;
    		getjfjlData();
    	}else{
    		isGetData = false;
    	}
    	return super.onCreateAnimation(transit, enter, nextAnim);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	if(!isGetData){
    		isGetData = true;
    		getjfjlData();
    	}
    }
    
    @Override
    public void onPause() {
    	// Clearing the flag here makes the next enter or resume fetch the points record again.
    	super.onPause();
    	isGetData = false;
    }
    /**
     * True while a points-record fetch has been issued for the current visit; read and written
     * only by the three lifecycle methods above.
     */
    private boolean isGetData ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view=inflater.inflate(R.layout.fragment_mine, container, false);
		// 隐藏上头的操作栏
		getActivity().getActionBar().hide();
		
		rl_top=(RelativeLayout) view.findViewById(R.id.rl_top);
		ibtn_back=(ImageButton) view.findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ibtn_exit=(ImageButton) view.findViewById(R.id.ibtn_exit);
		ibtn_exit.setOnClickListener(this);
		// The title id comes from the com.ixvoto.manage R class, not the app's own R.
		tv_title=(TextView) view.findViewById(com.ixvoto.manage.R.id.tv_title);
		
		ll_none=(LinearLayout) view.findViewById(R.id.ll_none);
		btn_none=(Button) view.findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		sv=(MyScrollView) view.findViewById(R.id.sv);
		iv_bg=(ImageView) view.findViewById(R.id.iv_bg);
		
		// The background image is sized to the full screen width at a 1145:826 ratio with integer
		// division. For example, a width of 1080 gives 1080*826/1145 = 779 pixels high.
		DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int h = width*826/1145;
        // The header height used for scrolling is the image height less whatever dip2px returns
        // for 12.
        height = h-DensityUtil.dip2px(getActivity(), 12);
        ViewGroup.LayoutParams lp = iv_bg.getLayoutParams();
        lp.width = width;
        lp.height = h;
        iv_bg.setLayoutParams(lp);
		
		iv_avatar=(ImageView) view.findViewById(R.id.iv_avatar);
		tv_nickname=(TextView) view.findViewById(R.id.tv_nickname);
		tv_attention_number=(TextView) view.findViewById(R.id.tv_attention_number);
		tv_fans_number=(TextView) view.findViewById(R.id.tv_fans_number);
		ll_sos=(LinearLayout) view.findViewById(R.id.ll_sos);
		ll_sos.setOnClickListener(this);
		ll_person=(LinearLayout) view.findViewById(R.id.ll_person);
		ll_person.setOnClickListener(this);
		tv_more=(TextView) view.findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);
		tv_more_jf=(TextView) view.findViewById(R.id.tv_more_jf);
		tv_more_jf.setOnClickListener(this);
		ll_htop=(LinearLayout) view.findViewById(R.id.ll_htop);
		ll_jftop=(LinearLayout) view.findViewById(R.id.ll_jftop);
		tv_none_history=(TextView) view.findViewById(R.id.tv_none_history);
		tv_none_jf=(TextView) view.findViewById(R.id.tv_none_jf);
		list_jf=(MyListView) view.findViewById(R.id.list_jf);
		// Lists inside the scroll view are made non-focusable so they do not take focus when
		// filled.
		list_jf.setFocusable(false);
		list_history=(MyListView) view.findViewById(R.id.list_history);
		list_history.setFocusable(false);
		tv_none_success=(TextView) view.findViewById(R.id.tv_none_success);
		//个人成就
		ll=(LinearLayout) view.findViewById(R.id.ll);
		
		iv_nation1=(ImageView) view.findViewById(R.id.iv_nation1);
		iv_nation2=(ImageView) view.findViewById(R.id.iv_nation2);
		iv_nation3=(ImageView) view.findViewById(R.id.iv_nation3);
		iv_province1=(ImageView) view.findViewById(R.id.iv_province1);
		iv_province2=(ImageView) view.findViewById(R.id.iv_province2);
		iv_province3=(ImageView) view.findViewById(R.id.iv_province3);
		iv_city1=(ImageView) view.findViewById(R.id.iv_city1);
		iv_city2=(ImageView) view.findViewById(R.id.iv_city2);
		iv_city3=(ImageView) view.findViewById(R.id.iv_city3);
		
		img_sport=(ImageView) view.findViewById(R.id.img_sport);
		img_qd=(TextView) view.findViewById(R.id.img_qd);
		txt_ydname=(TextView) view.findViewById(R.id.txt_ydname);
		txt_level=(TextView) view.findViewById(R.id.txt_level);
		
		// Points and level are shown only when the value is non-empty and not the text "null";
		// otherwise the layout's default text stays.
		String jifen=UserInfor.user_points;
		if(!TextUtils.isEmpty(jifen) && !jifen.equals("null")){
			txt_ydname.setText("积分:"+jifen);
		}
		String lv=UserInfor.user_lev;
		if(!TextUtils.isEmpty(lv) && !lv.equals("null")){
			txt_level.setText("lv:"+lv);
		}
		
		// User types "1" to "4" each select one of four badge backgrounds; any other value leaves
		// the layout's default.
		String type=UserInfor.userType;
		if(!TextUtils.isEmpty(type) && !type.equals("null")){
			if(type.equals("1")){
				img_sport.setBackgroundResource(R.drawable.icon_ydxr);
			}else if(type.equals("2")){
				img_sport.setBackgroundResource(R.drawable.icon_yddr);
			}else if(type.equals("3")){
				img_sport.setBackgroundResource(R.drawable.icon_ydjj);
			}else if(type.equals("4")){
				img_sport.setBackgroundResource(R.drawable.icon_ydds);
			}
		}
		
		// A sign state of "1" shows the label as already signed and disables it. Any other
		// non-empty value arms it to open the sign-in popup, while an empty or "null" state leaves
		// the label with no listener.
		String qiand=UserInfor.user_sign;
		if(!TextUtils.isEmpty(qiand) && !qiand.equals("null")){
			if(qiand.equals("1")){
				img_qd.setText("已签到");
				img_qd.setEnabled(false);
			}else{
				img_qd.setText("去签到>");
				img_qd.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						getQdData();
					}
				});
				
			}
		}
		
		// Created only once per instance; onDestroy cancels and stops it.
		if(mQueue==null){
			mQueue=Volley.newRequestQueue(getActivity());
		}
		
		shared=getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		
		app=(MyApp) getActivity().getApplication();
		
		address=app.getAddress();
		// Worked split: "广东省广州市天河区" gives province "广东省" and city "广州市". With no "省", indexOf
		// returns -1, so province is "" and the city runs from the start to the "市", as in "北京市".
		// Math.max keeps the end index from falling below the start.
		if(address!=null && !address.equals("")){
			province=address.substring(0, address.indexOf("省")+1);
			city=address.substring(address.indexOf("省")+1, Math.max(address.indexOf("省")+1, address.indexOf("市")+1));
		}
		app.isMine=false;
		// Avatars are cached on disk but not in memory, reset before each load, decoded as
		// RGB_565, and replaced by bg_null_avatar for an empty URI or a failed load.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.bg_null_avatar).showImageOnFail(R.drawable.bg_null_avatar)
		.cacheInMemory(false).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(getActivity(), 48), 300))
		.build();
		
		// Must run after options is built, because the fallback branch in getdata displays the
		// avatar with options at once.
		getdata();
		
		sv.setOnScrollListener(new OnScrollListener() {
			// The threshold is captured once, when the listener is created: the header height less
			// dip2px(48). Scrolling past it turns the top bar opaque with a title; scrolling back
			// above it clears the bar again.
			int hh=height-DensityUtil.dip2px(getActivity(), 48);
			@Override
			public void onScroll(int scrollY) {
				if(scrollY>hh){
					topShow();
				}else{
					topHide();
				}
			}
		});
		
		return view;
	}

	/**
	 * 获取数据
	 */
	private void getdata() {
		
		// Uses the in-memory username, falling back to the stored preference, and the result may
		// still be empty.
		String name=UserInfor.username;
		if(TextUtils.isEmpty(name)){
			name=shared.getString(USERNAME,"");
		}
		
		/////// sos记录
		if(!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(APP) && !TextUtils.isEmpty(name)){
			
			// The SOS request runs only with a non-empty name. On status "1" it stores the SOS
			// field, mapping the text "null" to "". UserInfor.contact is overwritten only with a
			// non-empty value, so an empty reply keeps the earlier contact. Network and parse
			// errors are only logged.
			String url=APP+url1+name;
			
			StringRequest sr=new StringRequest(url,new Listener<String>(){
				
				@Override
				public void onResponse(String arg0) {
					if(!TextUtils.isEmpty(arg0) && !arg0.equals("null") && !arg0.equals("{}")){
						try {
							JSONObject json=new JSONObject(arg0);
							// This endpoint reports its result under "status", while the
							// basic-info endpoint below uses "state".
							String status=json.getString("status");
							if(status.equals("1")){ // 返回状态码为1
								sos=json.getString("SOS");
								
								if(sos.equals("null")){
									sos = "";
								}
								if(!TextUtils.isEmpty(sos)){
									UserInfor.contact=sos;
								}
								
							}
						} catch (JSONException e) {
							Log.e("json","==>"+e.getMessage());
						}
					}
				}
			},new ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError arg0) {
					Log.e("error","==>"+arg0.toString());
				}
			});
			mQueue.add(sr);
			
		}
		/////// 基本信息
		if(!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)){
			
			// Unlike the SOS request, basic info is sent even with an empty name, in which case
			// the URL ends in "username=".
			String url=APP+urls+name;
			// The loading toast is shown before the request is queued and cancelled by whichever
			// callback finishes first.
			tu=new ToastUtils(getActivity());
			tu.showToastAlong();
			StringRequest sr=new StringRequest(url,new Listener<String>(){
				
				@Override
				public void onResponse(String arg0) {
					if(!TextUtils.isEmpty(arg0) && !arg0.equals("null") && !arg0.equals("{}")){
						try {
							JSONObject json=new JSONObject(arg0);
							String status=json.getString("state");
							if(status.equals("1")){ // 返回状态码为1
								
								// On state "1" the personalInfo object supplies image_url and
								// nick_name; a missing key throws JSONException, which lands in
								// the parse-error branch below.
								JSONObject json_data=json.getJSONObject("personalInfo");
								String image_url=json_data.getString("image_url");
								
								if(!TextUtils.isEmpty(image_url) && !image_url.equals("null")){
									// The cached file for this exact URL is dropped first, so a
									// new image uploaded under the same file name is downloaded
									// again rather than read from disk.
									ImageLoader.getInstance().getDiskCache().remove(AVATAR + image_url);
									ImageLoader.getInstance().displayImage(AVATAR + image_url,iv_avatar,options);
									
									UserInfor.avatar=image_url;
								}else{
									iv_avatar.setImageResource(R.drawable.bg_null_avatar);
								}
								
								// A "null" nickname becomes "" so the label shows blank.
								// UserInfor.nickname is updated only with a non-empty name, so a
								// blank reply keeps the earlier one.
								String nick_name=json_data.getString("nick_name");
								if(nick_name.equals("null")){
									nick_name = "";
								}
								if(!TextUtils.isEmpty(nick_name)){
									UserInfor.nickname=nick_name;
								}
								tv_nickname.setText(nick_name);
								
								// Attention and fan counts are always shown as "0"; neither reply
								// supplies them.
								tv_attention_number.setText("0");
								tv_fans_number.setText("0");
								
								successShow();
								
							}else{
								// Both branches hide the content through failShow and differ only
								// in the toast: a generic text when the state is empty, otherwise
								// the server's "message" field.
								if(TextUtils.isEmpty(status)){
									failShow();
									showToast("返回状态错误");
								}else{
									failShow();
									showToast(json.getString("message"));
								}
							}
						} catch (JSONException e) {
							Log.e("json","==>"+e.getMessage());
							failShow();
							showToast("数据解析错误");
						}
					}else{
						failShow();
						showToast("返回值为空");
					}
					// Reached after every parse outcome, so the loading toast never stays open
					// after a reply.
					tu.cancel();
				}
			},new ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError arg0) {
					Log.e("error","==>"+arg0.toString());
					tu.cancel();
					// A network failure shows ll_none instead of leaving the screen blank as
					// failShow does.
					failClient();
				}
			});
			mQueue.add(sr);
			
		}else{
			// When APP or urls is empty, the header is filled from the UserInfor values cached by
			// earlier replies, and the content is shown.
			String nickname=UserInfor.nickname;
			tv_nickname.setText(nickname);
			
			String avatar=UserInfor.avatar;
			if(avatar.equals("null") || TextUtils.isEmpty(avatar)){
				iv_avatar.setImageResource(R.drawable.bg_null_avatar);
			}else{
				ImageLoader.getInstance().getDiskCache().remove((AVATAR+avatar).trim());
				ImageLoader.getInstance().displayImage(AVATAR+avatar,iv_avatar,options);
			}
			
			tv_attention_number.setText("0");
			tv_fans_number.setText("0");
			
			successShow();
		}
		/////// 历史记录
		if(!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url2)){
			
			// History is requested with type 1.
			String url=APP+url2+name+"&type="+"1";
			Log.e("history","==>"+url);
			StringRequest sr1=new StringRequest(url,new Listener<String>(){
				
				@Override
				public void onResponse(String arg0) {
					Log.e("history result","==>"+arg0);
					if(!TextUtils.isEmpty(arg0) && !arg0.equals("null") && !arg0.equals("{}")){
						
						try {
							JSONObject json=new JSONObject(arg0);
							String status=json.getString("status");
							if(status.equals("1")){ // 返回状态码为1
								
								String json_data = json.getString("data");
								if(!TextUtils.isEmpty(json_data) && !json_data.equals("[]") && !json_data.equals("null")){
									
									// JSONResolve turns the data text into row maps keyed by
									// itemname1; the full result is kept in the static listItems.
									JSONResolve jr = new JSONResolve(json_data,itemname1,itemname1);
									listItems =jr.getlistItems();
									Log.e("history listItems","==>"+listItems.size());
									listItems1=new ArrayList<Map<String,Object>>();
									
									// The preview holds at most two rows: five records give two
									// rows, two records give two, one gives one.
									if(listItems.size()>=3){
										listItems1.addAll(listItems.subList(0, 2));
									}else{
										listItems1=listItems;
									}
									
									adapter1 =new TextListAdapter(getActivity(),listItems1);
									list_history.setAdapter(adapter1);
									ll_htop.setVisibility(View.VISIBLE);
									list_history.setVisibility(View.VISIBLE);
									tv_none_history.setVisibility(View.GONE);
								}else{
									// Empty data still binds an empty adapter, so an earlier
									// preview is replaced rather than left on screen.
									listItems1=new ArrayList<Map<String,Object>>();
									adapter1 =new TextListAdapter(getActivity(),listItems1);
									list_history.setAdapter(adapter1);
									
									ll_htop.setVisibility(View.GONE);
									list_history.setVisibility(View.GONE);
									tv_none_history.setVisibility(View.VISIBLE);
								}
							}else if(status.equals("3")){
								listItems1=new ArrayList<Map<String,Object>>();
								adapter1 =new TextListAdapter(getActivity(),listItems1);
								list_history.setAdapter(adapter1);
								
								ll_htop.setVisibility(View.GONE);
								list_history.setVisibility(View.GONE);
								tv_none_history.setVisibility(View.VISIBLE);
							}else{
								// Both branches of this check do the same thing: any other status
								// hides the list and shows the placeholder.
								if(TextUtils.isEmpty(status)){
									ll_htop.setVisibility(View.GONE);
									list_history.setVisibility(View.GONE);
									tv_none_history.setVisibility(View.VISIBLE);
								}else{
									ll_htop.setVisibility(View.GONE);
									list_history.setVisibility(View.GONE);
									tv_none_history.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							Log.e("json","==>"+e.getMessage());
							
							ll_htop.setVisibility(View.GONE);
							list_history.setVisibility(View.GONE);
							tv_none_history.setVisibility(View.VISIBLE);
						}
					}else{
						ll_htop.setVisibility(View.GONE);
						list_history.setVisibility(View.GONE);
						tv_none_history.setVisibility(View.VISIBLE);
					}
					// The history callback also cancels tu, so the basic-info toast closes even if
					// this reply arrives first.
					tu.cancel();
				}
			},new ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError arg0) {
					Log.e("error","==>"+arg0.toString());
					tu.cancel();
					ll_htop.setVisibility(View.GONE);
					list_history.setVisibility(View.GONE);
					tv_none_history.setVisibility(View.VISIBLE);
				}
			});
			mQueue.add(sr1);
			
		}else{
			ll_htop.setVisibility(View.GONE);
			list_history.setVisibility(View.GONE);
			tv_none_history.setVisibility(View.VISIBLE);
		}
		
		
			
			/////// 个人成就URL
		if(!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url3)){
			
			
			// Province and city are appended as split in onCreateView.
			String url=APP+url3+name+"&province="+province+"&city="+city;
			// A separate loading toast is used for achievements, so it can be closed on its own
			// schedule apart from tu.
			show=new ToastUtils(getActivity(),"正在加载运动成就");
			show.showToastAlong();
			Log.e("成就url","==>"+url);
			StringRequest sr2=new StringRequest(url,new Listener<String>(){
				
				@Override
				public void onResponse(String arg0) {
					// Cancelled at the start of the reply and again at the end, along with tu,
					// after the medals are set.
					show.cancel();
					if(!TextUtils.isEmpty(arg0) && !arg0.equals("null") && !arg0.equals("{}")){
						try {
							JSONObject json=new JSONObject(arg0);
							String status=json.getString("status");
							if(status.equals("1")){ // 返回状态码为1
								
								String data=json.getString("data");
								if(!TextUtils.isEmpty(data) && !data.equals("[]") && !data.equals("null")){
									
									JSONArray json_data = new JSONArray(data);
									// The medals are filled only when exactly nine entries arrive,
									// in the fixed order nation, then province, then city, each as
									// month, week and day. Entry i carries the flag key "flag"
									// followed by i+1 and its own rank key.
									if(json_data.length()==9){
										
										JSONObject json_0=json_data.getJSONObject(0);
										// A flag of "0" shows the plain medal. Otherwise ranks "1"
										// to "10" pick a ranked icon: rank "1" uses
										// icon_medal_nation1, ranks "2" to "9" use
										// icon_medal_nation12 to icon_medal_nation19, and "10"
										// uses icon_medal_nation10. Any other rank leaves the
										// image unchanged.
										String flag_0=json_0.getString("flag1");
										if(flag_0.equals("0")){
											iv_nation1.setImageResource(R.drawable.icon_medal_nation);
										}else{
											String nation1=json_0.getString("nation_wide_month");
											if(nation1.equals("1")){
												iv_nation1.setImageResource(R.drawable.icon_medal_nation1);
											}else if(nation1.equals("2")){
												iv_nation1.setImageResource(R.drawable.icon_medal_nation12);
											}else if(nation1.equals("3")){
												iv_nation1.setImageResource(R.drawable.icon_medal_nation13);
											}else if(nation1.equals("4")){
												iv_nation1.setImageResource(R.drawable.icon_medal_nation14);
											}else if(nation1.equals("5")){
												iv_nation1.setImageResource(R.drawable.icon_medal_nation15);
											}else if(nation1.equals("6")){
												iv_nation1.setImageResource(R.drawable.icon_medal_nation16);
											}else if(nation1.equals("7")){
												iv_nation1.setImageResource(R.drawable.icon_medal_nation17);
											}else if(nation1.equals("8")){
												iv_nation1.setImageResource(R.drawable.icon_medal_nation18);
											}else if(nation1.equals("9")){
												iv_nation1.setImageResource(R.drawable.icon_medal_nation19);
											}else if(nation1.equals("10")){
												iv_nation1.setImageResource(R.drawable.icon_medal_nation10);
											}
										}
										// The same scheme for the nation week medal, using flag2
										// and the icon_medal_nation2 family.
										JSONObject json_1=json_data.getJSONObject(1);
										String flag_1=json_1.getString("flag2");
										if(flag_1.equals("0")){
											iv_nation2.setImageResource(R.drawable.icon_medal_nation);
										}else{
											String nation2=json_1.getString("nation_wide_week");
											if(nation2.equals("1")){
												iv_nation2.setImageResource(R.drawable.icon_medal_nation2);
											}else if(nation2.equals("2")){
												iv_nation2.setImageResource(R.drawable.icon_medal_nation22);
											}else if(nation2.equals("3")){
												iv_nation2.setImageResource(R.drawable.icon_medal_nation23);
											}else if(nation2.equals("4")){
												iv_nation2.setImageResource(R.drawable.icon_medal_nation24);
											}else if(nation2.equals("5")){
												iv_nation2.setImageResource(R.drawable.icon_medal_nation25);
											}else if(nation2.equals("6")){
												iv_nation2.setImageResource(R.drawable.icon_medal_nation26);
											}else if(nation2.equals("7")){
												iv_nation2.setImageResource(R.drawable.icon_medal_nation27);
											}else if(nation2.equals("8")){
												iv_nation2.setImageResource(R.drawable.icon_medal_nation28);
											}else if(nation2.equals("9")){
												iv_nation2.setImageResource(R.drawable.icon_medal_nation29);
											}else if(nation2.equals("10")){
												iv_nation2.setImageResource(R.drawable.icon_medal_nation20);
											}
										}
										// The same scheme for the nation day medal, using flag3
										// and the icon_medal_nation3 family.
										JSONObject json_2=json_data.getJSONObject(2);
										String flag_2=json_2.getString("flag3");
										if(flag_2.equals("0")){
											iv_nation3.setImageResource(R.drawable.icon_medal_nation);
										}else{
											String nation3=json_2.getString("nation_wide_day");
											if(nation3.equals("1")){
												iv_nation3.setImageResource(R.drawable.icon_medal_nation3);
											}else if(nation3.equals("2")){
												iv_nation3.setImageResource(R.drawable.icon_medal_nation32);
											}else if(nation3.equals("3")){
												iv_nation3.setImageResource(R.drawable.icon_medal_nation33);
											}else if(nation3.equals("4")){
												iv_nation3.setImageResource(R.drawable.icon_medal_nation34);
											}else if(nation3.equals("5")){
												iv_nation3.setImageResource(R.drawable.icon_medal_nation35);
											}else if(nation3.equals("6")){
												iv_nation3.setImageResource(R.drawable.icon_medal_nation36);
											}else if(nation3.equals("7")){
												iv_nation3.setImageResource(R.drawable.icon_medal_nation37);
											}else if(nation3.equals("8")){
												iv_nation3.setImageResource(R.drawable.icon_medal_nation38);
											}else if(nation3.equals("9")){
												iv_nation3.setImageResource(R.drawable.icon_medal_nation39);
											}else if(nation3.equals("10")){
												iv_nation3.setImageResource(R.drawable.icon_medal_nation30);
											}
										}
										// Entries 3 to 5 repeat the scheme for province month,
										// week and day, using the icon_medal_province families.
										JSONObject json_3=json_data.getJSONObject(3);
										String flag_3=json_3.getString("flag4");
										if(flag_3.equals("0")){
											iv_province1.setImageResource(R.drawable.icon_medal_province);
										}else{
											String province1=json_3.getString("province_wide_month");
											if(province1.equals("1")){
												iv_province1.setImageResource(R.drawable.icon_medal_province1);
											}else if(province1.equals("2")){
												iv_province1.setImageResource(R.drawable.icon_medal_province12);
											}else if(province1.equals("3")){
												iv_province1.setImageResource(R.drawable.icon_medal_province13);
											}else if(province1.equals("4")){
												iv_province1.setImageResource(R.drawable.icon_medal_province14);
											}else if(province1.equals("5")){
												iv_province1.setImageResource(R.drawable.icon_medal_province15);
											}else if(province1.equals("6")){
												iv_province1.setImageResource(R.drawable.icon_medal_province16);
											}else if(province1.equals("7")){
												iv_province1.setImageResource(R.drawable.icon_medal_province17);
											}else if(province1.equals("8")){
												iv_province1.setImageResource(R.drawable.icon_medal_province18);
											}else if(province1.equals("9")){
												iv_province1.setImageResource(R.drawable.icon_medal_province19);
											}else if(province1.equals("10")){
												iv_province1.setImageResource(R.drawable.icon_medal_province10);
											}
										}
										JSONObject json_4=json_data.getJSONObject(4);
										String flag_4=json_4.getString("flag5");
										if(flag_4.equals("0")){
											iv_province2.setImageResource(R.drawable.icon_medal_province);
										}else{
											String province2=json_4.getString("province_wide_week");
											if(province2.equals("1")){
												iv_province2.setImageResource(R.drawable.icon_medal_province2);
											}else if(province2.equals("2")){
												iv_province2.setImageResource(R.drawable.icon_medal_province22);
											}else if(province2.equals("3")){
												iv_province2.setImageResource(R.drawable.icon_medal_province23);
											}else if(province2.equals("4")){
												iv_province2.setImageResource(R.drawable.icon_medal_province24);
											}else if(province2.equals("5")){
												iv_province2.setImageResource(R.drawable.icon_medal_province25);
											}else if(province2.equals("6")){
												iv_province2.setImageResource(R.drawable.icon_medal_province26);
											}else if(province2.equals("7")){
												iv_province2.setImageResource(R.drawable.icon_medal_province27);
											}else if(province2.equals("8")){
												iv_province2.setImageResource(R.drawable.icon_medal_province28);
											}else if(province2.equals("9")){
												iv_province2.setImageResource(R.drawable.icon_medal_province29);
											}else if(province2.equals("10")){
												iv_province2.setImageResource(R.drawable.icon_medal_province20);
											}
										}
										JSONObject json_5=json_data.getJSONObject(5);
										String flag_5=json_5.getString("flag6");
										if(flag_5.equals("0")){
											iv_province3.setImageResource(R.drawable.icon_medal_province);
										}else{
											String province3=json_5.getString("province_wide_day");
											if(province3.equals("1")){
												iv_province3.setImageResource(R.drawable.icon_medal_province3);
											}else if(province3.equals("2")){
												iv_province3.setImageResource(R.drawable.icon_medal_province32);
											}else if(province3.equals("3")){
												iv_province3.setImageResource(R.drawable.icon_medal_province33);
											}else if(province3.equals("4")){
												iv_province3.setImageResource(R.drawable.icon_medal_province34);
											}else if(province3.equals("5")){
												iv_province3.setImageResource(R.drawable.icon_medal_province35);
											}else if(province3.equals("6")){
												iv_province3.setImageResource(R.drawable.icon_medal_province36);
											}else if(province3.equals("7")){
												iv_province3.setImageResource(R.drawable.icon_medal_province37);
											}else if(province3.equals("8")){
												iv_province3.setImageResource(R.drawable.icon_medal_province38);
											}else if(province3.equals("9")){
												iv_province3.setImageResource(R.drawable.icon_medal_province39);
											}else if(province3.equals("10")){
												iv_province3.setImageResource(R.drawable.icon_medal_province30);
											}
										}
										// Entries 6 to 8 repeat the scheme for city month, week
										// and day, using the icon_medal_city families.
										JSONObject json_6=json_data.getJSONObject(6);
										String flag_6=json_6.getString("flag7");
										if(flag_6.equals("0")){
											iv_city1.setImageResource(R.drawable.icon_medal_city);
										}else{
											String city1=json_6.getString("city_wide_month");
											if(city1.equals("1")){
												iv_city1.setImageResource(R.drawable.icon_medal_city1);
											}else if(city1.equals("2")){
												iv_city1.setImageResource(R.drawable.icon_medal_city12);
											}else if(city1.equals("3")){
												iv_city1.setImageResource(R.drawable.icon_medal_city13);
											}else if(city1.equals("4")){
												iv_city1.setImageResource(R.drawable.icon_medal_city14);
											}else if(city1.equals("5")){
												iv_city1.setImageResource(R.drawable.icon_medal_city15);
											}else if(city1.equals("6")){
												iv_city1.setImageResource(R.drawable.icon_medal_city16);
											}else if(city1.equals("7")){
												iv_city1.setImageResource(R.drawable.icon_medal_city17);
											}else if(city1.equals("8")){
												iv_city1.setImageResource(R.drawable.icon_medal_city18);
											}else if(city1.equals("9")){
												iv_city1.setImageResource(R.drawable.icon_medal_city19);
											}else if(city1.equals("10")){
												iv_city1.setImageResource(R.drawable.icon_medal_city10);
											}
										}
										JSONObject json_7=json_data.getJSONObject(7);
										String flag_7=json_7.getString("flag8");
										if(flag_7.equals("0")){
											iv_city2.setImageResource(R.drawable.icon_medal_city);
										}else{
											String city2=json_7.getString("city_wide_week");
											if(city2.equals("1")){
												iv_city2.setImageResource(R.drawable.icon_medal_city2);
											}else if(city2.equals("2")){
												iv_city2.setImageResource(R.drawable.icon_medal_city22);
											}else if(city2.equals("3")){
												iv_city2.setImageResource(R.drawable.icon_medal_city23);
											}else if(city2.equals("4")){
												iv_city2.setImageResource(R.drawable.icon_medal_city24);
											}else if(city2.equals("5")){
												iv_city2.setImageResource(R.drawable.icon_medal_city25);
											}else if(city2.equals("6")){
												iv_city2.setImageResource(R.drawable.icon_medal_city26);
											}else if(city2.equals("7")){
												iv_city2.setImageResource(R.drawable.icon_medal_city27);
											}else if(city2.equals("8")){
												iv_city2.setImageResource(R.drawable.icon_medal_city28);
											}else if(city2.equals("9")){
												iv_city2.setImageResource(R.drawable.icon_medal_city29);
											}else if(city2.equals("10")){
												iv_city2.setImageResource(R.drawable.icon_medal_city20);
											}
										}
										JSONObject json_8=json_data.getJSONObject(8);
										String flag_8=json_8.getString("flag9");
										if(flag_8.equals("0")){
											iv_city3.setImageResource(R.drawable.icon_medal_city);
										}else{
											String city3=json_8.getString("city_wide_day");
											if(city3.equals("1")){
												iv_city3.setImageResource(R.drawable.icon_medal_city3);
											}else if(city3.equals("2")){
												iv_city3.setImageResource(R.drawable.icon_medal_city32);
											}else if(city3.equals("3")){
												iv_city3.setImageResource(R.drawable.icon_medal_city33);
											}else if(city3.equals("4")){
												iv_city3.setImageResource(R.drawable.icon_medal_city34);
											}else if(city3.equals("5")){
												iv_city3.setImageResource(R.drawable.icon_medal_city35);
											}else if(city3.equals("6")){
												iv_city3.setImageResource(R.drawable.icon_medal_city36);
											}else if(city3.equals("7")){
												iv_city3.setImageResource(R.drawable.icon_medal_city37);
											}else if(city3.equals("8")){
												iv_city3.setImageResource(R.drawable.icon_medal_city38);
											}else if(city3.equals("9")){
												iv_city3.setImageResource(R.drawable.icon_medal_city39);
											}else if(city3.equals("10")){
												iv_city3.setImageResource(R.drawable.icon_medal_city30);
											}
										}
									}
									
									// The medal block is shown for any non-empty array; when the
									// count is not nine, every image keeps the layout's default.
									ll.setVisibility(View.VISIBLE);
									tv_none_success.setVisibility(View.GONE);
								}else{
									ll.setVisibility(View.GONE);
									tv_none_success.setVisibility(View.VISIBLE);
								}
							}else{
								if(TextUtils.isEmpty(status)){
									ll.setVisibility(View.GONE);
									tv_none_success.setVisibility(View.VISIBLE);
								}else{
									ll.setVisibility(View.GONE);
									tv_none_success.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							Log.e("json","==>"+e.getMessage());
							ll.setVisibility(View.GONE);
							tv_none_success.setVisibility(View.VISIBLE);
						}
					}else{
						ll.setVisibility(View.GONE);
						tv_none_success.setVisibility(View.VISIBLE);
					}
					tu.cancel();
					show.cancel();
				}
			},new ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError arg0) {
					Log.e("error","==>"+arg0.toString());
					tu.cancel();
					show.cancel();
					ll.setVisibility(View.GONE);
					tv_none_success.setVisibility(View.VISIBLE);
				}
			});
			
			// The timeout is 30 000 ms with one retry. Volley's DefaultRetryPolicy grows the
			// timeout by timeout times the multiplier, so the retry waits 60 000 ms.
			sr2.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
			mQueue.add(sr2);
			
		}else{
			// Without a base URL or path, the achievements placeholder is shown at once.
			ll.setVisibility(View.GONE);
			tv_none_success.setVisibility(View.VISIBLE);
		}
		
		
	}
	
	/**
	 * Loading toast for the achievements request, created anew on each getdata call.
	 */
	ToastUtils show;
	
	/**
	 * 刷新函数
	 */
	private void toRefresh(){
		
		// toRefresh runs after PersonActivity returns CHANGE. It reloads only the avatar and
		// nickname, shows no loading toast, leaves section visibility alone and only logs errors.
		// It also requires a non-empty name, unlike the basic-info request in getdata.
		String name=UserInfor.username;
		if(TextUtils.isEmpty(name)){
			name=shared.getString(USERNAME,"");
		}
		
		/////// 基本信息
		if(!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls) && !TextUtils.isEmpty(name)){
			
			String url=APP+urls+name;
			
			StringRequest sr=new StringRequest(url,new Listener<String>(){
				
				@Override
				public void onResponse(String arg0) {
					if(!TextUtils.isEmpty(arg0) && !arg0.equals("null") && !arg0.equals("{}")){
						try {
							JSONObject json=new JSONObject(arg0);
							String status=json.getString("state");
							if(status.equals("1")){ // 返回状态码为1
								
								JSONObject json_data=json.getJSONObject("personalInfo");
								String image_url=json_data.getString("image_url");
								
								if(!TextUtils.isEmpty(image_url) && !image_url.equals("null")){
									// The cache entry is dropped again, so an avatar just changed
									// under the same name is fetched anew.
									ImageLoader.getInstance().getDiskCache().remove(AVATAR + image_url);
									ImageLoader.getInstance().displayImage(AVATAR + image_url,iv_avatar,options);
									
									UserInfor.avatar=image_url;
								}else{
									iv_avatar.setImageResource(R.drawable.bg_null_avatar);
								}
								
								String nick_name=json_data.getString("nick_name");
								if(nick_name.equals("null")){
									nick_name = "";
								}
								if(!TextUtils.isEmpty(nick_name)){
									UserInfor.nickname=nick_name;
								}
								tv_nickname.setText(nick_name);
								
							}
						} catch (JSONException e) {
							Log.e("json","==>"+e.getMessage());
						}
					}
				}
			},new ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError arg0) {
					Log.e("error","==>"+arg0.toString());
				}
			});
			mQueue.add(sr);
			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back navigates by starting MainActivity with the "to" extra set to 11, with a right-side
		// slide animation.
		case R.id.ibtn_back:
			Intent intent = new Intent(getActivity(),MainActivity.class);
			intent.putExtra("to", 11);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.ibtn_exit:
			// CLEAR_TOP brings an existing MainActivity forward and finishes the activities above
			// it, and "to" set to EXIT selects the logout screen.
			Intent it = new Intent(getActivity(),MainActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.putExtra("to", EXIT);// 设置目标界面为注销界面
			startActivity(it);
			
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		// The person screen opens only for a known in-memory username; its CHANGE result triggers
		// toRefresh through onActivityResult.
		case R.id.ll_person:
			if(!TextUtils.isEmpty(UserInfor.username)){
				Intent it_pr = new Intent(getActivity(), PersonActivity.class);
				startActivityForResult(it_pr, CHANGE);
				
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		// The SOS screen's result code SOS makes onActivityResult copy UserInfor.contact into sos.
		case R.id.ll_sos:
			Intent it_so = new Intent(getActivity(), SOSActivity.class);
			startActivityForResult(it_so, SOS);
			
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// listItems stays null until a history reply with data is parsed, so before then this
		// shows the "none" toast instead of opening the history screen.
		case R.id.tv_more:
			if(listItems!=null ){
				Intent it_hi = new Intent(getActivity(), HistoryActivity.class);
				startActivity(it_hi);
				
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				showToast(getResources().getString(R.string.none_history_record));
			}
			break;
		// jf_listItems is set only when a points reply has at least one record; until then the
		// same "none" toast is shown.
		case R.id.tv_more_jf:
			if(jf_listItems!=null ){
				Intent it_jf = new Intent(getActivity(), JFJLActivity.class);
				startActivity(it_jf);
				
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				showToast(getResources().getString(R.string.none_history_record));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Built in onCreateView before getdata runs; every avatar load here uses it.
	 */
	private DisplayImageOptions options;
	
	//////////////// 滚动超过背景图后显示顶栏，否则隐藏
	private void topShow(){
		// Past the threshold the bar gets the top_bar colour and shows its title; topHide removes
		// the background so the bar sits transparently over the image.
		rl_top.setBackgroundResource(R.color.top_bar);
		tv_title.setVisibility(View.VISIBLE);
	}
	private void topHide(){
		rl_top.setBackground(null);
		tv_title.setVisibility(View.GONE);
	}
	
	/**
	 * Three display states: success shows only the content; failShow hides both the content and
	 * ll_none, after a server-reported or parse failure; failClient shows only ll_none, after a
	 * network error.
	 */
	private void successShow(){
		ll_none.setVisibility(View.GONE);
		sv.setVisibility(View.VISIBLE);
	}
	private void failShow(){
		ll_none.setVisibility(View.GONE);
		sv.setVisibility(View.GONE);
	}
	private void failClient(){
		ll_none.setVisibility(View.VISIBLE);
		sv.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only matching request and result codes act: CHANGE reloads the header, and SOS copies
		// the contact that the SOS screen left in UserInfor.
		if(requestCode==CHANGE && resultCode==CHANGE){
			toRefresh();
		}else if(requestCode==SOS && resultCode==SOS){
			sos=UserInfor.contact;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}
	
	@Override
	public void onDestroy() {
		if (mQueue!=null) {
			// A filter that returns true matches every queued request, so none of their callbacks
			// touch views after destruction; the queue's threads are then stopped.
			mQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
			mQueue.stop();
		}
		super.onDestroy();
	}
	
	private Toast mToast;
	
	private void showToast(String text){
		// One Toast is reused and only its text replaced, so quick successive messages replace
		// each other instead of queueing up.
		if(mToast == null){
			mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}else{
			mToast.setText(text);
		}
		mToast.show();
	}
	
	
	/**
	 * Queries the sign-in record. The popup is built only when the reply has data with a non-empty
	 * totalSignDayNum; a network failure shows a toast, and an empty body does nothing.
	 */
	private void getQdData(){
		String name=UserInfor.username;
		if(TextUtils.isEmpty(name)){
			name=shared.getString(USERNAME,"");
		}
		
		// Unlike the other requests, this one uses a fixed full address instead of APP.
		String url= "http://203.0.113.10:5004/tapi/jifen/qryp100001.action?username="+name;	
		
		Log.e("url","==>"+url);
		
		StringRequest stringRequest=new StringRequest(url, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				Gson gson =new Gson();
				 if (arg0!=null && !arg0.equals("")) {
					 ResultQDBean bean=gson.fromJson(arg0, ResultQDBean.class);
					 if (bean!=null && bean.getData()!=null && !TextUtils.isEmpty(bean.getData().getTotalSignDayNum())) {
						 
						 initPopuWindow(bean);
					}
				}
			 }
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					showToast("网络连接失败");
				}
			});
		 mQueue.add(stringRequest);
	}	
	
	/**
	 * Performs the sign-in itself. On status "1" it switches the popup's button to the signed
	 * state, rewrites the counters and reruns initImage on the existing popup view. It therefore
	 * relies on initPopuWindow having set menuView and the popup fields.
	 */
	private void TOQdData(){
		String name=UserInfor.username;
		if(TextUtils.isEmpty(name)){
			name=shared.getString(USERNAME,"");
		}
		
		String url= "http://203.0.113.10:5004/tapi/jifen/qryp100002.action?username="+name;	
		
		Log.e("url","==>"+url);
		
		// The loading toast is cancelled on every outcome, including a body that does not report
		// success.
		qd=new ToastUtils(getActivity());
		qd.showToastAlong();
		
		StringRequest stringRequest=new StringRequest(url, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				Gson gson =new Gson();
				 if (arg0!=null && !arg0.equals("")) {
					 ResultQDBean bean=gson.fromJson(arg0, ResultQDBean.class);
					 if (bean!=null && "1".equals(bean.getStatus())) {
						 
						 btn_qiandao.setBackgroundResource(R.drawable.btn_has_qiandao);
						 btn_qiandao.setText("已签到");
						 btn_qiandao.setEnabled(false);
						 has_qd_day.setText(bean.getData().getTotalSignDayNum());
						 leiji_lc.setText(bean.getData().getTotalConsum());
						 if(bean.getData().getTotalMiles()!=null && !bean.getData().getTotalMiles().equals("")){
							 // Total miles are divided by 1000 and shown to one decimal: "12345"
							 // gives 123.45, Math.round makes it 123, and dividing by 10d gives
							 // 12.3.
							 licheng.setText(""+Math.round((double) Integer.parseInt(bean.getData().getTotalMiles())/100)/10d);
						 }
						 jc_day.setText(bean.getData().getTotalDay());
						 
						 initImage(menuView,bean);
					}
				}
				qd.cancel();
			 }
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					qd.cancel();
				}
			});
		 mQueue.add(stringRequest);
	}	
	
	/**
	 * Views inside the sign-in popup, reassigned each time initPopuWindow inflates a new popup.
	 */
	ViewGroup menuView;
	TextView has_qd_day,licheng,leiji_lc,jc_day,txt_zjc,txt_vs;
	TextView btn_qiandao;
	private ImageView img_close;
	private ToastUtils qd;
	
	/**
	 * Inflates the sign-in popup, sizes it from the screen, wires its close and sign-in buttons,
	 * fills the counters and schedules it to show a second later.
	 */
	@SuppressLint("InflateParams")
	private void initPopuWindow(ResultQDBean bean){
		menuView = (ViewGroup) 
		( (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)) 
				.inflate(R.layout.qiandao_popuwindow, null, true);	
		
		int w=getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int h=getActivity().getWindowManager().getDefaultDisplay().getHeight();
		
		
        // The width is 2w/3 + w/7 and the height 3h/4: a 1080 by 1920 screen gives 720 + 154 = 874
        // by 1440. It is focusable and does not close on outside touches, so img_close is the way
        // out.
        popupWindow = new PopupWindow(menuView,(2*w/3+w/7),3*h/4,true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Closing by any route restores full window opacity, undoing the dimming applied by
        // popupHandler.
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景透明度
            	backgroundAlpha(1f);
            }
        });
        
		has_qd_day=(TextView) menuView.findViewById(R.id.has_qd_day);
		licheng=(TextView) menuView.findViewById(R.id.licheng);
		leiji_lc=(TextView) menuView.findViewById(R.id.leiji_lc);
		jc_day=(TextView) menuView.findViewById(R.id.jc_day);
		txt_zjc=(TextView) menuView.findViewById(R.id.txt_zjc);
		txt_vs=(TextView) menuView.findViewById(R.id.txt_vs);
		img_close=(ImageView) menuView.findViewById(R.id.img_close);
		img_close.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		btn_qiandao=(TextView) menuView.findViewById(R.id.btn_qiandao);
		
		// Day markers are applied before the counters; initImage also reads jc_day, txt_vs and
		// txt_zjc, which were bound just above.
		initImage(menuView,bean);
		
		btn_qiandao.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				TOQdData();
			}
		});
		
		has_qd_day.setText(bean.getData().getTotalSignDayNum());
		leiji_lc.setText(bean.getData().getTotalConsum());
		if(bean.getData().getTotalMiles()!=null && !bean.getData().getTotalMiles().equals("")){
			// The same miles formatting as in TOQdData: the value is divided by 1000 and rounded
			// to one decimal.
			licheng.setText(""+Math.round((double) Integer.parseInt(bean.getData().getTotalMiles())/100)/10d);
		}
		jc_day.setText(bean.getData().getTotalDay());
		
		// The popup appears about a second after it is built, through popupHandler's message 0.
		popupHandler.sendEmptyMessageDelayed(0, 1000);  
	}
	
	/**
	 * Calendar day cells 1 to 31 of the popup, filled by initImage.
	 */
	private ImageView person1,person2,person3,person4,person5,person6,person7,person8,person9,person10,
	person11,person12,person13,person14,person15,person16,person17,person18,person19,person20,
	person21,person22,person23,person24,person25,person26,person27,person28,person29,person30,person31;
	
	/**
	 * Marks the first N day cells, where N is totalSignDayNum, which must parse as an int. Days 7,
	 * 14, 21 and 28 get the gift icon and the other days the person icon, and img1 to imgN are
	 * made visible. For example, N = 9 marks cells 1 to 9, with cell 7 as a gift, and shows img1
	 * to img9. Cells are only ever marked, never cleared, so each call can only add marks.
	 */
	private void initImage(View menuView,ResultQDBean bean){
		person1=(ImageView) menuView.findViewById(R.id.person1);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=1){
			person1.setBackgroundResource(R.drawable.icon_man_press);
		}
		person2=(ImageView) menuView.findViewById(R.id.person2);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=2){
			person2.setBackgroundResource(R.drawable.icon_man_press);
		}
		person3=(ImageView) menuView.findViewById(R.id.person3);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=3){
			person3.setBackgroundResource(R.drawable.icon_man_press);
		}
		person4=(ImageView) menuView.findViewById(R.id.person4);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=4){
			person4.setBackgroundResource(R.drawable.icon_man_press);
		}
		person5=(ImageView) menuView.findViewById(R.id.person5);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=5){
			person5.setBackgroundResource(R.drawable.icon_man_press);
		}
		person6=(ImageView) menuView.findViewById(R.id.person6);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=6){
			person6.setBackgroundResource(R.drawable.icon_man_press);
		}
		person7=(ImageView) menuView.findViewById(R.id.person7);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=7){
			// Every seventh day, here day 7, uses the gift icon instead of the person icon.
			person7.setBackgroundResource(R.drawable.icon_gift_press);
		}
		person8=(ImageView) menuView.findViewById(R.id.person8);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=8){
			person8.setBackgroundResource(R.drawable.icon_man_press);
		}
		person9=(ImageView) menuView.findViewById(R.id.person9);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=9){
			person9.setBackgroundResource(R.drawable.icon_man_press);
		}
		person10=(ImageView) menuView.findViewById(R.id.person10);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=10){
			person10.setBackgroundResource(R.drawable.icon_man_press);
		}
		person11=(ImageView) menuView.findViewById(R.id.person11);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=11){
			person11.setBackgroundResource(R.drawable.icon_man_press);
		}
		person12=(ImageView) menuView.findViewById(R.id.person12);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=12){
			person12.setBackgroundResource(R.drawable.icon_man_press);
		}
		person13=(ImageView) menuView.findViewById(R.id.person13);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=13){
			person13.setBackgroundResource(R.drawable.icon_man_press);
		}
		person14=(ImageView) menuView.findViewById(R.id.person14);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=14){
			person14.setBackgroundResource(R.drawable.icon_gift_press);
		}
		person15=(ImageView) menuView.findViewById(R.id.person15);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=15){
			person15.setBackgroundResource(R.drawable.icon_man_press);
		}
		person16=(ImageView) menuView.findViewById(R.id.person16);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=16){
			person16.setBackgroundResource(R.drawable.icon_man_press);
		}
		person17=(ImageView) menuView.findViewById(R.id.person17);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=17){
			person17.setBackgroundResource(R.drawable.icon_man_press);
		}
		person18=(ImageView) menuView.findViewById(R.id.person18);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=18){
			person18.setBackgroundResource(R.drawable.icon_man_press);
		}
		person19=(ImageView) menuView.findViewById(R.id.person19);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=19){
			person19.setBackgroundResource(R.drawable.icon_man_press);
		}
		person20=(ImageView) menuView.findViewById(R.id.person20);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=20){
			person20.setBackgroundResource(R.drawable.icon_man_press);
		}
		person21=(ImageView) menuView.findViewById(R.id.person21);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=21){
			person21.setBackgroundResource(R.drawable.icon_gift_press);
		}
		person22=(ImageView) menuView.findViewById(R.id.person22);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=22){
			person22.setBackgroundResource(R.drawable.icon_man_press);
		}
		person23=(ImageView) menuView.findViewById(R.id.person23);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=23){
			person23.setBackgroundResource(R.drawable.icon_man_press);
		}
		person24=(ImageView) menuView.findViewById(R.id.person24);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=24){
			person24.setBackgroundResource(R.drawable.icon_man_press);
		}
		person25=(ImageView) menuView.findViewById(R.id.person25);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=25){
			person25.setBackgroundResource(R.drawable.icon_man_press);
		}
		person26=(ImageView) menuView.findViewById(R.id.person26);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=26){
			person26.setBackgroundResource(R.drawable.icon_man_press);
		}
		person27=(ImageView) menuView.findViewById(R.id.person27);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=27){
			person27.setBackgroundResource(R.drawable.icon_man_press);
		}
		person28=(ImageView) menuView.findViewById(R.id.person28);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=28){
			person28.setBackgroundResource(R.drawable.icon_gift_press);
		}
		person29=(ImageView) menuView.findViewById(R.id.person29);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=29){
			person29.setBackgroundResource(R.drawable.icon_man_press);
		}
		person30=(ImageView) menuView.findViewById(R.id.person30);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=30){
			person30.setBackgroundResource(R.drawable.icon_man_press);
		}
		person31=(ImageView) menuView.findViewById(R.id.person31);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=31){
			person31.setBackgroundResource(R.drawable.icon_man_press);
		}
		
		// The second row of markers follows the same count: img k becomes visible once N reaches
		// k.
		img1=(ImageView) menuView.findViewById(R.id.img1);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=1){
			img1.setVisibility(View.VISIBLE);
		}
		img2=(ImageView) menuView.findViewById(R.id.img2);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=2){
			img2.setVisibility(View.VISIBLE);
		}
		img3=(ImageView) menuView.findViewById(R.id.img3);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=3){
			img3.setVisibility(View.VISIBLE);
		}
		img4=(ImageView) menuView.findViewById(R.id.img4);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=4){
			img4.setVisibility(View.VISIBLE);
		}
		img5=(ImageView) menuView.findViewById(R.id.img5);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=5){
			img5.setVisibility(View.VISIBLE);
		}
		img6=(ImageView) menuView.findViewById(R.id.img6);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=6){
			img6.setVisibility(View.VISIBLE);
		}
		img7=(ImageView) menuView.findViewById(R.id.img7);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=7){
			img7.setVisibility(View.VISIBLE);
		}
		img8=(ImageView) menuView.findViewById(R.id.img8);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=8){
			img8.setVisibility(View.VISIBLE);
		}
		img9=(ImageView) menuView.findViewById(R.id.img9);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=9){
			img9.setVisibility(View.VISIBLE);
		}
		img10=(ImageView) menuView.findViewById(R.id.img10);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=10){
			img10.setVisibility(View.VISIBLE);
		}
		img11=(ImageView) menuView.findViewById(R.id.img11);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=11){
			img11.setVisibility(View.VISIBLE);
		}
		img12=(ImageView) menuView.findViewById(R.id.img12);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=12){
			img12.setVisibility(View.VISIBLE);
		}
		img13=(ImageView) menuView.findViewById(R.id.img13);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=13){
			img13.setVisibility(View.VISIBLE);
		}
		img14=(ImageView) menuView.findViewById(R.id.img14);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=14){
			img14.setVisibility(View.VISIBLE);
		}
		img15=(ImageView) menuView.findViewById(R.id.img15);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=15){
			img15.setVisibility(View.VISIBLE);
		}
		img16=(ImageView) menuView.findViewById(R.id.img16);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=16){
			img16.setVisibility(View.VISIBLE);
		}
		img17=(ImageView) menuView.findViewById(R.id.img17);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=17){
			img17.setVisibility(View.VISIBLE);
		}
		img18=(ImageView) menuView.findViewById(R.id.img18);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=18){
			img18.setVisibility(View.VISIBLE);
		}
		img19=(ImageView) menuView.findViewById(R.id.img19);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=19){
			img19.setVisibility(View.VISIBLE);
		}
		img20=(ImageView) menuView.findViewById(R.id.img20);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=20){
			img20.setVisibility(View.VISIBLE);
		}
		img21=(ImageView) menuView.findViewById(R.id.img21);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=21){
			img21.setVisibility(View.VISIBLE);
		}
		img22=(ImageView) menuView.findViewById(R.id.img22);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=22){
			img22.setVisibility(View.VISIBLE);
		}
		img23=(ImageView) menuView.findViewById(R.id.img23);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=23){
			img23.setVisibility(View.VISIBLE);
		}
		img24=(ImageView) menuView.findViewById(R.id.img24);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=24){
			img24.setVisibility(View.VISIBLE);
		}
		img25=(ImageView) menuView.findViewById(R.id.img25);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=25){
			img25.setVisibility(View.VISIBLE);
		}
		img26=(ImageView) menuView.findViewById(R.id.img26);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=26){
			img26.setVisibility(View.VISIBLE);
		}
		img27=(ImageView) menuView.findViewById(R.id.img27);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=27){
			img27.setVisibility(View.VISIBLE);
		}
		img28=(ImageView) menuView.findViewById(R.id.img28);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=28){
			img28.setVisibility(View.VISIBLE);
		}
		img29=(ImageView) menuView.findViewById(R.id.img29);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=29){
			img29.setVisibility(View.VISIBLE);
		}
		img30=(ImageView) menuView.findViewById(R.id.img30);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=30){
			img30.setVisibility(View.VISIBLE);
		}
		img31=(ImageView) menuView.findViewById(R.id.img31);
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=31){
			img31.setVisibility(View.VISIBLE);
		}
		
		// From 28 signed days on, the remaining-days counter and its vs label are hidden, and the
		// summary text says that every extra reward for the month has been earned.
		if(Integer.parseInt(bean.getData().getTotalSignDayNum())>=28){
			jc_day.setVisibility(View.GONE);
			txt_vs.setVisibility(View.GONE);
			txt_zjc.setText("您已获得当月签到全部额外奖励");
		}
		
	}
	
	/**
	 * Per-day marker images of the popup, shown by initImage.
	 */
	private ImageView img1,img2,img3,img4,img5,img6,img7,img8,img9,img10,
	img11,img12,img13,img14,img15,img16,img17,img18,img19,img20,
	img21,img22,img23,img24,img25,img26,img27,img28,img29,img30,img31;
	
	
	/**
	 * Loads the points record into list_jf and its header. Each result shows either the list or
	 * the tv_none_jf placeholder, and the loading toast is cancelled on every path.
	 */
	private void getjfjlData(){
		jfjl=new ToastUtils(getActivity());
		jfjl.showToastAlong();
		String names=UserInfor.username;
		if(TextUtils.isEmpty(names)){
			names=shared.getString(USERNAME,"");
		}
		// Page 1 with a page size of Integer.MAX_VALUE asks for every record in a single page.
		String url= "http://203.0.113.10:5004/tapi/jifen/qryp100003.action?username="+names+"&currentPage="+"1"+"&pageSize="+Integer.MAX_VALUE;	
		
		Log.e("url","==>"+url);
		
		StringRequest stringRequest=new StringRequest(url, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				Gson gson =new Gson();
				 if (arg0!=null && !arg0.equals("")) {
					 ResultFfjlBean bean=gson.fromJson(arg0, ResultFfjlBean.class);
					 if (bean!=null) {
						 if(bean.getData()!=null && bean.getData().size()>0){
							 jf_listItems =bean.getData();
							// Same two-row preview rule as the history section: three or more
							// records show the first two.
							if(jf_listItems.size()>=3){
								jf_adapter=new JFJLListAdapter(getActivity(), jf_listItems.subList(0, 2));
							}else{
								jf_adapter=new JFJLListAdapter(getActivity(), jf_listItems);								
							}
							 list_jf.setAdapter(jf_adapter);	
							 
							ll_jftop.setVisibility(View.VISIBLE);
							list_jf.setVisibility(View.VISIBLE);
							tv_none_jf.setVisibility(View.GONE);
								 
						 }else{
							 ll_jftop.setVisibility(View.GONE);
							list_jf.setVisibility(View.GONE);
							tv_none_jf.setVisibility(View.VISIBLE);
						 }
					}else{
						ll_jftop.setVisibility(View.GONE);
						list_jf.setVisibility(View.GONE);
						tv_none_jf.setVisibility(View.VISIBLE);
					}
				}else{
					ll_jftop.setVisibility(View.GONE);
					list_jf.setVisibility(View.GONE);
					tv_none_jf.setVisibility(View.VISIBLE);
				}
				jfjl.cancel();
			 }
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					// A network error only closes the toast and leaves the section as it was.
					jfjl.cancel();
				}
			});
		 mQueue.add(stringRequest);
		}
	 
	 private ToastUtils jfjl;

	 /**
	  * Adapter for the points preview, replaced on each successful load.
	  */
	 private JFJLListAdapter jf_adapter;
	 
		/**
	     * 设置添加屏幕的背景透明度
	     * 
	     * @param bgAlpha
	     */
	    public void backgroundAlpha(float bgAlpha) {
	        // Changes the opacity of the whole host activity window: 0.5 while the popup shows, 1
	        // after it is dismissed.
	        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
	        lp.alpha = bgAlpha;
	        getActivity().getWindow().setAttributes(lp);
	    }

}

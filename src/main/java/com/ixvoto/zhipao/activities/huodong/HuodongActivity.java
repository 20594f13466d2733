/*
 * Shows an activity leaderboard. onCreate binds the header views and the list, then calls getData,
 * which fetches one page of ranking data on a background thread and hands parsing and view updates
 * back to the UI thread. The request uses the username from UserInfor, or the one saved in shared
 * preferences if that is empty. The parsed rank rows replace mData, which RankAdapter reads to
 * build each list row. The owner record fills the header with the current user's avatar, counts,
 * rank, gender and today's check-in state. Failures are shown as short toasts.
 */
package com.ixvoto.zhipao.activities.huodong;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.tools.CommonNetTool;
import com.ixvoto.zhipao.tools.GlideUtils;
import com.ixvoto.zhipao.tools.UiUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HuodongActivity extends Activity {
	ImageView mIvHeadPortrait, mIvSex;
	TextView mTvNickname, mTvSignNum, mTvMileage, mTvRank, mTvState;
	ListView mLvContent;
	
	private final String SP_NAME = "zhipao";
	private final String USERNAME = "username";
	
	/**
	 * Prefix joined to each record's img_url to form the avatar address, for both the header and
	 * the rows.
	 */
	private final String AVATAR = "http://www.avatar-host.example/trail/images/logo_personal/";
	
	/**
	 * Sent as query-string values. Nothing changes them, so each request asks for page "1" with 50
	 * entries.
	 */
	String pageNo = "1", pageNum = "50";
	
	RankAdapter mAdapter;
	
	/**
	 * The backing list belongs to the activity and the adapter reads it directly. Change it only
	 * on the UI thread, and call notifyDataSetChanged afterwards.
	 */
	List<RankData> mData = new ArrayList<>();
	
	/**
	 * 提供给外部启动此活动的方法
	 */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HuodongActivity.class));
    }
    
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen has its own back button (ibtn_back) in place of the action bar.
		getActionBar().hide();
		setContentView(R.layout.zhidao_act_huodong);
		mIvHeadPortrait = (ImageView) findViewById(R.id.iv_head_portrait);
		mTvNickname = (TextView) findViewById(R.id.tv_nickname);
		mTvSignNum = (TextView) findViewById(R.id.tv_sign_num);
		mTvMileage = (TextView) findViewById(R.id.tv_mileage);
		mTvRank = (TextView) findViewById(R.id.tv_rank);
		mTvState = (TextView) findViewById(com.ixvoto.manage.R.id.tv_state);
		mIvSex = (ImageView) findViewById(R.id.iv_sex);
		mLvContent = (ListView) findViewById(R.id.lv_content);
		
		//返回按钮监听
		findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// The adapter is attached before the request starts, so the list shows empty until the
		// response arrives.
		mAdapter = new RankAdapter();
		mLvContent.setAdapter(mAdapter);
		
		getData();
	}
	
	/**
	 * The network call blocks, so it runs on a new plain thread. All view work goes through
	 * runOnUiThread.
	 */
	private void getData() {
		new Thread() {
			@Override
			public void run() {
				// Example: if UserInfor.username is null or "", the value stored under "username"
				// in the "zhipao" preferences is used. If nothing is stored there, "" is sent as
				// the username.
				String username = UserInfor.username;
				if (TextUtils.isEmpty(username)) {
					SharedPreferences sp = getSharedPreferences(SP_NAME, MODE_PRIVATE);
					username = sp.getString(USERNAME, "");
				}
				// The query string ends up as username=<name>&pageNo=1&pageNum=50.
				final String url = URLDATA.APP + "tapi/activity/activity10001.action?username=" + username + "&pageNo=" + pageNo + "&pageNum=" + pageNum;
				// As read below, ret[0] is a status marker. "netSuccess" means ret[1] holds the
				// response body. Any other marker means ret[1] holds text that is shown to the
				// user.
				final String[] ret = CommonNetTool.sendGetByHttp(url);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ("netSuccess".equals(ret[0])) {
							try {
								// Gson maps JSON keys onto the public field names of these nested
								// classes, so those names must match the server's keys. A parse
								// failure lands in the catch block, which toasts the raw body.
								HuodongRankResp resp = new Gson().fromJson(ret[1], HuodongRankResp.class);
								// Status is compared as the string "1". Any other value shows the
								// server's message instead.
								if ("1".equals(resp.status)) {
									// A missing or empty rankData leaves the list as it was rather
									// than clearing it.
									if (resp.data != null && resp.data.rankData != null && resp.data.rankData.size() > 0) {
										mData.clear();
										mData.addAll(resp.data.rankData);
										mAdapter.notifyDataSetChanged();
									}
									if (resp.data != null && resp.data.ownerData != null) {
										OwnerData ownerData = resp.data.ownerData;
										// An empty img_url leaves the header avatar as the layout
										// default.
										if (ownerData.img_url != null && ownerData.img_url.length() > 0) {
											GlideUtils.loadNetImgCircle(HuodongActivity.this, AVATAR + ownerData.img_url, R.drawable.bg_null_avatar, mIvHeadPortrait);
										}
										mTvNickname.setText(ownerData.nick_name);
										mTvSignNum.setText("打卡：" + ownerData.signNum + "次");
										mTvMileage.setText("里程：" + ownerData.total_mileage + "km");
										mTvRank.setText("排名：" + ownerData.rank);
										// Only 1 picks the male icon. Any other value, including 0
										// when the key is absent, picks the female icon.
										if (ownerData.gender == 1) {
											mIvSex.setImageResource(R.drawable.icon_male); 
										} else {
											mIvSex.setImageResource(R.drawable.icon_female); 
										}
										// The int is turned into a string before the check, so
										// only a state of 1 reads as checked in today.
										if ("1".equals("" + ownerData.currentSignState)) {
											mTvState.setText("今日已打卡");
										} else {
											mTvState.setText("今日未打卡");
										}
									}
								} else {
									UiUtils.showToastShort(HuodongActivity.this, "" + resp.message);
								}
							} catch (Exception e) {
								e.printStackTrace();
								UiUtils.showToastShort(HuodongActivity.this, "" + ret[1]);
							}
						} else {
							UiUtils.showToastShort(HuodongActivity.this, "" + ret[1]);
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * Top-level response shape: a string status, a message shown on failure, and the data payload.
	 */
	public static class HuodongRankResp {
	    public String status;
	    public String message;
	    public Data data;
	}
	
    public static class Data {
       public List<RankData> rankData;
       public OwnerData ownerData;
    }
	
	/**
	 * One leaderboard row. The int fields fall back to 0 when their keys are absent from the JSON.
	 */
	public static class RankData {
        public String total_mileage;
        public int signNum;
        public String img_url;
        public String user_id;
        public int currentSignState;
        public int rank;
        public String nick_name;
        public int gender;
    }
	
    /**
     * The current user's own record. Its fields mirror RankData and feed the header views.
     */
    public static class OwnerData {
        public String total_mileage;
        public String user_id;
        public int signNum;
        public String img_url;
        public int currentSignState;
        public int rank;
        public String nick_name;
        public int gender;
    }
    
	/**
	 * Reads mData from the enclosing activity and uses the position as the item id.
	 */
	public class RankAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A newly inflated row gets a holder whose constructor tags the view. A recycled row
			// gets its holder back from that tag.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(HuodongActivity.this, R.layout.zhidao_item_huodong_rank, null);
				holder = new ViewHolder(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RankData data = mData.get(position);
			// The else branch resets the avatar to the placeholder. Without it, a recycled row
			// would keep the previous row's picture.
			if (data.img_url != null && data.img_url.length() > 0) {
				GlideUtils.loadNetImgCircle(HuodongActivity.this, AVATAR + data.img_url, R.drawable.bg_null_avatar, holder.ivHeadPortrait);
			} else {
				holder.ivHeadPortrait.setImageResource(R.drawable.bg_null_avatar);
			}
			holder.tvNickname.setText(data.nick_name);
			holder.tvSignNum.setText("打卡：" + data.signNum + "次");
			holder.tvMileage.setText("里程：" + data.total_mileage + "km");
			// The rank is turned into a string first, because TextView.setText(int) would treat
			// the number as a string resource id.
			holder.tvRank.setText("" + data.rank);
			if (data.gender == 1) {
				holder.ivSex.setImageResource(R.drawable.icon_male); 
			} else {
				holder.ivSex.setImageResource(R.drawable.icon_female); 
			}
			return holder.rootView;
		}
	}
	
	/**
	 * Caches a row's child views. The constructor stores itself as the row's tag, which getView
	 * relies on when it reuses a row.
	 */
	public class ViewHolder {
		public View rootView;
		
		ImageView ivHeadPortrait;
		TextView tvNickname, tvSignNum, tvMileage, tvRank;
		ImageView ivSex;
		
		public ViewHolder(View convertView) {
			this.rootView = convertView;
			ivHeadPortrait = (ImageView) convertView.findViewById(R.id.iv_head_portrait);
			tvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			tvSignNum = (TextView) convertView.findViewById(R.id.tv_sign_num);
			tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
			tvMileage = (TextView) convertView.findViewById(R.id.tv_mileage);
			ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
			this.rootView.setTag(this);
		}
	}
}

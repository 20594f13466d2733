/*
 * Shows a ranking list from string-keyed maps: each row has the rank number, an avatar, a name, a
 * sex icon, a medal icon for the first ten places and a total in km. Unlike the news adapters,
 * getView inflates a row only when convertView is null and otherwise reuses that row's tagged
 * holder. Because of this, every field, icon and visibility is reset on each call. The avatar
 * address is built by putting a fixed base in front of each map's "url" value.
 */
package com.ixvoto.zhipao.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.tools.FadeInRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yeyclude.tools.DensityUtil;

import java.util.List;
import java.util.Map;

public class RankListAdapter extends BaseAdapter {

	private Context context;// 运行上下文
	private List<Map<String, Object>> listItems;// 信息集合

	private LayoutInflater sInflater;// 视图容器
	private DisplayImageOptions options;
	/**
	 * Base address that is put in front of each row's "url" value.
	 */
	private final String AVATAR = "http://files.example/trail/images/logo_personal/";
	/**
	 * Largest pixel width allowed for the name text, set in the constructor.
	 */
	private int width = 0;
	
	public RankListAdapter(Context context, List<Map<String, Object>> listItems) {
		this.context = context;
		this.listItems = listItems;
		sInflater = LayoutInflater.from(this.context); // 创建视图容器并设置上下文
		// This leaves the dip2px value for 140 beside the name. For example, a 1080-pixel screen
		// with dip2px giving 420 allows 660 pixels.
		width = this.context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(this.context, 140);
		// The avatar options use bg_null_avatar as the placeholder, and the displayer gets the
		// dip2px value for 28.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.bg_null_avatar)
		.showImageOnFail(R.drawable.bg_null_avatar).resetViewBeforeLoading(true)
		.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(this.context, 28), 300))
		.build();
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		String text2 = null;
		ListItemView listItemView = new ListItemView();
		// A row is inflated and its views are looked up only once. A recycled row brings back its
		// holder through the tag.
		if (convertView == null) {
			v = sInflater.inflate(R.layout.item_list_rank, null);
			listItemView.tv_position = (TextView)v.findViewById(R.id.tv_position);
			listItemView.tv_name = (TextView)v.findViewById(com.ixvoto.manage.R.id.tv_name);
			listItemView.tv_name.setMaxWidth(width);
			listItemView.tv_total = (TextView)v.findViewById(R.id.tv_total);
			listItemView.iv_avatar = (ImageView)v.findViewById(R.id.iv_avatar);
			listItemView.iv_no = (ImageView)v.findViewById(R.id.iv_no);
			listItemView.iv_sex = (ImageView)v.findViewById(R.id.iv_sex);
			v.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
			v = convertView;
		}
		// If "url" is empty or "null", the avatar is set straight to bg_null_avatar. Otherwise the
		// base is prefixed and the result is loaded.
		text2 = listItems.get(position).get("url").toString();
		if (!TextUtils.isEmpty(text2) && !text2.equals("null")) {
			ImageLoader.getInstance().displayImage(AVATAR + text2, listItemView.iv_avatar, options);
		} else {
			listItemView.iv_avatar.setImageResource(R.drawable.bg_null_avatar);
		}
		text2 = listItems.get(position).get("name").toString();
		if (text2.equals("null")) {
			text2 = "";
		}
		listItemView.tv_name.setText(text2);
		text2 = listItems.get(position).get("sex").toString();
		// Only "1" gets the male icon, and any other value gets the female icon.
		if (text2.equals("1")) {
			listItemView.iv_sex.setImageResource(R.drawable.icon_male);
		} else {
			listItemView.iv_sex.setImageResource(R.drawable.icon_female);
		}
		// Position 0 gets the first-place icon, positions 1–9 get the shared icon, and positions
		// 10 and above hide it. Setting visibility in every branch stops a recycled row from
		// keeping an old medal.
		if (position == 0) {
			listItemView.iv_no.setImageResource(R.drawable.icon_no1);
			listItemView.iv_no.setVisibility(View.VISIBLE);
		} else if (position > 0 && position < 10) {
			listItemView.iv_no.setImageResource(R.drawable.icon_no2to10);
			listItemView.iv_no.setVisibility(View.VISIBLE);
		} else {
			listItemView.iv_no.setVisibility(View.GONE);
		}
		// The displayed rank is one-based, so position 0 shows "1".
		listItemView.tv_position.setText(Integer.toString(position + 1));
		text2 = listItems.get(position).get("total").toString();
		// A missing total shows as "0km". For example, "12.5" shows as "12.5km".
		if (text2.equals("null") || TextUtils.isEmpty(text2)) {
			text2 = "0";
		}
		listItemView.tv_total.setText(text2 + "km");
		return v;
	}
	
	public final class ListItemView{
		/**
		 * iv_no holds the medal icon shown only for the top ten positions.
		 */
		public TextView tv_position;// 排名
		public TextView tv_name;// 名字
		public ImageView iv_no;
		public TextView tv_total;// 公里数
		public ImageView iv_avatar;// 头像
		public ImageView iv_sex;// 性别
	}
}

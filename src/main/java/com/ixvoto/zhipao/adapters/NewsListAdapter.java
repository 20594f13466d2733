/*
 * Feeds a list view from a list of string-keyed maps, one row per map, and picks one of two row
 * layouts from each map's "type" value. The constructor sets the cover width once from the screen
 * width and builds one set of image options that every row shares. getView inflates a row, sizes
 * its cover (and, in the second layout, a placeholder view) to that width at a 2:1 ratio, fills
 * the text fields, and passes the cover address to the shared ImageLoader. The adapter keeps the
 * caller's list object itself, so it reads whatever that list holds at each call.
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

public class NewsListAdapter extends BaseAdapter{
	private Context context;
	private List<Map<String, Object>> listItems;
	private LayoutInflater sInflater;//视图容器
	/**
	 * Pixel width for every cover image. It is computed once in the constructor and reused for all
	 * rows.
	 */
	private int width = 0;
	/**
	 * Shared by all rows: a placeholder for empty or failed addresses, disk caching, exact
	 * scaling, RGB_565 bitmaps and the fade-in rounded displayer.
	 */
	private DisplayImageOptions options;
	
	public NewsListAdapter(Context context,List<Map<String, Object>> listItems){
		this.context=context;
		this.listItems=listItems;
		sInflater = LayoutInflater.from(this.context); //创建视图容器并设置上下文
		// This is the screen width less whatever dip2px returns for 16. For example, on a
		// 1080-pixel screen where dip2px gives 48, the width is 1032.
		width = this.context.getResources().getDisplayMetrics().widthPixels
				- DensityUtil.dip2px(this.context, 16);
		// FadeInRoundedBitmapDisplayer gets the dip2px value for 6 and the number 300. Both apply
		// to every cover this adapter loads.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.bg_null_pic)
		.showImageOnFail(R.drawable.bg_null_pic).resetViewBeforeLoading(true)
		.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(this.context, 6), 300))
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
		// Row ids are simply positions, so they are not stable if the list is reordered.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// Only the exact string "0" selects the first layout. Every other value uses the second
		// layout.
		String type = listItems.get(position).get("type").toString();
		//自定义视图
		ListItemView listItemView = new ListItemView();
		if (type.equals("0")) {
			// A fresh row is inflated on each call, and convertView is not reused here.
			v = sInflater.inflate(R.layout.item_list_news, null);
			//获取控件
			listItemView.tv_title = (TextView)v.findViewById(com.ixvoto.manage.R.id.tv_title);
			listItemView.tv_number = (TextView) v.findViewById(R.id.tv_number);
			listItemView.tv_content = (TextView) v.findViewById(R.id.tv_content);
			listItemView.image = (ImageView) v.findViewById(com.belrovio.ui.R.id.image);
			ViewGroup.LayoutParams params = listItemView.image.getLayoutParams();
			params.width = width;
			// Integer division sets the height to half the width. For example, 1032 gives 516 and
			// 1031 gives 515.
			params.height = width * 1 / 2;
			listItemView.image.setLayoutParams(params);
			v.setTag(listItemView);
			//控件加载数据
			String text2 = listItems.get(position).get("content").toString();
			// Content whose text form is "null" is shown as empty.
			if (text2.equals("null")) {
				text2 = "";
			}
			listItemView.tv_content.setText(text2);
			text2 = listItems.get(position).get("number").toString();
			// A count that is empty or "null" is shown as 0.
			if (text2.equals("null") || TextUtils.isEmpty(text2)) {
				text2 = "0";
			}
			// A count longer than five characters loses its last four and gets the ten-thousand
			// suffix. For example, "123456" becomes "12万+", while "99999" is shown unchanged.
			if (text2.length() > 5) {
				text2 = text2.substring(0, text2.length() - 4) + "万+";
			}
			listItemView.tv_number.setText(text2);
		} else {
			v = sInflater.inflate(R.layout.item_list_news2, null);
			// 获取控件
			listItemView.tv_title = (TextView) v.findViewById(com.ixvoto.manage.R.id.tv_title);
			listItemView.tv_number = (TextView) v.findViewById(R.id.tv_number);
			listItemView.tv_mark = (TextView) v.findViewById(R.id.tv_mark);
			listItemView.view = v.findViewById(R.id.view);
			listItemView.image = (ImageView) v.findViewById(com.belrovio.ui.R.id.image);
			ViewGroup.LayoutParams params = listItemView.image.getLayoutParams();
			params.width = width;
			params.height = width * 1 / 2;
			listItemView.image.setLayoutParams(params);
			// In the second layout, the placeholder view gets the same width and half-height as
			// the cover.
			params = listItemView.view.getLayoutParams();
			params.width = width;
			params.height = width * 1 / 2;
			listItemView.view.setLayoutParams(params);
			v.setTag(listItemView);
			//控件加载数据
			String text2 = listItems.get(position).get("number").toString();
			if (text2.equals("null") || TextUtils.isEmpty(text2)) {
				text2 = "0";
			}
			listItemView.tv_number.setText(text2);
			// Only "0" shows the ended label on bg_status. Any other value shows the in-progress
			// label on bg_state.
			text2 = listItems.get(position).get("isover").toString();//0表示结束，1表示未结束
			if (text2.equals("0")) {
				listItemView.tv_mark.setText("已结束");
				listItemView.tv_mark.setBackgroundResource(R.drawable.bg_status);
			} else {
				listItemView.tv_mark.setText("进行中");
				listItemView.tv_mark.setBackgroundResource(R.drawable.bg_state);
			}
		}
		// Both layouts take the cover from "url". If it is empty or "null", the placeholder is set
		// directly and the loader is not called.
		String text2 = listItems.get(position).get("url").toString();
		if (!TextUtils.isEmpty(text2) && !text2.equals("null")) {
			ImageLoader.getInstance().displayImage(text2, listItemView.image, options);
		} else {
			listItemView.image.setImageResource(R.drawable.bg_null_pic);
		}
		// Both layouts fill the title last. A "null" title becomes empty text.
		text2 = listItems.get(position).get("title").toString();
		if (text2.equals("null")) {
			text2 = "";
		}
		listItemView.tv_title.setText(text2);
		return v;
	}
	
	/**
	 * Holds the views found in one row. tv_content is set only in the first layout, and tv_mark
	 * and view only in the second.
	 */
	public final class ListItemView{
		public TextView tv_title;//活动标题
		public TextView tv_number;//活动观看人数
		public TextView tv_content;//活动内容
		public TextView tv_mark;//活动状态
		public View view;//占位
		public ImageView image;//活动封面
	}
}

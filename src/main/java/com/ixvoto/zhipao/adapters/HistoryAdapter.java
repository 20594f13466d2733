/*
 * Shows history rows from a list of string-keyed maps, one row per map. getView reads the "time",
 * "trailName", "distants" and "date" entries and turns each into text. The text "null" or an empty
 * value becomes "0", except for the name, where "null" becomes an empty string. Rows are recycled
 * through a ListItemView holder kept in the view's tag.
 */
package com.ixvoto.zhipao.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoto.sxzhipao.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class HistoryAdapter extends BaseAdapter {
	private List<Map<String, Object>> listItems;// 存放数据
	private Context context;
	private LayoutInflater sInflater;
	private SimpleDateFormat aFormat;
	private final String mode = "HH时mm分ss秒";

	public HistoryAdapter(Context context,
			List<Map<String, Object>> listItems) {
		this.context = context;
		this.listItems = listItems;
		sInflater = LayoutInflater.from(this.context);
		aFormat = new SimpleDateFormat(mode);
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

	// 控件类
	public final class ListItemView {
		public TextView tv_time;//时间
		/**
		 * Bound to R.id.tv_walk and filled from the "trailName" entry.
		 */
		public TextView tv_content;	//名称
		/**
		 * Bound to R.id.tv_date and filled from the "date" entry.
		 */
		public TextView tv_consume;	//日期
		/**
		 * Bound to R.id.tv_mileage and filled from the "distants" entry.
		 */
		public TextView tv_length;//长度
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ListItemView listItemView = null;
		// With no recycled view, the row layout is inflated without a parent and its four text
		// views are cached in a new holder. Otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取listitem布局
			convertView = sInflater.inflate(
					R.layout.zhidao_yuming_item_mine_histroy, null);
			/* 获取控件对象 */
			listItemView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			listItemView.tv_content = (TextView) convertView
					.findViewById(R.id.tv_walk);
			listItemView.tv_consume = (TextView) convertView
					.findViewById(R.id.tv_date);
			listItemView.tv_length = (TextView) convertView
					.findViewById(R.id.tv_mileage);
			/* 设置控件集到convertView */
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Every map must hold a non-null value under each key read here, because toString is
		// called on the result directly. The "null" check only catches values whose text is the
		// word null.
		String time = listItems.get(position).get("time").toString();
		if (time.equals("null") || TextUtils.isEmpty(time)) {
			time = "0";
		}
		listItemView.tv_time.setText(time);
		
		String trailName=listItems.get(position).get("trailName").toString();
		// Only the text "null" is blanked here; an empty name stays empty and is not turned into
		// "0".
		if(trailName.equals("null")){
			trailName="";
		}
		listItemView.tv_content.setText(trailName);

		String distance = listItems.get(position).get("distants").toString();
		if (distance.equals("null") || TextUtils.isEmpty(distance)) {
			distance = "0";
		}
		if(distance.equals("0")){
			listItemView.tv_length.setText("0");
		}else{
			listItemView.tv_length.setText(distance);
		}
		

		// The "date" value goes to tv_consume, which is the view bound to R.id.tv_date.
		String cons = listItems.get(position).get("date").toString();
		if (cons.equals("null") || TextUtils.isEmpty(cons)) {
			cons = "0";
		}
		listItemView.tv_consume.setText(cons);

		return convertView;
	}

}

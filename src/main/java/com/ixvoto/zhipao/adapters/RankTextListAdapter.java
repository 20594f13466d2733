/*
 * Shows a list of text options from a two-column string array: column 0 is the displayed text and
 * column 1 is a key that is compared against the current selection key. setKey changes the
 * selection and calls notifyDataSetChanged so that visible rows redraw. getView reuses recycled
 * rows through their tagged holder and sets the text colour in every case.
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

public class RankTextListAdapter extends BaseAdapter{

	private Context context;//运行上下文
	/**
	 * Each inner array needs at least two entries: index 0 is shown and index 1 is matched against
	 * key.
	 */
	private String[][] listItems;//信息集合
	private LayoutInflater sInflater;//视图容器
	/**
	 * The selection key. When it is empty, the first row is highlighted instead.
	 */
	private String key = "";
	
	public RankTextListAdapter(Context context, String[][] listItems, String key) {
		this.context = context;
		this.listItems = listItems;
		sInflater = LayoutInflater.from(this.context);	//创建视图容器并设置上下文
		this.key = key;
	}
	
	public void setKey(String key) {
		this.key = key;
		// This redraws the list so the highlight follows the new key.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return listItems.length;
	}

	@Override
	public String[] getItem(int position) {
		return listItems[position];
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
		//自定义视图
		ListItemView listItemView = new ListItemView();
		// A row is inflated only when nothing can be recycled.
		if (convertView == null) {
			v = sInflater.inflate(R.layout.item_list_ranktext, null);
			//获取控件
			listItemView.item_tv = (TextView)v.findViewById(R.id.item_tv);
			v.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
			v = convertView;
		}
		
		text2 = listItems[position][0];
		// Text that reads "null" is shown as empty.
		if (text2.equals("null")) {
			text2 = "";
		}
		listItemView.item_tv.setText(text2);
		text2 = listItems[position][1];
		// With no key, only position 0 is blue. With a key, every row whose column 1 equals it is
		// blue, so duplicate keys give several blue rows. The other rows are set back to black so
		// recycled rows lose any old highlight.
		if (TextUtils.isEmpty(key)) {
			if (position == 0) {
				listItemView.item_tv.setTextColor(context.getResources().getColor(R.color.word_blue));
			} else {
				listItemView.item_tv.setTextColor(context.getResources().getColor(R.color.word_black));
			}
		} else {
			if (text2.equals(key)) {
				listItemView.item_tv.setTextColor(context.getResources().getColor(R.color.word_blue));
			} else {
				listItemView.item_tv.setTextColor(context.getResources().getColor(R.color.word_black));
			}
		}
		return v;
	}

	public final class ListItemView{	//自定义控件集合
		public TextView item_tv;
	}
}

/*
 * Shows one text row per DeviceBean with its trail name. The text is yellow when getIn_distince
 * returns "Y" and white otherwise. Rows are recycled, with a ListItemView tag holding the single
 * TextView.
 */
package com.ixvoto.zhipao.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoto.manage.all.model.DeviceBean;
import com.ixvoto.sxzhipao.R;

import java.util.List;

public class BuDaoListAdapter extends BaseAdapter {
    private Context context;
    private List<DeviceBean> listItems;
    private LayoutInflater sInflater;

    /**
     * Keeps a reference to the caller's list, not a copy. Later changes to it appear after
     * notifyDataSetChanged.
     */
    public BuDaoListAdapter(Context context, List<DeviceBean> listItems) {
        this.context = context;
        this.listItems = listItems;
        sInflater = LayoutInflater.from(this.context);
    }

    public final class ListItemView {
        public TextView tv_bd_name;
    }

    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int position) {
        return listItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is replaced by the tagged one when convertView is reused.
        ListItemView listItemView = new ListItemView();
        if (convertView == null) {
            convertView = sInflater.inflate(R.layout.item_list_bd, null);
            listItemView.tv_bd_name = (TextView) convertView.findViewById(R.id.tv_bd_name);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        String trail_name = listItems.get(position).getTrail_name();
        // A blank or "null" name clears the text view.
        if (!TextUtils.isEmpty(trail_name) && !trail_name.equals("null")) {
            listItemView.tv_bd_name.setText(trail_name);
        } else {
            listItemView.tv_bd_name.setText("");
        }
        // The colour is set in both branches so a recycled row never keeps the previous row's
        // colour.
        if (listItems.get(position).getIn_distince().equals("Y"))
            listItemView.tv_bd_name.setTextColor(Color.YELLOW);
        else
            listItemView.tv_bd_name.setTextColor(Color.WHITE);

        return convertView;
    }

}

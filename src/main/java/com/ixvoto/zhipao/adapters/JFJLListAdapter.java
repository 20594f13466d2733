/*
 * Lists points-record entries from JFBean objects, one row per bean, showing time, source and
 * point value. getView recycles rows through a ListItemView holder kept in the tag, then converts
 * each getter's result to text. Time and value show "0" when the text is empty or the word null,
 * and the source becomes empty only when its text is "null".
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
import com.ixvoto.zhipao.modes.JFBean;

import java.util.List;

/**
 * 积分记录列表适配器
 */
public class JFJLListAdapter extends BaseAdapter {

    private Context context;
    private List<JFBean> listItems;
    private LayoutInflater sInflater;

    public JFJLListAdapter(Context context, List<JFBean> list) {
        this.context = context;
        // The list is stored as given, so changes made to it elsewhere show after the adapter is
        // told to refresh.
        listItems = list;
        sInflater = LayoutInflater.from(this.context);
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
        // The id is the position, so it does not follow an entry if the list is reordered.
        return position;
    }

    // 控件类
    public final class ListItemView {
        public TextView time; // 时间
        public TextView laiyuan; // 来源
        public TextView jfsm; // 积分数
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        ListItemView listItemView = null;
        if (convertView == null) {
            // The time view is looked up with the id from com.belrovio.ui.R, so item_list_jfjl
            // must use that library id.
            listItemView = new ListItemView();
            // 获取listitem布局
            convertView = sInflater.inflate(R.layout.item_list_jfjl, null);
            /* 获取控件对象 */
            listItemView.time = (TextView) convertView
                    .findViewById(com.belrovio.ui.R.id.time);
            // Bound to R.id.laiyuan and later filled with the point source.
            listItemView.laiyuan = (TextView) convertView
                    .findViewById(R.id.laiyuan);
            // Bound to R.id.jfsm and later filled with the point value.
            listItemView.jfsm = (TextView) convertView
                    .findViewById(R.id.jfsm);
            /* 设置控件集到convertView */
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        // getTime must not return null, since toString is called on it; both the text "null" and
        // empty text are shown as "0".
        String time = listItems.get(position).getTime().toString();
        if (time.equals("null") || TextUtils.isEmpty(time)) {
            time = "0";
        }
        listItemView.time.setText(time);

        String laiyuan = listItems.get(position).getPoint_source()
                .toString();
        // Only "null" is replaced; an empty source stays empty instead of becoming "0".
        if (laiyuan.equals("null")) {
            laiyuan = "";
        }
        listItemView.laiyuan.setText(laiyuan);

        // Same rule as the time: for example a "null" point value is shown as 0, and a value of 15
        // is shown as 15.
        String jfsm = listItems.get(position).getPoint_val().toString();
        if (jfsm.equals("null") || TextUtils.isEmpty(jfsm)) {
            jfsm = "0";
        }
        listItemView.jfsm.setText(jfsm);
        return convertView;
    }

}

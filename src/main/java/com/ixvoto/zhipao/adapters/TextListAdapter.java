/*
 * Binds a list of string-keyed maps to rows of item_list_text, one row per map in list order. Each
 * row shows the map's "time", "trailName", "distants" and "date" values in four TextViews, and
 * replaces a value whose text is "null" with "0", or with empty text for the name. Inflated rows
 * are reused by keeping their ListItemView holder in the view tag, so the TextViews are looked up
 * once per row view.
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

public class TextListAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> listItems;
    private LayoutInflater sInflater;
    private SimpleDateFormat aFormat;
    /**
     * Pattern of hours, minutes and seconds, each followed by a Chinese unit mark; 1:05:09 would
     * format as 01时05分09秒.
     */
    private final String mode = "HH时mm分ss秒";

    public TextListAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        listItems = list;
        sInflater = LayoutInflater.from(this.context);
        aFormat = new SimpleDateFormat(mode);
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return listItems.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is the position, so ids are not stable if the list is changed.
        return arg0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;

        // A new row is inflated only when the ListView has no recycled view; the holder is stored
        // in the tag so later reuse skips findViewById.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = sInflater.inflate(R.layout.item_list_text, null);

            listItemView.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            listItemView.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            listItemView.tv_consume = (TextView) convertView
                    .findViewById(R.id.tv_consume);
            listItemView.tv_length = (TextView) convertView
                    .findViewById(R.id.tv_length);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        // Every map must hold all four keys: get returns null for a missing key and toString then
        // throws. A value whose text is "null" or empty shows as "0".
        String time = listItems.get(position).get("time").toString();
        if (time.equals("null") || TextUtils.isEmpty(time)) {
            time = "0";
        }
        listItemView.tv_time.setText(time);

        String trailname = listItems.get(position).get("trailName").toString();
        // Unlike the other fields, an empty name is left as is and only "null" is blanked.
        if (trailname.equals("null")) {
            trailname = "";
        }
        listItemView.tv_content.setText(trailname);

        String distants = listItems.get(position).get("distants").toString();
        if (distants.equals("null") || TextUtils.isEmpty(distants)) {
            distants = "0";
        }
        if (distants.equals("0")) {
            listItemView.tv_length.setText("0");
        } else {
            listItemView.tv_length.setText(distants);
        }

        // The "date" value is the one shown in the tv_consume view.
        String kcal = listItems.get(position).get("date").toString();

        if (kcal.equals("null") || TextUtils.isEmpty(kcal)) {
            kcal = "0";
        }
        listItemView.tv_consume.setText(kcal);

        return convertView;
    }

    /**
     * Holder for one row's views, kept in the row's tag.
     */
    public final class ListItemView {
        public TextView tv_time;
        public TextView tv_content;
        public TextView tv_consume;
        public TextView tv_length;
    }
}

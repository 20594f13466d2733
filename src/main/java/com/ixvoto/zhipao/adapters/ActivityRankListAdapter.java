/*
 * Adapts a list of maps into ranking rows showing avatar, name, gender icon, a position badge,
 * total distance and active days. Each map is read by the keys "url", "name", "sex", "total" and
 * "liveness". Values are converted with toString, and the literal text "null" is treated as empty.
 * Avatars load through Universal Image Loader with a placeholder for empty or failed images. Row
 * views are recycled, with a ListItemView tag holding their children.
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

public class ActivityRankListAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> listItems;
    private LayoutInflater sInflater;
    private DisplayImageOptions options;
    private final String AVATAR = "http://www.avatar-host.example/trail/images/logo_personal/";
    /**
     * Maximum width for the name text: the screen width in pixels minus
     * DensityUtil.dip2px(context, 140). It is computed once, when the adapter is built.
     */
    private int width = 0;

    public ActivityRankListAdapter(Context context, List<Map<String, Object>> listItems) {
        this.context = context;
        this.listItems = listItems;
        sInflater = LayoutInflater.from(this.context);
        width = this.context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(this.context, 140);
        // Built once and shared by every row. resetViewBeforeLoading clears a recycled view while
        // its new image loads. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_null_avatar)
                .showImageOnFail(R.drawable.bg_null_avatar)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(this.context, 28), 300))
                .build();
    }

    public final class ListItemView {
        public TextView tv_position;
        public TextView tv_name;
        public ImageView iv_sex;
        public TextView tv_total;
        public ImageView iv_avatar;
        public ImageView iv_no;
        public TextView tv_activity;
        public TextView tv_times;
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
        // This fresh holder is thrown away when a recycled view supplies its tagged holder.
        ListItemView listItemView = new ListItemView();
        if (convertView == null) {
            convertView = sInflater.inflate(R.layout.item_list_rank, null);
            listItemView.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            listItemView.tv_name = (TextView) convertView.findViewById(com.ixvoto.manage.R.id.tv_name);
            // The max width and the visibility of the activity and times views are the same for
            // every row. They are set only at inflation and carry over on recycled views.
            listItemView.tv_name.setMaxWidth(width);
            listItemView.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            listItemView.tv_activity = (TextView) convertView.findViewById(R.id.tv_activity);
            listItemView.tv_activity.setVisibility(View.VISIBLE);  // 显示活动
            listItemView.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
            listItemView.tv_times.setVisibility(View.VISIBLE); // 活动数
            listItemView.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            listItemView.iv_no = (ImageView) convertView.findViewById(R.id.iv_no);
            listItemView.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        // Example: a stored value of "null" becomes "", which sends the code to the placeholder
        // branch.
        String url = listItems.get(position).get("url").toString();
        if (url != null && url.equals("null")) {
            url = "";
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(AVATAR + url, listItemView.iv_avatar, options);
        } else {
            // Cancels any load still pending for this reused view from an earlier row. Otherwise
            // it could finish later and overwrite the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(listItemView.iv_avatar);
            listItemView.iv_avatar.setImageResource(R.drawable.bg_null_avatar);
        }

        String name = listItems.get(position).get("name").toString();
        if (name.equals("null")) {
            name = "";
        }
        listItemView.tv_name.setText(name);
        // Only "1" shows the male icon. Every other value shows the female icon.
        if (listItems.get(position).get("sex").toString().equals("1")) {
            listItemView.iv_sex.setImageResource(R.drawable.icon_male);
        } else {
            listItemView.iv_sex.setImageResource(R.drawable.icon_female);
        }
        // The badge follows list position, not any rank field. Position 0 gets the first-place
        // icon, positions 1 to 9 share another icon, and 10 or more hide the badge. Hiding is
        // needed so recycled rows drop an old badge.
        if (position == 0) {
            listItemView.iv_no.setImageResource(R.drawable.icon_no1);
            listItemView.iv_no.setVisibility(View.VISIBLE);
        } else if (position > 0 && position < 10) {
            listItemView.iv_no.setImageResource(R.drawable.icon_no2to10);
            listItemView.iv_no.setVisibility(View.VISIBLE);
        } else {
            listItemView.iv_no.setVisibility(View.GONE);
        }
        // The displayed rank is position + 1, so the list must already be in rank order. For
        // example, position 4 shows "5".
        listItemView.tv_position.setText(Integer.toString(position + 1));

        String total = listItems.get(position).get("total").toString();
        // An empty or "null" total shows as "0km".
        if (total.equals("null") || TextUtils.isEmpty(total)) {
            total = "0";
        }
        listItemView.tv_total.setText(total + "km");

        // Active days show with the 天 suffix, and an empty or "null" value shows as "0天".
        String liveness = listItems.get(position).get("liveness").toString();
        if (TextUtils.isEmpty(liveness) || liveness.equals("null")) {
            liveness = "0";
        }
        listItemView.tv_times.setText(liveness + "天");

        return convertView;
    }

}

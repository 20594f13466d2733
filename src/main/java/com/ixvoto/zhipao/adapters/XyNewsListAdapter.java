/*
 * Shows at most the first four entries of a list of string-keyed maps as rows of
 * item_list_main_news2. Each row gets a number, a title, an ended or running badge taken from
 * "is_over", and an image loaded through the shared Universal Image Loader with options built once
 * in the constructor. Rows are reused by keeping an XYListItemView holder in the view tag. A
 * "null" or empty text value is swapped for a fallback: "0", an empty title or a placeholder
 * drawable.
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

public class XyNewsListAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> XYlistItems;
    private LayoutInflater sInflater;
    private int width = 0;
    private DisplayImageOptions options;

    public XyNewsListAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        XYlistItems = list;
        sInflater = LayoutInflater.from(this.context);
        // Screen width in pixels less DensityUtil.dip2px for 16; kept in a field but not read by
        // the shown methods.
        width = this.context.getResources().getDisplayMetrics().widthPixels
                - DensityUtil.dip2px(this.context, 16);

        // Empty or failing URLs show bg_null_pic. resetViewBeforeLoading clears a recycled row's
        // old image first, and RGB_565 uses half the memory per pixel of ARGB_8888. The displayer
        // gets a radius of dip2px(0) and a 300 ms fade.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_null_pic)
                .showImageOnFail(R.drawable.bg_null_pic).resetViewBeforeLoading(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(this.context, 0), 300))
                .build();
    }

    @Override
    public int getCount() {
        // Caps the row count at four: a list of 7 maps gives 4 rows, one of 3 gives 3.
        if (XYlistItems.size() > 4) {
            return XYlistItems.subList(0, 4).size();
        } else {
            return XYlistItems.size();
        }

    }

    @Override
    public Object getItem(int arg0) {
        // Not capped, but the ListView only asks for positions below getCount.
        return XYlistItems.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XYListItemView XYlistItemView = null;

        // A fresh row is inflated and its views looked up only when no recycled view is passed in.
        if (convertView == null) {
            XYlistItemView = new XYListItemView();
            convertView = sInflater.inflate(R.layout.item_list_main_news2,
                    null);
            XYlistItemView.tv_title = (TextView) convertView
                    .findViewById(com.ixvoto.manage.R.id.tv_title);
            XYlistItemView.tv_number = (TextView) convertView
                    .findViewById(R.id.tv_number);
            XYlistItemView.tv_mark = (TextView) convertView
                    .findViewById(R.id.tv_mark);
            XYlistItemView.view = convertView.findViewById(R.id.view);
            XYlistItemView.image = (ImageView) convertView.findViewById(com.belrovio.ui.R.id.image);
            convertView.setTag(XYlistItemView);
        } else {
            XYlistItemView = (XYListItemView) convertView.getTag();
        }
        // Every map must hold "num", "is_over", "image" and "title"; a missing key gives null and
        // toString throws.
        String num = XYlistItems.get(position).get("num").toString();
        if (num.equals("null")||TextUtils.isEmpty(num)) {
            num="0";
        }
        if (num != null) {
            XYlistItemView.tv_number.setText(num);
        }
        String content = XYlistItems.get(position).get("is_over")
                .toString();
        if (content != null) {
            // Only the text "0" counts as ended (已结束, bg_status); any other value, including
            // "null", shows as in progress (进行中, bg_state).
            if (content.equals("0")) {
                XYlistItemView.tv_mark.setText("已结束");
                XYlistItemView.tv_mark.setBackgroundResource(R.drawable.bg_status);
            } else {
                XYlistItemView.tv_mark.setText("进行中");
                XYlistItemView.tv_mark.setBackgroundResource(R.drawable.bg_state);
            }
        }
        String des = XYlistItems.get(position).get("image").toString();
        if (des != null) {
            // The placeholder is set directly, without the loader, when there is no usable URL.
            if (TextUtils.isEmpty(des) || des.equals("null")) {
                XYlistItemView.image.setImageResource(R.drawable.bg_null_pic);
            } else {
                ImageLoader.getInstance().displayImage(des,
                        XYlistItemView.image, options);
            }

        }
        String title = XYlistItems.get(position).get("title").toString();
        if (title != null) {
            if (title.equals("null")) {
                title = "";
            }
            XYlistItemView.tv_title.setText(title);
        }

        return convertView;
    }

    /**
     * Holder for one row's views; tv_content is never assigned here and stays null.
     */
    public final class XYListItemView {
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_number;
        public TextView tv_mark;
        public ImageView image;
        public View view;
    }
}

/*
 * One adapter serves three row layouts, chosen by the type string given at construction. "common"
 * shows a preview picture, title and intro. "jiaolian" shows a gender icon, name and item list.
 * "saishi" shows an image, theme, place and date range. Each row reads a map whose keys depend on
 * the type. Values are turned into strings, and the literal "null" is replaced by empty text or a
 * default. Every branch inflates a fresh view on each call and ignores convertView, which is why
 * the ViewHolder lint warning is suppressed.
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

@SuppressLint("ViewHolder")
public class CommonListAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> listItems;
    private LayoutInflater sInflater;
    /**
     * Shared image options using bg_null_pic for empty or failed loads, with disk caching and
     * RGB_565 bitmaps.
     */
    private DisplayImageOptions options;
    /**
     * Fixed for the adapter's lifetime and compared with equals on every getView call. A type
     * other than the three names returns whatever convertView was passed in.
     */
    private String type;

    public CommonListAdapter(Context context, List<Map<String, Object>> listItems, String type) {
        this.context = context;
        this.listItems = listItems;
        sInflater = LayoutInflater.from(this.context);
        this.type = type;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_null_pic)
                .showImageOnFail(R.drawable.bg_null_pic)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(this.context, 0), 300))
                .build();
    }

    public final class ListItemView {
        public TextView tv_title;
        public TextView tv_content;
        public ImageView image;
        public TextView tv_address;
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
        // Filled anew on every call. The tag set below is never read back in this adapter.
        ListItemView listItemView = new ListItemView();
        if (type != null && type.equals("common")) {
            // Inflating afresh each time means no state from a previous row can carry over, at the
            // cost of a new view per call.
            convertView = sInflater.inflate(R.layout.item_list_common, null);
            listItemView.tv_title = (TextView) convertView.findViewById(com.ixvoto.manage.R.id.tv_title);
            listItemView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            listItemView.image = (ImageView) convertView.findViewById(com.belrovio.ui.R.id.image);
            convertView.setTag(listItemView);

            String picUrl = listItems.get(position).get("picUrl").toString();
            if (!TextUtils.isEmpty(picUrl) && !picUrl.equals("null")) {
                // The image address is the preview-host prefix followed by picUrl. An empty or
                // "null" picUrl shows the bg_null_pic placeholder.
                ImageLoader.getInstance().displayImage("http://www.preview-host.example/app_mobile/preview/" + picUrl, listItemView.image, options);
            } else {
                listItemView.image.setImageResource(R.drawable.bg_null_pic);
            }

            String title = listItems.get(position).get("title").toString();
            if (title.equals("null")) {
                title = "";
            }
            listItemView.tv_title.setText(title);

            String intro = listItems.get(position).get("intro").toString();
            if (intro.equals("null")) {
                intro = "";
            }
            listItemView.tv_content.setText(intro);
        } else if (type != null && type.equals("jiaolian")) {
            convertView = sInflater.inflate(R.layout.item_list_jiaolian, null);
            listItemView.tv_title = (TextView) convertView.findViewById(com.ixvoto.manage.R.id.tv_title);
            listItemView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            listItemView.image = (ImageView) convertView.findViewById(com.belrovio.ui.R.id.image);
            convertView.setTag(listItemView);

            // "woman" picks the woman icon. Any other value, including an empty string, picks the
            // man icon.
            String sex = listItems.get(position).get("sex").toString();
            if (!TextUtils.isEmpty(sex)) {
                if (sex.equals("woman")) {
                    listItemView.image.setImageResource(R.drawable.icon_woman);
                } else {
                    listItemView.image.setImageResource(R.drawable.icon_man);
                }
            } else {
                listItemView.image.setImageResource(R.drawable.icon_man);
            }

            String name = listItems.get(position).get("name").toString();
            if (name.equals("null")) {
                name = "";
            }
            listItemView.tv_title.setText(name);

            String items = listItems.get(position).get("items").toString();
            if (items.equals("null")) {
                items = "";
            }
            // An empty or "null" item list is shown as 其他.
            if (items.equals("")) {
                listItemView.tv_content.setText("其他");
            } else {
                listItemView.tv_content.setText(items);
            }

        } else if (type != null && type.equals("saishi")) {
            convertView = sInflater.inflate(R.layout.item_list_saishi, null);
            listItemView.tv_title = (TextView) convertView.findViewById(com.ixvoto.manage.R.id.tv_title);
            listItemView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            listItemView.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            listItemView.image = (ImageView) convertView.findViewById(com.belrovio.ui.R.id.image);
            convertView.setTag(listItemView);

            String image = listItems.get(position).get("image").toString();
            if (!TextUtils.isEmpty(image) && !image.equals("null")) {
                ImageLoader.getInstance().displayImage("http://www.preview-host.example/app_mobile/preview/" + image, listItemView.image, options);
            } else {
                listItemView.image.setImageResource(R.drawable.bg_null_pic);
            }

            String theme = listItems.get(position).get("theme").toString();
            if (theme.equals("null")) {
                theme = "";
            }
            listItemView.tv_title.setText(theme);

            String place = listItems.get(position).get("place").toString();
            if (place.equals("null")) {
                place = "";
            }
            listItemView.tv_address.setText(place);


            // Dates are cut at the first "T", so a value like <date>T<time> shows only the text
            // before the T.
            String startDate = listItems.get(position).get("startDate").toString();
            String endDate = listItems.get(position).get("endDate").toString();
            String startDay = "";
            String endDay = "";
            // When startDate is "null", startDay stays empty and the text starts with 至 followed
            // by the end day. When both are "null", only 至 appears.
            if (startDate.equals("null")) {
                startDate = "2017-1-1";
            } else {
                startDay = startDate.substring(0, startDate.indexOf("T"));
            }
            if (!endDate.equals("null")) {
                endDay = endDate.substring(0, endDate.indexOf("T"));
            }
            if (startDay != null && endDay != null) {
                listItemView.tv_content.setText(startDay + "至" + endDay);
            }
        }


        // Returns the newly inflated row for the three known types.
        return convertView;
    }

}

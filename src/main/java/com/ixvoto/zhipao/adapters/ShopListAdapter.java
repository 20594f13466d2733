/*
 * Shows a shop list from ShopBean objects: each row has a goods name, a points value, a picture
 * and a status overlay. getView inflates a row only when convertView is null, keeps its views in a
 * tagged holder, and resets every field on each call so that recycled rows show the current item.
 * Pictures are loaded through the shared ImageLoader with options built once, and the displayer
 * gets the dip2px value for 0.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.modes.ShopBean;
import com.ixvoto.zhipao.tools.FadeInRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yeyclude.tools.DensityUtil;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {

	private Context context;// 运行上下文
	private List<ShopBean> listItems;// 信息集合

	private LayoutInflater sInflater;// 视图容器
	/**
	 * Built once in the constructor; bg_null_pic is shown for empty or failed picture addresses.
	 */
	private DisplayImageOptions options;

	public ShopListAdapter(Context context, List<ShopBean> listItems) {
		this.context = context;
		this.listItems = listItems;
		sInflater = LayoutInflater.from(this.context); // 创建视图容器并设置上下文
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
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		String text2 = null;
		ListItemView listItemView = new ListItemView();
		// The views are looked up only on first inflation. Recycled rows take their holder from
		// the tag.
		if (convertView == null) {
			v = sInflater.inflate(R.layout.item_list_shop, null);
			listItemView.tv_title = (TextView)v.findViewById(com.ixvoto.manage.R.id.tv_title);
			listItemView.txt_point = (TextView)v.findViewById(R.id.txt_point);
			listItemView.img = (ImageView)v.findViewById(com.belrovio.ui.R.id.image);
			listItemView.img_state = (ImageView)v.findViewById(R.id.img_state);
			listItemView.flStatus = (FrameLayout) v.findViewById(R.id.fl_status);
			listItemView.tvStatus = (TextView) v.findViewById(R.id.tv_status);
			v.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
			v = convertView;
		}
		text2 = listItems.get(position).getGoodsName().toString();
		// A name that is empty or "null" is shown as "0".
		if (text2.equals("null") || TextUtils.isEmpty(text2)) {
			text2 = "0";
		}
		listItemView.tv_title.setText(text2);
		text2 = listItems.get(position).getGoodsPoint().toString();
		// Points that read "null" are shown as empty. An empty value stays empty.
		if (text2.equals("null")) {
			text2 = "";
		}
		listItemView.txt_point.setText(text2);
		text2 = listItems.get(position).getGoodsPic().toString();
		// The picture is loaded only for a non-empty, non-"null" address. Otherwise the
		// placeholder is set directly.
		if (!TextUtils.isEmpty(text2) && !text2.equals("null")) {
			ImageLoader.getInstance().displayImage(text2, listItemView.img, options);
		} else {
			listItemView.img.setImageResource(R.drawable.bg_null_pic);
		}

		text2 = listItems.get(position).getGoodsState().toString();
		// The overlay is hidden first, so "1", an empty value, "null" or any unlisted state all
		// leave it hidden, even on a recycled row.
		listItemView.flStatus.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(text2) && !text2.equals("null")) {
			if (text2.equals("1")) {
				listItemView.flStatus.setVisibility(View.GONE);
			} else if (text2.equals("2")) {
				// "2" shows the sold-out label, "3" the coming-soon label and "4" the removed
				// label. Each of these makes the overlay visible.
				listItemView.flStatus.setVisibility(View.VISIBLE);
				listItemView.tvStatus.setText("已兑完");
			} else if (text2.equals("3")) {
				listItemView.flStatus.setVisibility(View.VISIBLE);
				listItemView.tvStatus.setText("即将上架");
			} else if (text2.equals("4")) {
				listItemView.flStatus.setVisibility(View.VISIBLE);
				listItemView.tvStatus.setText("下架");
			}
		}

		return v;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final class ListItemView {
		public TextView tv_title;// 商品标题
		public TextView txt_point;// 需要积分
		/**
		 * img_state is looked up in getView but nothing is set on it there.
		 */
		public ImageView img_state;// 商品状态
		public ImageView img;// 商品缩略图
		/**
		 * flStatus is the overlay frame that shows over the picture for states 2 to 4, and
		 * tvStatus holds its label.
		 */
		public FrameLayout flStatus;
		public TextView tvStatus;
	}

}

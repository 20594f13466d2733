/*
 * Builds up to three grid tiles from a list of Ad items, each tile showing a title, a remote
 * preview image and a fixed tab drawable. Unlike the four-tile grid, position n reads list item n
 * directly, and the tiles are inflated from item_life_grid. getView recycles views through an
 * ItemViewTag holder kept in the tag, rebuilds the image options for the tile being drawn, and
 * loads the image through the shared ImageLoader singleton. A list with fewer than three items
 * shows only as many tiles as it has items.
 */
package com.ixvoto.zhipao.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.modes.Ad;
import com.ixvoto.zhipao.tools.FadeInRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yeyclude.tools.DensityUtil;

import java.util.List;

public class GridAdapter_two extends BaseAdapter {
	private List<Ad> listItems;
	private LayoutInflater mInflater;
	private Context mContext;
	LinearLayout.LayoutParams params;
	/**
	 * Rebuilt on every getView call, so after drawing it holds only the options of the last tile
	 * drawn.
	 */
	private DisplayImageOptions options;

	public GridAdapter_two(Context context, List<Ad> listItems) {
		this.listItems = listItems;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
	}

	@Override
	public int getCount() {
		// Every case reads its own index among the first three items, so items past the third are
		// not shown.
		return Math.min(listItems.size(), 3);
	}

	@Override
	public Object getItem(int position) {
		// Positions map one to one onto list items here, so this is the same item that getView
		// draws.
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewTag viewTag;
		
		// With no recycled view, the layout is inflated without a parent and a holder caches its
		// children; a recycled view returns the holder set here through its tag.
		if (convertView == null) {
			// 为view设置标签
			convertView = mInflater.inflate(R.layout.item_life_grid,
					null);
			viewTag = new ItemViewTag((ImageView) convertView
					.findViewById(R.id.icon_img), (TextView) convertView
					.findViewById(R.id.txt_title), (ImageView) convertView
					.findViewById(R.id.icon_tab));
			convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}
		// 设置名称
		switch (position) {
		// Tile 0 shows list item 0 with the move placeholder and tab; an empty intro is replaced
		// by a fixed title.
		case 0:
			if (listItems.get(0).getIntro().equals("")) {
				viewTag.txt_title.setText("教练健身培训");
			}else{
				viewTag.txt_title.setText(listItems.get(0).getIntro());
			}
			// 设置图片
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_home_move)
					.showImageOnFail(R.drawable.bg_null_pic)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(mContext,2), 300))
					.build();
			ImageLoader.getInstance().displayImage("http://images.example/app_mobile/preview/"+listItems.get(0).getImage(),viewTag.mIcon,options);
			viewTag.icon_tab.setBackgroundResource(R.drawable.ic_home_move_bg);
			break;
		case 1:
			// Only the empty string matches equalsIgnoreCase(""), so this behaves the same as the
			// equals checks in the other cases.
			if(listItems.get(1).getIntro().equalsIgnoreCase("")){
				viewTag.txt_title.setText("体育健身健康指导");
			}else{
				viewTag.txt_title.setText(listItems.get(1).getIntro());
			}
			// An empty URI shows the eat placeholder and a failed load shows the shared empty
			// picture. The view is reset before loading so a recycled tile does not keep its old
			// image, and the displayer gets a 2 dp value converted by DensityUtil.dip2px and 300.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_home_eat)
					.showImageOnFail(R.drawable.bg_null_pic)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(mContext,2), 300))
					.build();
			// The URL is the fixed preview base path followed by item 1's image name.
			ImageLoader.getInstance().displayImage("http://images.example/app_mobile/preview/"+listItems.get(1).getImage(),viewTag.mIcon,options);
			viewTag.icon_tab.setBackgroundResource(R.drawable.ic_home_eat_bg);
			break;
		// Tile 2 shows list item 2 with the laugh placeholder and tab.
		case 2:
			if(listItems.get(2).getIntro().equals("")){
				viewTag.txt_title.setText("学会5招不知不觉管住嘴");
			}else{
				viewTag.txt_title.setText(listItems.get(2).getIntro());
			}
			// 设置图片
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_home_laugh)
					.showImageOnFail(R.drawable.bg_null_pic)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(mContext,2), 300))
					.build();
			ImageLoader.getInstance().displayImage("http://images.example/app_mobile/preview/"+listItems.get(2).getImage(),viewTag.mIcon,options);
			viewTag.icon_tab.setBackgroundResource(R.drawable.ic_home_laugh_bg);
			break;

		// Not reached, because getCount never returns more than 3.
		default:
			break;
		}

		return convertView;
	}

	/**
	 * 存放控件
	 * 
	 */
	class ItemViewTag {
		protected TextView txt_title;
		protected ImageView mIcon;
		protected ImageView icon_tab;

		/**
		 * Takes the icon first and the title second, matching the findViewById order in getView.
		 */
		public ItemViewTag(ImageView icon, TextView title,
				ImageView icon_tab) {
			this.txt_title = title;
			this.mIcon = icon;
			this.icon_tab = icon_tab;
		}
	}

}

/*
 * Builds the four tiles of a grid from a list of Ad items, each tile showing a title, a remote
 * preview image and a fixed tab drawable. getCount shows tiles only when the list holds at least
 * four items. getView maps each grid position to a fixed list index (0 to 1, 1 to 3, 2 to 0, 3 to
 * 2) and to that tile's own placeholder and tab drawables. Inflated views are recycled through an
 * ItemViewTag holder kept in the view's tag, so the three child views are looked up once per
 * inflation. Images go through the shared ImageLoader singleton, which must be initialised before
 * the first getView call.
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

public class GridAdapter extends BaseAdapter {
	private List<Ad> listItems;
	private LayoutInflater mInflater;
	private Context mContext;
	LinearLayout.LayoutParams params;
	/**
	 * Rebuilt on every getView call, so after drawing it holds only the options of the last tile
	 * drawn.
	 */
	private DisplayImageOptions options;

	public GridAdapter(Context context, List<Ad> listItems) {
		this.listItems = listItems;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
	}

	@Override
	public int getCount() {
		// Every case reads a fixed index among the first four items, so a list with fewer than four
		// items shows nothing and items past the fourth are not shown.
		return listItems.size() < 4 ? 0 : 4;
	}

	/**
	 * Uses the raw list index; the position-to-index mapping for tiles exists only inside getView,
	 * so getItem(0) returns list item 0 while tile 0 shows item 1.
	 */
	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewTag viewTag;

		// With no recycled view, the layout is inflated without a parent and its children are
		// cached in a new holder; a recycled view already carries the holder set here, so its tag
		// is read back instead.
		if (convertView == null) {
			// 为view设置标签
			convertView = mInflater.inflate(R.layout.item_month_recommend,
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
		// Tile 0 shows list item 1: an empty intro falls back to a fixed title, and any other
		// intro is shown as it is.
		case 0:
			if (listItems.get(1).getIntro().equals("")) {
				viewTag.txt_title.setText("教练健身培训");
			} else {
				viewTag.txt_title.setText(listItems.get(1).getIntro());
			}
			
			// An empty image URI shows this tile's own placeholder and a failed load shows the
			// shared empty picture. resetViewBeforeLoading clears an image left in a recycled view
			// before the new one arrives. RGB_565 stores two bytes per pixel instead of four. The
			// displayer gets DensityUtil.dip2px(mContext, 2) and 300 as its arguments.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_home_fitness)
					.showImageOnFail(R.drawable.bg_null_pic)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(mContext,2), 300))
					.build();
			// The image URL is a fixed preview base path followed by item 1's image name.
			ImageLoader.getInstance().displayImage("http://images.example/app_mobile/preview/"+listItems.get(1).getImage(),viewTag.mIcon,options);
			// The tab drawable is set as the view's background rather than its image.
			viewTag.icon_tab.setBackgroundResource(R.drawable.ic_home_fitness_text);
			break;
		// Tile 1 shows list item 3 with the coach placeholder and tab.
		case 1:
			if(listItems.get(3).getIntro().equals("")){
				viewTag.txt_title.setText("体育健身健康指导");
			}else{
				viewTag.txt_title.setText(listItems.get(3).getIntro());
			}
			// 设置图片
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_home_coach)
					.showImageOnFail(R.drawable.bg_null_pic)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(mContext,2), 300))
					.build();
			ImageLoader.getInstance().displayImage("http://images.example/app_mobile/preview/"+listItems.get(3).getImage(),viewTag.mIcon,options);
			viewTag.icon_tab.setBackgroundResource(R.drawable.ic_home_coach_text);
			break;
		// Tile 2 shows list item 0 with the eat placeholder and the nutrition tab.
		case 2:
			if(listItems.get(0).getIntro().equals("")){
				viewTag.txt_title.setText("学会5招不知不觉管住嘴");
			}else{
				viewTag.txt_title.setText(listItems.get(0).getIntro());
			}
			// 设置图片
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_home_eat)
					.showImageOnFail(R.drawable.bg_null_pic)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(mContext,2), 300))
					.build();
			ImageLoader.getInstance().displayImage("http://images.example/app_mobile/preview/"+listItems.get(0).getImage(),viewTag.mIcon,options);
			viewTag.icon_tab.setBackgroundResource(R.drawable.ic_home_nutrition_text);
			break;
		// Tile 3 shows list item 2 with the competition placeholder and tab.
		case 3:
			if(listItems.get(2).getIntro().equals("")){
				viewTag.txt_title.setText("2017陕西赛事");
			}else{
				viewTag.txt_title.setText(listItems.get(2).getIntro());
			}
			// 设置图片
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_home_competition)
					.showImageOnFail(R.drawable.bg_null_pic)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(mContext,2), 300))
					.build();
			ImageLoader.getInstance().displayImage("http://images.example/app_mobile/preview/"+listItems.get(2).getImage(),viewTag.mIcon,options);
			viewTag.icon_tab.setBackgroundResource(R.drawable.ic_home_competition_text);
			break;

		// Not reached while getCount returns at most 4.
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
		 * Takes the icon first and the title second, the same order as the findViewById calls in
		 * getView, even though the fields are declared title first.
		 */
		public ItemViewTag(ImageView icon, TextView title,
				ImageView icon_tab) {
			this.txt_title = title;
			this.mIcon = icon;
			this.icon_tab = icon_tab;
		}
	}

}

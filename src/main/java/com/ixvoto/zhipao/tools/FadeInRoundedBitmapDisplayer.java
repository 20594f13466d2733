package com.ixvoto.zhipao.tools;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Rounds the image's corners and fades it in. DisplayImageOptions keeps only the last displayer
 * it is given, so the two effects are joined here.
 */
public class FadeInRoundedBitmapDisplayer extends RoundedBitmapDisplayer {

	private final int durationMillis;

	public FadeInRoundedBitmapDisplayer(int cornerRadiusPixels, int durationMillis) {
		super(cornerRadiusPixels);
		this.durationMillis = durationMillis;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		super.display(bitmap, imageAware, loadedFrom);
		FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), durationMillis);
	}
}

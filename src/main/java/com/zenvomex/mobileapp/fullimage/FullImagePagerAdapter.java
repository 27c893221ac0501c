/*
 * Each page is a new ImageView that instantiateItem builds, the one shared ImageLoader fills and
 * destroyItem removes; that view is also the page's key object.
 */
package com.zenvomex.mobileapp.fullimage;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvomex.mobileapp.ImageLoader;

/**
 * One page per image url: an ImageView that fits the whole image on the screen.
 */
final class FullImagePagerAdapter extends PagerAdapter {

	private final Activity activity;
	private final String[] urls;
	private final ImageLoader newImageLoader;

	FullImagePagerAdapter(Activity activity, String[] urls) {
		this.activity = activity;
		this.urls = urls;
		this.newImageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		// An empty urls array gives a pager with no pages; a null one throws here.
		return urls.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		newImageLoader.displayImage(urls[position], image);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Page views are not reused: a page dropped here is rebuilt when it comes back, and
		// displayImage is called for it again.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

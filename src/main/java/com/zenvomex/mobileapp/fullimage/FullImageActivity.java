package com.zenvomex.mobileapp.fullimage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.zenvomex.mobileapp.R;

/**
 * Shows the images of an entry full screen, one page each, from the "image_urls" extra. The
 * openers start it only with at least one url.
 */
public class FullImageActivity extends SherlockActivity {

	String[] image_urls;
	ViewPager pager;
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_image);

		image_urls = getIntent().getStringArrayExtra("image_urls");

		pager = (ViewPager) findViewById(R.id.pager_fullImage);
		pager.setAdapter(new FullImagePagerAdapter(this, image_urls));

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Images");
		actionBar.setLogo(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}

/*
 * Supplies tour pages from three parallel arrays of images, icons and titles, indexed by position.
 * The one-argument constructor gives six pages, with an AuthTourFragment last. The byte
 * constructor cuts the count to one, and then every position gets a regular page.
 */
package com.zenvomex.mobileapp.tour;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvomex.mobileapp.R;

public final class TourPagerAdapter extends FragmentPagerAdapter implements CountProvider{
		
	protected static final int[] tourImages = new int[] {R.drawable.logo_splash,R.drawable.product_tour, R.drawable.map_tour,R.drawable.store_tour,R.drawable.ask_tour,R.drawable.logo_splash};
	protected static final int[] tourIcons = new int[] {R.drawable.logo_splash,R.drawable.ic_explore_tour,R.drawable.ic_map_tour,R.drawable.ic_store_tour,R.drawable.ic_ask_tour,R.drawable.zenvomex};
	protected static final String[] tourTitles = new String[] {"","You can discover awesome products","Search for places to buy around you","Find a place to shop, be it online or offline","Still have shopping related questions? Ask community","Get Started"};
	private int pageCount = tourImages.length;
	
	public TourPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	
	/**
	 * Setting pageCount to 1 also disables the AuthTourFragment branch in getItem.
	 */
	public TourPagerAdapter(FragmentManager fm,byte byteValue) {
		super(fm);
		this.pageCount = 1;
	}
	 
	@Override
	public final Fragment getItem(int position) {
		
		
        // Flipping to the last page towards the end of the tour
        if((position >= (tourImages.length - 1)) && (pageCount != 1)){
            return AuthTourFragment.newInstance();
        }
        // Rest of the pages are regular tour pages with some text and images
		else{
			// The modulo keeps indexes inside the arrays; all three hold six entries, so positions
			// 0 to 5 map directly.
			return TourPageFragment.newInstance(tourTitles[position % tourTitles.length],tourIcons[position % tourIcons.length],tourImages[position % tourImages.length]);
		}
	}
	
	@Override
    public final int getCount() {
        return this.pageCount;
    }
	
	@Override
    public final CharSequence getPageTitle(int position) {
        return tourTitles[position % tourTitles.length];
    }
}

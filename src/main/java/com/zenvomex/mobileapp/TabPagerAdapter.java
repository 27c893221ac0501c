/*
 * Keeps FeedActivity's action bar tabs and a ViewPager in step. Each added tab gets a TabInfo tag
 * and a page, selecting a tab moves the pager, and swiping selects the matching tab and sets the
 * title. The constructor attaches itself as the pager's adapter and page listener, and addTab
 * needs FeedActivity.actionBar to be set already.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, 
ActionBar.TabListener
{
	private final Context context;
	private final ViewPager viewPager;
	/**
	 * Holds TabInfo objects in tab order; page position i is the i-th entry.
	 */
	private final ArrayList tabs = new ArrayList();

	public TabPagerAdapter(SlidingFragmentActivity activity, ViewPager pager)
	{
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.viewPager = pager;
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
		
	}
	
	
	public final void addTab(ActionBar.Tab tab, Class cls, Bundle b)
	{
		TabInfo info = new TabInfo(cls, b);
		tab.setTag(info);
		tab.setTabListener(this);
		tabs.add(info);
		FeedActivity.actionBar.addTab(tab);
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount()
	{
		return tabs.size();
	}
	
	
	@Override
    public final Fragment getItem(int position) {
		TabInfo info = (TabInfo)tabs.get(position);
		
		// Each page is a new fragment built from the stored class name and arguments; the cast
		// fails unless the class is a SherlockFragment.
		return (SherlockFragment)Fragment.instantiate(context,
		  info.tabClass.getName(), info.args);
	}

	@Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public final void onPageSelected(int position) {
		FeedActivity.actionBar.setSelectedNavigationItem(position);
		
		// Page 0 shows explore_title, or "Latest" when it is empty; every later page is titled
		// "Feed".
		if(position > 0){
			FeedActivity.actionBar.setTitle("Feed");
		}else{
			if(FeedActivity.explore_title.length() == 0){
				FeedActivity.actionBar.setTitle("Latest");
			}else{
				FeedActivity.actionBar.setTitle(FeedActivity.explore_title);
			}
		}
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}
	
	@Override
	public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
		viewPager.setCurrentItem(tab.getPosition());
		Object tag = tab.getTag();
		
		// The tag is matched by identity against the stored TabInfo objects, and a match overrides
		// the tab's position when the two differ.
		for (int i = 0; i < tabs.size(); i++)
		{
			if (tabs.get(i) == tag)
			{
				viewPager.setCurrentItem(i);
			}
		}
	}
	
	
	@Override
	public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
		
	}
	
	
	@Override
	public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {

	}
}

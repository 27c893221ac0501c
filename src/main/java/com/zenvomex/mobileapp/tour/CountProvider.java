/*
 * Exposes a page count, which TourPagerAdapter supplies through getCount.
 */
package com.zenvomex.mobileapp.tour;

public interface CountProvider {
    public int getCount();
}

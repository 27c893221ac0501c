/*
 * Turns an epoch time in milliseconds into a short relative phrase with a leading space, such as "
 * 3 hours ago", and uses a dd/MM/yy date once the time is more than five days old.
 */
package com.zenvomex.mobileapp.adapters;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimeAgoFormatter
{
	public static String formatTimeAgo(long time)
	{
		final long MINUTES_MILLI = 60*1000, HOURS_MILLI = MINUTES_MILLI*60, DAYS_MILLI = HOURS_MILLI*24;
		
		final long currentTime = System.currentTimeMillis();
		final long difference = currentTime-time;
		
		String strReturnTime = "";
		
		// Times at or after now, including future ones, read just now.
		if(difference<=0)
		{
			strReturnTime = " just now";
		}
		else if(difference>0 && difference<=(MINUTES_MILLI*59))
		{
			// Minutes are truncated, so 30 seconds gives 0 and reads 1 minute ago; the band ends
			// at 59 minutes.
			final int diffMinutes = (int) difference/60000;
			strReturnTime = (diffMinutes>1) ? " "+diffMinutes+" minutes ago" : " 1 minute ago";
		}
		else if(difference>(MINUTES_MILLI*59) && difference<=(HOURS_MILLI*23))
		{
			// From 59 minutes to 23 hours; 90 minutes truncates to 1 and reads 1 hour ago.
			final int diffHours = (int) difference/3600000;
			strReturnTime = diffHours>1 ? " "+diffHours+" hours ago" : " 1 hour ago";
		}
		else if(difference>(HOURS_MILLI*23) && difference<=(DAYS_MILLI*5))
		{
			// Up to five days; 30 hours truncates to 1 and reads 1 day ago.
			final int diffDays = (int) difference/86400000;
			strReturnTime = diffDays>1 ? " "+diffDays+" days ago" : " 1 day ago";
		}
		else
		{
			// Older times are shown as a date in the device's default time zone.
			final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy",Locale.ENGLISH);
			
			final Calendar cldr = Calendar.getInstance(); 
			cldr.setTimeInMillis(time);
			
			strReturnTime = " on " +formatter.format(cldr.getTime());
		}
		
		return strReturnTime;
	}
}

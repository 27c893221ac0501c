/*
 * Rebuilds SlidingMenu.SavedState objects from a Parcel and allocates typed arrays of them for the
 * support library's parcelable creator callbacks.
 */
package com.slidingmenu.lib;

import android.os.Parcel;

final class SavedStateCreator implements android.support.v4.os.ParcelableCompatCreatorCallbacks {
	
	@Override
	public final Object createFromParcel(Parcel parcel, ClassLoader classloader) {
		SlidingMenu.SavedState state = new SlidingMenu.SavedState(parcel);
		return state;
	}

	 @Override
	 public final Object[] newArray(int i) {
	        return new SlidingMenu.SavedState[i];
	    }
}

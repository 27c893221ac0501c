/*
 * Parcelable creator that rebuilds SearchItemOnMap objects from a parcel and allocates typed
 * arrays of them for the Android parcel framework.
 */
package com.zenvomex.mobileapp;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchItemOnMapCreator implements Parcelable.Creator {
    SearchItemOnMapCreator() {
        super();
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SearchItemOnMap(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SearchItemOnMap[size];
    }
}

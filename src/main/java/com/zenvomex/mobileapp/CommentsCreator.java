/*
 * Parcelable creator that rebuilds a Comments object from a Parcel and allocates Comments arrays
 * of the requested size.
 */
package com.zenvomex.mobileapp;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentsCreator implements android.os.Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel)
    {
        return new Comments(parcel);
    }

    public final  Object[] newArray(int i)
    {
        return new Comments[i];
    }

}

package com.zenvomex.mobileapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One place shown on the search results map: its point, marker title and snippet, the url its
 * screen opens with and its type ("price", "store", "market", "sale", or "user" for the searcher's
 * own location). Passed to the map screen as a parcelable list.
 */
public class SearchItemOnMap implements Parcelable {

	public static final Parcelable.Creator CREATOR = new SearchItemOnMapCreator();

	public double lat;

	public double lng;

	public String title;

	public String subtitle;

	public String url;

	public String type;

	public SearchItemOnMap(double lat, double lng, String title, String subtitle, String url,
			String type) {
		this.lat = lat;
		this.lng = lng;
		this.title = title;
		this.subtitle = subtitle;
		this.url = url;
		this.type = type;
	}

	SearchItemOnMap(Parcel parcel) {
		this.lat = parcel.readDouble();
		this.lng = parcel.readDouble();
		this.title = parcel.readString();
		this.subtitle = parcel.readString();
		this.url = parcel.readString();
		this.type = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeDouble(this.lat);
		parcel.writeDouble(this.lng);
		parcel.writeString(this.title);
		parcel.writeString(this.subtitle);
		parcel.writeString(this.url);
		parcel.writeString(this.type);
	}
}

package com.zenvomex.mobileapp;

/**
 * One store from the store search. kind 0 is a store already known by its storeId, kind 1 a
 * Google place known only by its coordinates, url and phone.
 */
public final class StoreItem {
	public int storeId, kind;
	public String name, address, city, state, country, phone, url, storeUrl, shortCountryCode;
	public double latitude, longitude;

	public StoreItem(int storeId, int kind, String name, String address, String city, String state, String country, String phone, String url, String storeUrl, double latitude, double longitude) {
		this(storeId, kind, name, address, city, state, country, phone, url, storeUrl, latitude, longitude, "");
	}

	public StoreItem(int storeId, int kind, String name, String address, String city, String state, String country, String phone, String url, String storeUrl, double latitude, double longitude, String shortCountryCode) {
		this.storeId = storeId;
		this.kind = kind;
		this.name = name;
		this.address = address;
		this.city = city;
		this.state = state;
		this.country = country;
		this.phone = phone;
		this.url = url;
		this.storeUrl = storeUrl;
		this.latitude = latitude;
		this.longitude = longitude;
		this.shortCountryCode = shortCountryCode;
	}
}

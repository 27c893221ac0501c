package com.zenvomex.mobileapp.adapters;

/**
 * One card of a price, product, store or market list: image, two lines of text, the url it opens
 * and its place. name/description hold the same text as title/subtitle, for the adapters that
 * read them under those names.
 */
public class ItemCard {

	public String type;

	public String imageUrl;

	public String title;

	public String subtitle;

	public String name;

	public String description;

	public String url;

	public double lat;

	public double lng;

	public int rank;

	public ItemCard(String type, String image, String title, String subtitle, String url,
			double lat, double lng) {
		this(image, title, subtitle, url, lat, lng);
		this.type = type;
	}

	public ItemCard(String image, String title, String subtitle, String url, double lat,
			double lng) {
		this.imageUrl = image;
		this.title = title;
		this.subtitle = subtitle;
		this.name = title;
		this.description = subtitle;
		this.url = url;
		this.lat = lat;
		this.lng = lng;
	}
}

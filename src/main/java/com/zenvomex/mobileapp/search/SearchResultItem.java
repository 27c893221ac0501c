package com.zenvomex.mobileapp.search;

/**
 * One row of a search result list (and of the badges list): image, two lines of text, the url it
 * opens and its place. rank is the market rank, or the ask id for asks (askId holds it as text);
 * offer is 1 when the row is a campaign offer.
 */
public class SearchResultItem {

	public String imageUrl;

	public String title;

	public String description;

	public String url;

	public double lat;

	public double lng;

	public int rank;

	public int offer;

	public String askId;

	public SearchResultItem(String imageUrl, String title, String description, String url,
			double lat, double lng, int rank, int offer) {
		this.imageUrl = imageUrl;
		this.title = title;
		this.description = description;
		this.url = url;
		this.lat = lat;
		this.lng = lng;
		this.rank = rank;
		this.offer = offer;
		this.askId = String.valueOf(rank);
	}
}

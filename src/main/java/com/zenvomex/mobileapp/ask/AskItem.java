package com.zenvomex.mobileapp.ask;

/**
 * Plain holder for one ask (or one wish, which reuses it with productId 0 and the wish id as id).
 */
public final class AskItem {
	public int id;
	public int productId;
	public String productName;
	public String city;
	public String text;
	public long timestamp;
	public int responseCount;
	public String imageUrl;

	public AskItem(int id, int productId, String productName, String city, String text, long timestamp, int responseCount, String imageUrl) {
		this.id = id;
		this.productId = productId;
		this.productName = productName;
		this.city = city;
		this.text = text;
		this.timestamp = timestamp;
		this.responseCount = responseCount;
		this.imageUrl = imageUrl;
	}
}

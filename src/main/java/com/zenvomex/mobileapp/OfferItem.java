package com.zenvomex.mobileapp;

/**
 * One offer row from the offer lists. actionId is 4 (price offer) or 21 (sale offer), and
 * interestedFlag is 1 once the user has shown interest.
 */
public final class OfferItem {

	public int campaignId;
	public int actionId;
	public int entryId;
	public int productId;
	public String imageUrl;
	public String name;
	public String mrp;
	public String price;
	public int discountPercent;
	public String storeName;
	public String comment;
	public long expiryTime;
	public int userId;
	public String url;
	public int interestedFlag;

	public OfferItem(int campaignId, int actionId, int entryId, int productId, String imageUrl, String name, String mrp,
			String price, int discountPercent, String storeName, String comment, long expiryTime, int userId,
			String url, int interestedFlag) {
		this.campaignId = campaignId;
		this.actionId = actionId;
		this.entryId = entryId;
		this.productId = productId;
		this.imageUrl = imageUrl;
		this.name = name;
		this.mrp = mrp;
		this.price = price;
		this.discountPercent = discountPercent;
		this.storeName = storeName;
		this.comment = comment;
		this.expiryTime = expiryTime;
		this.userId = userId;
		this.url = url;
		this.interestedFlag = interestedFlag;
	}
}

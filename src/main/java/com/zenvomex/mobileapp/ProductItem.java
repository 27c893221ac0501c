package com.zenvomex.mobileapp;

/**
 * One product cell of the explore grids. iWanted is 1 when the product is on the user's wish list.
 */
public final class ProductItem {

	public int productId;
	public String imageUrl;
	public String name;
	public String description;
	public String url;
	public String userName;
	public String userImageUrl;
	public int iWanted;

	public ProductItem(int productId, String imageUrl, String name, String description, String url,
			String userName, String userImageUrl, int iWanted) {
		this.productId = productId;
		this.imageUrl = imageUrl;
		this.name = name;
		this.description = description;
		this.url = url;
		this.userName = userName;
		this.userImageUrl = userImageUrl;
		this.iWanted = iWanted;
	}
}

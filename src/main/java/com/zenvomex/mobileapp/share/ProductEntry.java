/*
 * Holds one product suggestion: id, name and mrpFlag. ProductItemClickListener treats an mrpFlag
 * above zero as an MRP already known.
 */
package com.zenvomex.mobileapp.share;

final class ProductEntry  {
	public int productId;
	public String productName;
	public int mrpFlag;
	final SharePriceActivity activity;
	public ProductEntry(SharePriceActivity activity, int id, String name,
			int mrpexists) {
		super();
		this.activity = activity;
		this.productId = id;
		this.productName = name;
		this.mrpFlag = mrpexists;
	}
}

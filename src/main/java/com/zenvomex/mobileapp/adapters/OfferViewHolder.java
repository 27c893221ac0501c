/*
 * Holds view references only, with no logic; each field stays null until the code that inflates
 * the row sets it.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of one OffersAdapter row.
 */
public final class OfferViewHolder {

	public ImageView offerImage;
	public ImageView commentIcon;
	public TextView nameText;
	public TextView priceText;
	public TextView discountText;
	public TextView storeText;
	public TextView commentText;
	public TextView expiryText;
	/**
	 * The interested state uses two separate TextViews, an active one and an inactive one.
	 */
	public TextView interestedButton;
	public TextView interestedActiveButton;
}

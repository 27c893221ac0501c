/*
 * Receives the trimmed price and currency code after both pass validation.
 */
package com.zenvomex.mobileapp.shareonlineprice;

public interface PriceSubmitListener {

	public void onPriceSubmit(String price, String currenctCode);
	
}

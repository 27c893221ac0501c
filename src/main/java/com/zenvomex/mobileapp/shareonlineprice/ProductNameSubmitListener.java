/*
 * Receives the trimmed product name and matched id text, or "0".
 */
package com.zenvomex.mobileapp.shareonlineprice;

public interface ProductNameSubmitListener {

	public void onProductNameSubmit(String productName , String productId);
	
}

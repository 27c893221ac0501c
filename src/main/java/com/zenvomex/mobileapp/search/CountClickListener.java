/*
 * Declares one callback that receives a single int; what the int means is left to each caller and
 * implementation.
 */
package com.zenvomex.mobileapp.search;

public abstract interface CountClickListener {
	public abstract void onCountClick(int paramInt);
}

/*
 * A callback taking no arguments and returning nothing; SaveSearchClickListener calls a method of
 * this name after storing the filters.
 */
package com.zenvomex.mobileapp.search;

public abstract interface SaveClickListener {
	public abstract void onSaveClick();
}

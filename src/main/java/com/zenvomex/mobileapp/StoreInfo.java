package com.zenvomex.mobileapp;

/**
 * One two-line dropdown entry: name on the first line, address on the second. For sale locations
 * these are the city and the country.
 */
public final class StoreInfo {
	public int traderId, type;
	public String name, address;

	public StoreInfo(int traderId, String name, String address, int type) {
		this.traderId = traderId;
		this.name = name;
		this.address = address;
		this.type = type;
	}

	/**
	 * The dropdown puts this text into the field when an entry is picked.
	 */
	@Override
	public String toString() {
		return name;
	}
}

/*
 * Mutable holder for one menu entry. The two constructors fill different fields, so any field a
 * constructor leaves out keeps its Java default (null, 0 or false).
 */
package com.zenvomex.mobileapp;

public final class MenuItemData {

	public int itemId;
	
	public String label;

    public String url;

    public int count;

    public int rank;

    public String detail;

    public boolean selected;
	
	public MenuItemData(int itemId, String label, String url, int count, int rank) {
		this.itemId = itemId;
        this.label = label;
        this.url = url;
        this.count= count;
        this.rank= rank;
	}

    /**
     * Stores the filterid argument in detail and starts with selected false; url, count and rank
     * stay at their defaults.
     */
    public MenuItemData(int id, String label, String filterid){
        this.itemId = id;
        this.label = label;
        this.detail= filterid;
        this.selected= false;
    }
}

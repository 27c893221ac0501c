/*
 * Holds one sub-category's id, display name and url as parsed from a category response; depth
 * starts at 0.
 */
package com.zenvomex.mobileapp;

public final class SubCategory
{

    public int catId;
    public int depth;
    public String catName;
    public String catUrl;

    public SubCategory(int catId, String catName, String catUrl)
    {
        this.catId = catId;
        depth = 0;
        this.catName = catName;
        this.catUrl = catUrl;
    }
}

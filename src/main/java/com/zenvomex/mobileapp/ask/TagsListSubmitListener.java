/*
 * Callback that receives a list of tags as one string.
 */
package com.zenvomex.mobileapp.ask;

public interface TagsListSubmitListener 
{
	public void onTagsListSubmit(String tagsList);
}

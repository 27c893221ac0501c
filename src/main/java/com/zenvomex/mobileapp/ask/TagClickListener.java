/*
 * Callback that receives the clicked tags as one string.
 */
package com.zenvomex.mobileapp.ask;

public interface TagClickListener{
	void onTagsClick(String tags);
}

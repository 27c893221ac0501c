/*
 * Opens CommentsActivity for this product's comments with startActivityForResult, so its result
 * returns to ProductActivity under GET_UPDATED_COMMENTS.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class ViewCommentsClickListener2 implements View.OnClickListener
{
	final ProductActivity activity;
	ViewCommentsClickListener2(ProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(activity, CommentsActivity.class);
		intent.putExtra("url", activity.comments_url);
		intent.putExtra("id", activity.product_id);
		intent.putExtra("entryType", "product");
		activity.startActivityForResult(intent, ProductActivity.GET_UPDATED_COMMENTS);
	}
}

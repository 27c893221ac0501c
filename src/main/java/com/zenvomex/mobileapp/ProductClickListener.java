/*
 * Opens ProductActivity with productUrl when the post has a product_id. With product_id 0 it shows
 * a long toast pointing to Visit Link.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class ProductClickListener implements View.OnClickListener {
	final OnlinePostActivity activity;

    ProductClickListener(OnlinePostActivity onlinepostactivity) {
    	activity = onlinepostactivity;
	}

    @Override
    public final void onClick(View view) {
    	if (activity.product_id != 0) {
            Intent intent = new Intent(activity, ProductActivity.class);
            intent.putExtra("url", activity.productUrl);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "We don't have the product details available, you can click Visit Link to see more details", Toast.LENGTH_LONG).show();
        }
	}

}

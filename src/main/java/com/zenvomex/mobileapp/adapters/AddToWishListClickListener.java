/*
 * Handles a tap on a product's wish-list control. Logged-out users get the login dialog, products
 * already wished for get a toast, and any other product starts a ContextToastTask with its id.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.ProductItem;

final class AddToWishListClickListener implements View.OnClickListener {
    final CategoryExploreAdapter adapter;

    AddToWishListClickListener(CategoryExploreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {

        // A user id of 0 counts as logged out, so no row lookup happens.
        if (adapter.currentUserId == 0) {

            adapter.getLoginDialog();

        } else {
            // The row position comes from the tapped view's parent, so the control must sit
            // directly in the row layout.
            final int position = adapter.myList.getPositionForView((View) v
                    .getParent());

            ProductItem curProduct = adapter.products.get(position);
            if (curProduct.iWanted == 1) {
                Toast.makeText(adapter.context, "You have already added this product to your wishlist", Toast.LENGTH_SHORT).show();
            } else {
                new ContextToastTask(this, adapter.context).execute(new String[]{new StringBuilder(String.valueOf(curProduct.productId)).toString()});

            }

        }

    }

}

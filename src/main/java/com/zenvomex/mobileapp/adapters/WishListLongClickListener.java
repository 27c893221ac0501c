/*
 * Explains the wish-list control on a long press, with a short toast that depends on whether the
 * product is already wished for.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.ProductItem;

final class WishListLongClickListener implements View.OnLongClickListener {

	final CategoryExploreAdapter adapter;

	WishListLongClickListener(CategoryExploreAdapter adapter) {
		
		this.adapter = adapter;

	}

	@Override
	public final boolean onLongClick(View v) {

		final int position = adapter.myList.getPositionForView((View)v.getParent());
		
		ProductItem curProduct = adapter.products.get(position);
		// Only a flag of 1 counts as already added.
		if(curProduct.iWanted==1){
			Toast.makeText(adapter.context, "Added to your wish list", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(adapter.context, "Add to your wish list", Toast.LENGTH_SHORT).show();
		}
		
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

}

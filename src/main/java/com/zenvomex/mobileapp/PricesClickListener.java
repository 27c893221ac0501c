/*
 * Opens the price list for the current product. It passes product_id, which ProductDetailsTask
 * sets from the server reply, so a click before that load sends the field's earlier value.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class PricesClickListener implements View.OnClickListener
{
    final ProductActivity activity;
    PricesClickListener( final ProductActivity a )
    {
        activity = a;
    }

    @Override
    public final void onClick(final View v)
    {
        final Intent intent = new Intent(activity, PricesForAProductActivity.class);
        intent.putExtra("product_id", activity.product_id);
        activity.startActivity(intent);
    }
}

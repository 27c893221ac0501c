/*
 * Opens the place linked to the sale according to its location type. Type 1 opens the store
 * screen, and types 2 and 3 open the market screen, each with the sale's location_url. Any other
 * type, such as 0, which has no linked place, makes the tap do nothing.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class OpenLocationClickListener implements View.OnClickListener {
    final SaleActivity activity;

    OpenLocationClickListener(SaleActivity saleactivity) {
        this.activity = saleactivity;
    }
    @Override
    public final void onClick(View view) {
        Intent intent;
        if(this.activity.location_type_id == 1) {
            intent = new Intent(this.activity, StoreActivity.class);
            intent.putExtra("url", this.activity.location_url);
            this.activity.startActivity(intent);
        } else if(this.activity.location_type_id == 2 || this.activity.location_type_id == 3){
            intent = new Intent(this.activity, MarketActivity.class);
            intent.putExtra("url", this.activity.location_url);
            this.activity.startActivity(intent);
        }
    }
}

/*
 * Turns the choice made in a three-option response dialog into a launch of one of three response
 * screens, copying the clicked FeedItem's fields into intent extras. The index picks the screen: 0
 * is a price response, 1 a store response, 2 a comment. The extra keys must match what each target
 * activity reads, such as ask_id, product_id, product_name, lat and lng in
 * AskPriceResponseActivity. Any other index, for example a negative button, starts nothing.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvomex.mobileapp.ask.AskCommentResponseActivity;
import com.zenvomex.mobileapp.ask.AskPriceResponseActivity;
import com.zenvomex.mobileapp.ask.AskStoreResponseActivity;
import com.zenvomex.mobileapp.FeedItem;

final class ResponseTypeDialogListener implements DialogInterface.OnClickListener {
    final RespondClickListener owner;
    private final FeedItem item;

    ResponseTypeDialogListener(RespondClickListener owner, FeedItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The price screen gets the most context: product name and id, tags, and the item's
        // coordinates.
        if (which == 0) {
            Intent intent = new Intent(owner.adapter.activity, AskPriceResponseActivity.class);
            intent.putExtra("ask_id", item.askId);
            intent.putExtra("product_name", item.productName);
            intent.putExtra("product_id", item.pid);
            intent.putExtra("tags", item.tags);
            // AskPriceResponseActivity replaces both coordinates with saved ones when either of
            // these values is exactly 0.
            intent.putExtra("lat", item.latitude);
            intent.putExtra("lng", item.longitude);
            intent.putExtra("lat", item.latitude);
            intent.putExtra("lng", item.longitude);
            owner.adapter.activity.startActivity(intent);
        } else if (which == 1) {
            // The store screen gets the same extras as the price screen except product_name.
            Intent intent = new Intent(owner.adapter.activity, AskStoreResponseActivity.class);
            intent.putExtra("ask_id", item.askId);
            intent.putExtra("tags", item.tags);
            intent.putExtra("product_id", item.pid);
            intent.putExtra("lat", item.latitude);
            intent.putExtra("lng", item.longitude);
            owner.adapter.activity.startActivity(intent);
        } else if (which == 2) {
            // A comment needs only the ask id.
            Intent intent = new Intent(owner.adapter.activity, AskCommentResponseActivity.class);
            intent.putExtra("ask_id", item.askId);
            owner.adapter.activity.startActivity(intent);
        }
    }
}

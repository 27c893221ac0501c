/*
 * Handles the two-option form of the response dialog, where no price option exists, so the indexes
 * are shifted compared with the three-option listener: 0 opens the store response screen with the
 * item's ask id, product id, tags and coordinates, and 1 opens the comment screen with only the
 * ask id. Any other index starts nothing.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvomex.mobileapp.ask.AskCommentResponseActivity;
import com.zenvomex.mobileapp.ask.AskStoreResponseActivity;
import com.zenvomex.mobileapp.FeedItem;

final class StoreOrCommentDialogListener implements DialogInterface.OnClickListener {
    final RespondClickListener owner;
    private final FeedItem item;

    StoreOrCommentDialogListener(RespondClickListener owner, FeedItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent(owner.adapter.activity, AskStoreResponseActivity.class);
            intent.putExtra("ask_id", item.askId);
            intent.putExtra("product_id", item.pid);
            intent.putExtra("tags", item.tags);
            intent.putExtra("lat", item.latitude);
            intent.putExtra("lng", item.longitude);
            owner.adapter.activity.startActivity(intent);
        } else if (which == 1) {
            Intent intent = new Intent(owner.adapter.activity, AskCommentResponseActivity.class);
            intent.putExtra("ask_id", item.askId);
            owner.adapter.activity.startActivity(intent);
        }
    }
}

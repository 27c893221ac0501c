/*
 * Opens the full comments screen for the current sale with its comments URL, its sale id and the
 * "sale" entry type. The result comes back to the activity under the request code
 * GET_UPDATED_COMMENTS.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class OpenCommentsClickListener implements View.OnClickListener {
    final SaleActivity activity;

    OpenCommentsClickListener(SaleActivity saleactivity) {
        this.activity = saleactivity;

    }
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, CommentsActivity.class);
        intent.putExtra("url", this.activity.comments_url);
        intent.putExtra("id", this.activity.sale_id);
        intent.putExtra("entryType", "sale");
        this.activity.startActivityForResult(intent, SaleActivity.GET_UPDATED_COMMENTS);
    }
}

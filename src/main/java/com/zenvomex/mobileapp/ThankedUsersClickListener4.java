/*
 * Opens UsersListActivity from a store page. It passes a relative url whose eid parameter is this
 * store's store_id, so the list request is built for the current store.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class ThankedUsersClickListener4 implements View.OnClickListener {
    final StoreActivity activity;

    ThankedUsersClickListener4(StoreActivity storeActivity) {
        super();
        this.activity = storeActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, UsersListActivity.class);
        intent.putExtra("url", "thank/getThankedUsers/?tid=14&eid="
                + this.activity.store_id);
        this.activity.startActivity(intent);
    }
}

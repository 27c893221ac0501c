package com.zenvomex.mobileapp.share;

import org.json.JSONObject;

/**
 * Shares the link of the store that was already shared, read from existing_trader_url in the
 * submit reply.
 */
final class ExistingStoreShareClickListener extends SocialShareClickListener {

    ExistingStoreShareClickListener(StoreSubmitTask task, JSONObject existingStore) {
        super(task.activity, existingStore.optString("existing_trader_url"));
    }
}

/*
 * Opens PostActivity with the url of the offer JSON given at construction; a missing url key, or
 * any other exception, is caught and the tap does nothing.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

final class PostClickListener2 implements View.OnClickListener {
	 final StoreDetailsTask task;
	 private final JSONObject offerJO;

    PostClickListener2(StoreDetailsTask storeDetailsTask, JSONObject offerJO2) {
        task = storeDetailsTask;
        offerJO = offerJO2;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(task.storeActivity, PostActivity.class);
        try {
            intent.putExtra("url", offerJO.getString("url"));
            task.storeActivity.startActivity(intent);
        } catch (Exception e) {
        	
        }          
    }
}

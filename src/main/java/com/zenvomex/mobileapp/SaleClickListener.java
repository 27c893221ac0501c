/*
 * Opens SaleActivity for the affiliate offer that StoreDetailsTask binds to the sale row, passing
 * the offer's url; any exception, such as a missing url key, is caught and the tap has no effect.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

final class SaleClickListener implements View.OnClickListener {
	 private final JSONObject offerJO;
	 final StoreDetailsTask task;

     SaleClickListener(StoreDetailsTask storeDetailsTask, JSONObject offerJO2) {
         task = storeDetailsTask;
         offerJO = offerJO2;
     }

     @Override
     public final void onClick(View v) {
         Intent intent = new Intent(task.storeActivity, SaleActivity.class);
         try {
             intent.putExtra("url", offerJO.getString("url"));
             task.storeActivity.startActivity(intent);
         } catch (Exception e) {
         	
         }          
     }
 }

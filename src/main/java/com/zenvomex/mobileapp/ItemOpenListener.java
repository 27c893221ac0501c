/*
 * Opens ShareSaleActivity for the tapped row. It passes the row's activityId as "sale_id" and the
 * activity's "all" value.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.share.ShareSaleActivity;

final class ItemOpenListener implements AdapterView.OnItemClickListener {
    final IncompleteActivitiesActivity activity;

    ItemOpenListener(IncompleteActivitiesActivity incompleteActivitiesActivity) {
        this.activity = incompleteActivitiesActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Any exception, such as a position outside the adapter's list, is swallowed and the tap
        // does nothing.
        try {
            Intent intent = new Intent(this.activity, ShareSaleActivity.class);
            intent.putExtra("sale_id", this.activity.activitiesAdapter.values.get(position).activityId);
            intent.putExtra("all", this.activity.all);
            this.activity.startActivity(intent);
        } catch (Exception ex) {
        }
    }
}

/*
 * Shows the activity's shared delete dialog on a long press, but only for rows whose deleteRights
 * is above zero. Its delete and cancel buttons get new listeners on each press, so the delete
 * listener holds the position just pressed.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final IncompleteActivitiesActivity activity;

    ItemLongClickListener(IncompleteActivitiesActivity incompleteActivitiesActivity) {
        this.activity = incompleteActivitiesActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            if (this.activity.activitiesAdapter.values.get(position).deleteRights > 0) {
                this.activity.dialog.show();
                this.activity.dialog.findViewById(R.id.delete_deleteDialog).setOnClickListener(new DeleteConfirmListener(this, position));
                this.activity.dialog.findViewById(R.id.cancel_deleteDialog).setOnClickListener(new DialogCancelListener(this));
            }
            // Returning true in both paths consumes the long press, so no item click follows it.
            return true;
        } catch (Exception ex) {
            return true;
        }
    }
}

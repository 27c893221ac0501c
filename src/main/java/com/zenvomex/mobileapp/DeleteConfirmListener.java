package com.zenvomex.mobileapp;

import android.view.View;

final class DeleteConfirmListener implements View.OnClickListener {
    final ItemLongClickListener owner;
    private final int position;

    DeleteConfirmListener(ItemLongClickListener owner2, int i) {
        this.owner = owner2;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        this.owner.activity.dialog.dismiss();
        // Recorded statically for DeleteIncompletePostTask, which takes this row from it and
        // removes it from the list once the request finishes.
        IncompleteActivitiesActivity.deletedRow = this.position;
        // activityId and actionId are sent as entry_id and type_id.
        new DeleteIncompletePostTask(this.owner.activity, (byte) 0).execute(new String[]{new StringBuilder(String.valueOf(this.owner.activity.activitiesAdapter.values.get(this.position).activityId)).toString(), new StringBuilder(String.valueOf(this.owner.activity.activitiesAdapter.values.get(this.position).actionId)).toString()});
    }
}

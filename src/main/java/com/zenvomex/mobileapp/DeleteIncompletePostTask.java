package com.zenvomex.mobileapp;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to delete an incomplete post, then drops its row from the list.
 */
final class DeleteIncompletePostTask extends AsyncTask<Object, Object, Object> {
    final IncompleteActivitiesActivity activity;
    String result;
    // The row is taken when the delete starts: deletedRow is shared, and a later delete may change
    // it, or shift the rows, before this one finishes.
    private final IncompleteActivity row;

    private DeleteIncompletePostTask(IncompleteActivitiesActivity incompleteActivitiesActivity) {
        this.result = null;
        this.activity = incompleteActivitiesActivity;
        this.row = incompleteActivitiesActivity.activitiesAdapter.values.get(IncompleteActivitiesActivity.deletedRow);
    }

    DeleteIncompletePostTask(IncompleteActivitiesActivity incompleteActivitiesActivity, byte b) {
        this(incompleteActivitiesActivity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String[] inputString = (String[]) params;
        String[][] input = (String[][]) Array.newInstance(String.class, new int[]{3, 2});
        input[0][0] = "user_id";
        input[0][1] = new StringBuilder(String.valueOf(this.activity.userId)).toString();
        input[1][0] = "entry_id";
        // inputString holds the entry id, then the type id, in the order DeleteConfirmListener
        // passes them.
        input[1][1] = inputString[0];
        input[2][0] = "type_id";
        input[2][1] = inputString[1];
        this.result = HttpHelper.postMultipart("/mobile/deleteIncompletePost", input, this.activity);
        return this.result == null ? null : this.result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs only when the server reported success, and removes the row that deletedRow named
        // when the delete started.
        try {
            if (result == null || !new JSONObject((String) result).getString("status").equals("success")) {
                return;
            }
        } catch (JSONException e) {
            return;
        }
        this.activity.activitiesAdapter.values.remove(this.row);
        this.activity.activitiesAdapter.notifyDataSetChanged();
    }
}

/*
 * Starts a product search as the user types in the quick-want field, replacing any search still
 * running. Every edit also clears the chosen product id.
 */
package com.zenvomex.mobileapp;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final QuickIWantActivity activity;

    SearchTextWatcher(final QuickIWantActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int st, final int before, final int count) {
        activity.productId = 0;
        String msg = "-" + count + " length = " + s.length();
        // A search runs only for an edit of at most one character on text of three or more. Typing
        // the third letter of "abc" searches "abc", while pasting four characters at once (count
        // 4) does not.
        if (count <= 1 && s.length() >= 3) {
            if (activity.task != null) {
                // A cancelled AsyncTask does not run onPostExecute, so the older search cannot
                // deliver results after the new one.
                activity.task.cancel(true);
            }
            try {
                msg += s;
                activity.task = new ProductSearchTask(activity, (byte) 0);
                activity.task.execute(new String[] { s.toString() });
            }
            catch (Exception e) {}
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int st, final int l3, final int l2) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }
}

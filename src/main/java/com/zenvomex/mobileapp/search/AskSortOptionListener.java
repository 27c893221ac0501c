/*
 * Handles a choice in the ask sort dialog. It stores the chosen sort key on the fragment, empties
 * the list and starts a fresh first-page AskSearchTask, so the server returns results in the new
 * order instead of the list being sorted in place.
 */
package com.zenvomex.mobileapp.search;

import android.content.DialogInterface;

import java.util.Locale;

final class AskSortOptionListener implements DialogInterface.OnClickListener {
    final AskSortByClickListener parent;
    private final CharSequence[] options;

    AskSortOptionListener(AskSortByClickListener parent, CharSequence[] options) {
        this.parent = parent;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.parent.fragment.filterText = this.options[which].toString().toLowerCase(Locale.ENGLISH);
        // Index 1 is sent as "responses" whatever its label says, and any other option is sent as
        // its label in lower case.
        if(which == 1) {
            this.parent.fragment.filterText = "responses";
        }

        this.parent.fragment.adapter.values.clear();
        this.parent.fragment.adapter.notifyDataSetChanged();

        // Removes the footer until none is left, so the single add below leaves exactly one
        // loading footer.
        while(this.parent.fragment.listView.getFooterViewsCount() > 0) {
            this.parent.fragment.listView.removeFooterView(this.parent.fragment.footerView);
        }

        this.parent.fragment.listView.addFooterView(this.parent.fragment.footerView);
        this.parent.fragment.page = 0;
        this.parent.fragment.appending = false;
        this.parent.fragment.endReached = false;
        // The old task must be cancelled before the new one is built, because the AskSearchTask
        // constructor overwrites fragment.task; a cancelled AsyncTask skips onPostExecute, so its
        // rows never reach the list.
        if(this.parent.fragment.task != null) this.parent.fragment.task.cancel(false);
        AskSearchTask task = new AskSearchTask(this.parent.fragment, (byte)0);
        String[] params = new String[]{this.parent.fragment.page + ""};
        task.execute(params);
    }
}

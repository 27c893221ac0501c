/*
 * Shows a "Sort By" dialog with three choices, Cheapest, Latest and Distance, and hands the tap to
 * a PriceSortDialogListener that receives this listener and the option labels.
 */
package com.zenvomex.mobileapp.search;

import android.app.AlertDialog;
import android.view.View;

final class PriceSortClickListener implements View.OnClickListener {
    final PriceSearchFragment fragment;

    PriceSortClickListener(PriceSearchFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        CharSequence[] optionsStrings = new CharSequence[]{
                "Cheapest", "Latest",  "Distance"
        };
        AlertDialog.Builder filterDialog = new AlertDialog.Builder(this.fragment.getSherlockActivity());
        filterDialog.setTitle("Sort By");
        // The same array feeds the dialog and the listener, so an index picked in the dialog
        // points at the same label in the listener.
        filterDialog.setItems(optionsStrings, new PriceSortDialogListener(this, optionsStrings));
        AlertDialog alertFilter = filterDialog.create();
        alertFilter.show();
    }
}

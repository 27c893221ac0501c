/*
 * Shows a "Sort By" dialog with Cheapest and Latest for the online price list.
 */
package com.zenvomex.mobileapp.search;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

final class OnlinePriceSortByListener implements View.OnClickListener {
    final OnlinePriceSearchFragment fragment;

    OnlinePriceSortByListener(OnlinePriceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The option listener sends each label in lower case, so these become "cheapest" and
        // "latest".
        CharSequence[] options = new CharSequence[]{"Cheapest", "Latest"};
        FragmentActivity activity = this.fragment.getSherlockActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Sort By");
        OnlinePriceSortOptionListener optionListener = new OnlinePriceSortOptionListener(this, options);
        builder.setItems(options, optionListener);
        builder.create().show();
    }
}

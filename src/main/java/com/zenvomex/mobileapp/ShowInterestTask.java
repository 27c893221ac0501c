/*
 * Uses the shared ActionTask to show interest in a campaign. It overrides only the
 * already-interested case, which shows a generic try-later toast on the sale screen.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.widget.Toast;

final class ShowInterestTask extends ActionTask {
    final InterestClickListener2 parent;

    ShowInterestTask(InterestClickListener2 interestClickListener2, Context context) {
        super(context);
        this.parent = interestClickListener2;
    }

    @Override
    protected void onAlreadyInterested() {
        Toast.makeText(parent.loader.activity, "Some problem has occured. Please try later", Toast.LENGTH_LONG).show();
    }
}

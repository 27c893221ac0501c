/*
 * Handles a tap on the interested control of a campaign sale. The checks run in order: a current
 * user id of 0 opens the login dialog, and an existing interest or the user's own offer shows a
 * toast. Only when none of these applies is a ShowInterestTask started, with the campaign id as a
 * string.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class InterestClickListener2 implements View.OnClickListener {
    final SaleDetailsLoader loader;

    InterestClickListener2(SaleDetailsLoader saledetailsloader) {
        this.loader = saledetailsloader;
    }
    @Override
    public final void onClick(View view) {
        if(this.loader.activity.currentUserId == 0) {
            this.loader.activity.getLoginDialog();
        } else if(this.loader.activity.isInterested) {
            Toast.makeText(this.loader.activity, "You have already shown interest on this offer", Toast.LENGTH_LONG).show();
        } else if(this.loader.activity.userId == this.loader.activity.currentUserId) {
            Toast.makeText(this.loader.activity, "You cannot show interest on your own offer", Toast.LENGTH_LONG).show();
        } else {
            new ShowInterestTask(this, this.loader.activity).execute(new String[]{this.loader.activity.campaignId + ""});
        }
    }
}

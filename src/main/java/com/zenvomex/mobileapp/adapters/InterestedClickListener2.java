/*
 * Handles a tap on the interest control inside a feed row: a logged-out user (id 0) gets the login
 * dialog, otherwise the row's FeedItem is looked up and either a toast explains why interest is
 * refused or SomeProblemToastTask is started with the item's id.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.FeedItem;

final class InterestedClickListener2 implements View.OnClickListener {
    final FeedAdapter feedAdapter;

    InterestedClickListener2(FeedAdapter feedAdapter) {
        this.feedAdapter = feedAdapter;
    }

    @Override
    public final void onClick(View view) {
        if (feedAdapter.currentUserId == 0) {
            feedAdapter.getLoginDialog();
        } else {
            int positionForView = feedAdapter.myList.getPositionForView((View) view.getParent());
            // The list position is one ahead of the values index, so a row at list position 3
            // reads values entry 2.
            FeedItem feedItem = feedAdapter.values.get(positionForView - 1);
            // The already-interested check runs before the own-post check, so an item failing both
            // shows only the first toast; only items passing both reach the task.
            if (feedItem.flag == 1) {
                Toast.makeText(feedAdapter.activity, "You have already shown interest on this offer", Toast.LENGTH_LONG).show();
            } else if (feedItem.userId == feedAdapter.currentUserId) {
                Toast.makeText(feedAdapter.activity, "You cannot show interest on your own post", Toast.LENGTH_LONG).show();
            } else {
                // The task gets exactly one argument, the item id as a decimal string, for example
                // "42".
                new SomeProblemToastTask(this, feedAdapter.activity).execute(new String[]{"" + feedItem.id});
            }
        }
    }
}

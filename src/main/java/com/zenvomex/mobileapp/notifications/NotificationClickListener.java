/*
 * Turns a tap on a notification row into navigation. It reads the tapped item from the activity's
 * adapter list, picks a target screen from the item's type and, for type 10 and 12, from its entry
 * type. It then starts that screen with the url, user id or ask id the screen expects. Any
 * exception along the way is swallowed, so a tap that can't be resolved does nothing.
 */
package com.zenvomex.mobileapp.notifications;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.BadgesListActivity;
import com.zenvomex.mobileapp.MarketActivity;
import com.zenvomex.mobileapp.NotificationItem;
import com.zenvomex.mobileapp.OnlinePostActivity;
import com.zenvomex.mobileapp.PostActivity;
import com.zenvomex.mobileapp.ProductActivity;
import com.zenvomex.mobileapp.SaleActivity;
import com.zenvomex.mobileapp.StoreActivity;
import com.zenvomex.mobileapp.UserProfileActivity;
import com.zenvomex.mobileapp.ask.AskActivity;

/**
 * NotificationsActivity.onCreate registers this as the list's click listener; it holds that
 * activity to reach its adapter and to start screens.
 */
final class NotificationClickListener implements AdapterView.OnItemClickListener {
    final NotificationsActivity activity;

    NotificationClickListener(NotificationsActivity notificationsActivity) {
        activity = notificationsActivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        try {
            // The position indexes the adapter's values list directly, so a tap on the footer row,
            // which sits after the last item, makes get throw and the catch below ignores it.
            int j = activity.notificationsAdapter.values.get(i).type;
            // Type 4 (a deleted post) and any type not matched below open nothing.
            if (j != 4)
                if (j == 10) {
                    // Type 10 navigates only for entry types 4 and 18; other entry types do
                    // nothing.
                    if (activity.notificationsAdapter.values.get(i).entryType == 4) {
                        Intent intent1 = new Intent(activity, PostActivity.class);
                        intent1.putExtra("url", activity.notificationsAdapter.values.get(i).url);
                        activity.startActivity(intent1);
                    } else if (activity.notificationsAdapter.values.get(i).entryType == 18) {
                        Intent intent2 = new Intent(activity, OnlinePostActivity.class);
                        intent2.putExtra("url", activity.notificationsAdapter.values.get(i).url);
                        activity.startActivity(intent2);
                    }
                } else if (j == 12) {
                    Object obj;

                    // The entry type picks the screen, with 18 and 19 sharing one, and every
                    // target gets the item's url under "url".
                    switch (activity.notificationsAdapter.values.get(i).entryType) {
                        default:
                            obj = null;
                            break;
                        case 4:
                            obj = new Intent(activity, PostActivity.class);
                            break;
                        case 13:
                            obj = new Intent(activity, ProductActivity.class);
                            break;
                        case 17:
                            obj = new Intent(activity, MarketActivity.class);
                            break;
                        case 18:
                        case 19:
                            obj = new Intent(activity, OnlinePostActivity.class);
                            break;
                        case 14:
                            obj = new Intent(activity, StoreActivity.class);
                            break;

                        case 21:
                            obj = new Intent(activity, SaleActivity.class);
                            break;
                    }
                    ((Intent) (obj)).putExtra("url", activity.notificationsAdapter.values.get(i).url);
                    activity.startActivity(((Intent) (obj)));
                } else if (j == 15) {
                    // Types 15 (friend request) and 16 (request accepted) both open the other
                    // user's profile by user id.
                    Intent intent4 = new Intent(activity, UserProfileActivity.class);
                    intent4.putExtra("user_id", activity.notificationsAdapter.values.get(i).userId);
                    activity.startActivity(intent4);
                } else if (j == 16) {
                    Intent intent5 = new Intent(activity, UserProfileActivity.class);
                    intent5.putExtra("user_id", activity.notificationsAdapter.values.get(i).userId);
                    activity.startActivity(intent5);
                } else if (j == 22) {
                    Intent intent6 = new Intent(activity, AskActivity.class);
                    // For type 22 the loader passes ask_id as the second NotificationItem
                    // argument, where other types pass entry_type, so the ask id is read back
                    // through entryType here.
                    intent6.putExtra("ask_id", activity.notificationsAdapter.values.get(i).entryType);
                    activity.startActivity(intent6);
                } else if (j == 24) {
                    Intent intent7 = new Intent(activity, BadgesListActivity.class);
                    // Badges are listed for the user id the loader read from the badge
                    // notification.
                    intent7.putExtra("user_id", activity.notificationsAdapter.values.get(i).userId);
                    activity.startActivity(intent7);
                }
        } catch (Exception e) {
        }
    }
}

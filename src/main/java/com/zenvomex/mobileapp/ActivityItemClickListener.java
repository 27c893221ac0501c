/*
 * Opens the screen that matches a tapped row in UserActivitiesActivity. onItemClick reads the row
 * from activitiesAdapter.values by position, switches on its actionId and starts the target
 * activity, passing the row's url or, for asks, its entryId.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.ask.AskActivity;

final class ActivityItemClickListener implements AdapterView.OnItemClickListener
{
    final UserActivitiesActivity activity;

    ActivityItemClickListener(UserActivitiesActivity useractivitiesactivity)
    {
        super();
        activity = useractivitiesactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Any exception, such as one from a position outside values, is caught, and the tap then
        // does nothing.
        try
        {
            // The list position indexes values directly, so position 0 is the first row.
            switch(activity.activitiesAdapter.values.get(i).actionId)
            {
                // These ids, like any unlisted id, have no target and are ignored, although
                // ActivitiesLoadTask still captions 10 as a price request.
                case 10:
                case 12:
                case 15:
                case 16:
                case 20:
                default:
                    break;

                case 13:
                {
                    Intent intent4 = new Intent(activity, ProductActivity.class);
                    intent4.putExtra("url", activity.activitiesAdapter.values.get(i).url);
                    activity.startActivity(intent4);
                    break;
                }

                case 4:
                {
                    Intent intent1 = new Intent(activity, PostActivity.class);
                    intent1.putExtra("url", activity.activitiesAdapter.values.get(i).url);
                    activity.startActivity(intent1);
                    break;
                }

                case 21:
                {
                    Intent intent2 = new Intent(activity, SaleActivity.class);
                    intent2.putExtra("url", activity.activitiesAdapter.values.get(i).url);
                    activity.startActivity(intent2);
                    break;
                }

                // Asks are opened by their numeric entry id under "ask_id", not by url.
                case 22:
                {
                    Intent intent3 = new Intent(activity, AskActivity.class);
                    intent3.putExtra("ask_id", activity.activitiesAdapter.values.get(i).entryId);
                    activity.startActivity(intent3);
                    break;
                }

                case 17:
                {
                	
                    Intent intent6 = new Intent(activity, MarketActivity.class);
                    intent6.putExtra("url", activity.activitiesAdapter.values.get(i).url);
                    activity.startActivity(intent6);
                    break;
                }

                case 14:
                {
                    Intent intent5 = new Intent(activity, StoreActivity.class);
                    intent5.putExtra("url", activity.activitiesAdapter.values.get(i).url);
                    activity.startActivity(intent5);
                    break;
                }

                // 18 and 19 open OnlinePostActivity, while 4, which ActivitiesLoadTask captions
                // the same way, opens PostActivity.
                case 18:
                case 19:
                {
                    Intent intent = new Intent(activity, OnlinePostActivity.class);
                    intent.putExtra("url", activity.activitiesAdapter.values.get(i).url);
                    activity.startActivity(intent);
                    break;
                }
            }
        }
        catch(Exception exception)
        {
        }
    }
}

/*
 * Fetches the user's notifications on a background thread and turns them into NotificationItems
 * for the activity's list. fetchNotifications posts the user id, maps transport failures to
 * messages, flattens the date-grouped JSON reply and builds one item per known action id. Its
 * result string then drives onPostExecute on the UI thread. That step either shows a message in
 * the footer, or removes the footer and points the adapter at the newly filled list. The
 * activity's item list and response fields are written in the background and read on the UI thread
 * only after the task completes.
 */
package com.zenvomex.mobileapp.notifications;

import android.os.AsyncTask;
import android.widget.TextView;

import com.zenvomex.mobileapp.NotificationItem;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NotificationsLoader extends AsyncTask {
    final NotificationsActivity activity;

    protected final Object doInBackground(Object aobj[])
    {
        // The cast holds because callers pass a String[] to execute, and that array arrives here;
        // its first element is the user id.
        return fetchNotifications((String[])(String[])aobj);
    }

    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        // A null result, from a null reply or a failed parse, leaves the footer, the list and the
        // badge count untouched.
        if(s != null)
        {
            // Any non-null result, including an error message, resets the unread badge count to 0.
            if(activity.badgeCounter != null)
                activity.badgeCounter.setNotificationsCount(0);
            // Only "success" removes the footer. "empty" makes it read "No notifications", and any
            // other non-null result is a message that the footer shows instead.
            if(s.equals("empty"))
                ((TextView)activity.footerView.findViewById(R.id.footer)).setText("No notifications");
            else
            if(!s.equals("success"))
                ((TextView)activity.footerView.findViewById(R.id.footer)).setText(s);
            else
            {
                activity.notificationList.removeFooterView(activity.footerView);
                // Only here does the adapter see the list built in the background; before this it
                // keeps showing its previous list.
                activity.notificationsAdapter.values = activity.notification_items_list;
                activity.notificationsAdapter.notifyDataSetChanged();
            }
        }
    }

    public NotificationsLoader(NotificationsActivity notificationsactivity)
    {
        super();
        activity = notificationsactivity;
    }

    private String fetchNotifications(String... ids)
    {
        // Each run starts with a fresh list, so earlier items are dropped; a run that fails
        // partway fills this list but never shows it.
        activity.notification_items_list = new ArrayList();
        int ai[] = new int[2];
        ai[0] = 2;
        ai[1] = 2;
        // A 2x2 table of name/value pairs: user_id and update=1.
        String as[][] = (String[][])Array.newInstance(String.class, ai);
        as[0][0] = "user_id";
        as[0][1] = ids[0];
        as[1][0] = "update";
        as[1][1] = "1";
        activity.response = HttpHelper.postMultipart("/user/processedMobileNotifications", as, activity);
        // The helper reports failures as these fixed strings, not exceptions, and a null reply
        // passes straight through as a null result.
        if(activity.response == null)
            return null;
        if(activity.response.equals("clientprotocolexception"))
            return "Unable to process, please try later";
        if(activity.response.equals("ioexception"))
            return "No network available";
        if(activity.response.equals("exception"))
            return "Unable to process, please try later";
        // An empty JSON array means no notifications; it is checked before parsing because any
        // other reply is read as an object.
        if(activity.response.equals("[]"))
            return "empty";
        try
        {
            JSONObject location_list = new JSONObject(activity.response);
            JSONObject dates = location_list.getJSONObject("dates");
            JSONObject content = location_list.getJSONObject("content");
            ArrayList notifications = new ArrayList();
            // dates maps "length" and the indices "0" to length-1 to keys into content, and each
            // key holds an array. For example, length 2 with "0":"a" and "1":"b", where a holds 3
            // objects and b holds 1, gives 4 objects in the order a then b.
            int j = dates.getInt("length");
            for(int k = 0; k < j; k++)
            {
                JSONArray jsonarray = content.getJSONArray(dates.getString((new StringBuilder()).append(k).toString()));
                int l = jsonarray.length();
                for(int i1 = 0; i1 < l; i1++)
                {
                    notifications.add(jsonarray.getJSONObject(i1));
                }

            }

            String s2;
            int i2 = notifications.size();
            // This counts raw objects, so a reply whose objects all have unknown action ids still
            // yields "success" and an empty list with no footer.
            if(i2 == 0)
            {
                s2 = "empty";
            } else
            {
                String subject;
                for(int j2 = 0; j2 < i2; j2++)
                {
                    JSONObject notification = (JSONObject)notifications.get(j2);
                    int k2 = notification.getInt("action_id");
                    if(k2 == 4)
                    {
                        int i4 = 0;
                        String productName = "";
                        // deleted_by is read first, so if it is missing the product name is
                        // skipped too and both keep their defaults.
                        try
                        {
                            i4 = notification.getInt("deleted_by");
                            productName = notification.getString("product");
                        }
                        catch(Exception exception3)
                        {
                        }
                        String actor;
                        String actionText;
                        long l1;
                        // A missing deleted_by leaves 0, which for any stored id above 0 credits
                        // the moderator.
                        if(i4 == activity.currentUserId)
                        {
                            actor = "You";
                            actionText = " have deleted your post about ";
                        } else
                        {
                            actor = "Moderator";
                            actionText = " has deleted your post about ";
                        }
                        l1 = notification.getLong("int_timestamp");
                        // Fields read outside the try blocks, such as image and int_timestamp, are
                        // required: a missing one throws to the outer catch and the whole load
                        // returns null.
                        NotificationItem item = new NotificationItem(k2, 0, activity.currentUserId, "", actor, (new StringBuilder()).append(actionText).append(productName).toString(), notification.getString("image"), l1);
                        activity.notification_items_list.add(item);
                    } else
                    if(k2 == 10)
                    {
                        String userName = "";
                        String productName = "";
                        try
                        {
                            userName = notification.getString("user");
                            productName = notification.getString("product");
                        }
                        catch(Exception exception2)
                        {
                        }
                        NotificationItem item = new NotificationItem(k2, notification.getInt("entry_type"), notification.getInt("user_id"), notification.getString("url"), userName, (new StringBuilder()).append(" has reported a price about ").append(productName).append(", which was added to your wishlist").toString(), notification.getString("image"), notification.getLong("int_timestamp"));
                        activity.notification_items_list.add(item);
                    } else
                    if(k2 == 12)
                    {
                        String userName = "";
                        int l2 = 0;
                        // If user is missing, entry_type is not read here and l2 stays 0, so the
                        // subject is empty; the constructor call below still reads entry_type and
                        // fails the load if it is absent.
                        try
                        {
                            userName = notification.getString("user");
                            l2 = notification.getInt("entry_type");
                        }
                        catch(Exception exception1)
                        {
                        }
                        // The entry type sets the subject of the thank-you text; for example, 14
                        // with store_name "Corner" gives " thanked you for your post about Corner
                        // store".
                        switch(l2)
                        {
                        default:
                            subject = "";
                            break;
                        case 4:
                            subject = notification.getString("product");
                            break;
                        case 13:
                            subject = notification.getString("product");
                            break;
                        case 17:
                            subject = (new StringBuilder(String.valueOf(notification.getString("market_name")))).append(" market").toString();
                            break;
                        case 18:
                        case 19:
                            subject = notification.getString("product");
                            break;
                        case 14:
                            subject = (new StringBuilder(String.valueOf(notification.getString("store_name")))).append(" store").toString();
                            break;
                        case 21:
                            subject = (new StringBuilder()).append("sale on ").append(notification.getString("sale_name")).toString();
                            break;
                        }
                        NotificationItem item = new NotificationItem(k2, notification.getInt("entry_type"), notification.getInt("user_id"), notification.getString("url"), userName, (new StringBuilder()).append(" thanked you for your post about ").append(subject).toString(), notification.getString("image"), notification.getLong("int_timestamp"));
                        activity.notification_items_list.add(item);
                    } else
                    if(k2 == 15)
                    {
                        String userName = "";
                        try
                        {
                            userName = notification.getString("user");
                        }
                        catch(Exception exception) { }
                        // Friend requests use the constructor that also takes the accept and
                        // reject urls and has no entry-type argument.
                        NotificationItem item = new NotificationItem(k2, notification.getInt("user_id"), "", userName, " has sent you a friend request", notification.getString("image"), notification.getLong("int_timestamp"), notification.getString("accept_url"), notification.getString("reject_url"));
                        activity.notification_items_list.add(item);
                    } else
                    if(k2 == 16)
                    {
                        String userName = "";
                        try
                        {
                            userName = notification.getString("user");
                        }
                        catch(Exception exception4)
                        {
                        }
                        NotificationItem item = new NotificationItem(k2, 0, notification.getInt("user_id"), "", userName, " has accepted your friend request", notification.getString("image"), notification.getLong("int_timestamp"));
                        activity.notification_items_list.add(item);
                    } else
                    if(k2 == 22)
                    {
                        String userName = "";
                        try
                        {
                            userName = notification.getString("user");
                        }
                        catch(Exception exception5)
                        {
                        }
                        // ask_id goes in the place other types use for entry_type, and the click
                        // listener passes it on to the ask screen.
                        NotificationItem item = new NotificationItem(k2, notification.getInt("ask_id"), notification.getInt("user_id"), notification.getString("url"), userName, (new StringBuilder()).append(" responded on your request for ").append(notification.getString("ask_text")).toString(), notification.getString("image"), notification.getLong("int_timestamp"));
                        activity.notification_items_list.add(item);
                    } else
                    if(k2 == 24)
                    {
                        // display_name fills both the name argument and the text, badge_id takes
                        // the entry-type position and badge_image supplies the image.
                        NotificationItem item = new NotificationItem(k2, notification.getInt("badge_id"), notification.getInt("user_id"), "", notification.getString("display_name"), (new StringBuilder()).append(" You have earned ").append(notification.getString("display_name")).append(" badge").toString(), notification.getString("badge_image"), notification.getLong("int_timestamp"));
                        activity.notification_items_list.add(item);
                    }
                }

                // Unknown action ids were skipped above without failing the load.
                s2 = "success";
            }
            return s2;
        }
        catch(Exception exception)
        {
        }
        // Reached only when parsing or a required field throws.
        return null;
    }
}

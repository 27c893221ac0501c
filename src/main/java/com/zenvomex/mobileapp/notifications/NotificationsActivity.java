/*
 * Shows the signed-in user's notifications. On creation it clears the system tray and sets up a
 * list with a loading footer. It then starts NotificationsLoader, which fills a fresh item list
 * off the UI thread and swaps it into the adapter. It also requests a session when online, reloads
 * when a new intent arrives, and closes when no user id is stored or, after a logout, when the
 * launching intent's toLogin extra is false. The loader, the click listener and the session task
 * share its package-visible fields.
 */
package com.zenvomex.mobileapp.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.NotificationItem;
import com.zenvomex.mobileapp.NotificationsNotifier;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SharedSingletons;
import com.zenvomex.mobileapp.adapters.NotificationsAdapter;
import com.zenvomex.mobileapp.network.NetworkChecker;

import java.util.ArrayList;

public class NotificationsActivity extends SherlockActivity {

    int currentUserId;

    ListView notificationList;
    private ActionBar actionBar;

    View footerView;

    /**
     * Each load replaces this with a fresh list, and the adapter keeps its old list until a
     * successful load assigns the new one.
     */
    ArrayList notification_items_list = new ArrayList<NotificationItem>();
    NotificationsNotifier badgeCounter;

    /**
     * The raw server reply from the last load.
     */
    public String response;

    NotificationsAdapter notificationsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications);
        // May be null; the loader checks for that before resetting the unread count.
        badgeCounter = SharedSingletons.getFeedStore();
        if (NetworkChecker.isOnline(this)) {
            createSession();
        }

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();

        notificationList = (ListView) findViewById(R.id.notificationsListView);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is the loading and message row until a successful load removes it.
        footerView = (View)inflater.inflate(R.layout.footer, notificationList, false);
        notificationList.addFooterView(footerView);

        notificationsAdapter = new NotificationsAdapter(this, notification_items_list, notificationList);
        notificationList.setAdapter(notificationsAdapter);

        SharedPreferences settings = this.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        // The default of 0 when no user is stored is what the check below treats as signed out.
        currentUserId = settings.getInt("userId", 0);

        if (currentUserId > 0)
            new NotificationsLoader(this).execute(new String[]{currentUserId + ""});
        else {
            // finish() does not return, so the action bar and click listener below are still set
            // up.
            finish();
        }

        actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("Notifications");
        actionBar.setLogo(null);

        notificationList.setOnItemClickListener(new NotificationClickListener(this));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        // Fetch current user details
        SharedPreferences settings = this.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        currentUserId = settings.getInt("userId", 0);

        //Cancel all notifications
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();

        // This reuses the existing footer and adapter, and the new list replaces the old one only
        // if the load succeeds.
        new NotificationsLoader(this).execute(new String[]{currentUserId + ""});
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // No items are inflated, and returning true still lets the menu be shown.
        return true;
    }

    @Override
    protected void onResume(){
        super.onResume();
        SharedPreferences settings = this.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        // After a logout the activity stays only while the launching intent's toLogin extra is
        // true or absent; an explicit false finishes it.
        if (settings.getBoolean("hasLoggedOut", false)) {
            if (getIntent().getBooleanExtra("toLogin", true))
                return;
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    private void createSession(){
        // The activity serves both as the callback target and as the Context for the base login
        // task.
        SessionRequestTask task = new SessionRequestTask(this, this);
        task.execute(new String[]{""});
    }

}

/*
 * Shows a paged list of offers: a single store's offers when the intent carries a positive
 * store_id, otherwise the offers of interest to the user. Each source is loaded by its own
 * background task starting from "0", and a scroll listener and item click listener are attached.
 * The activity observes two shared notifiers until onDestroy. An interest event flags the matching
 * campaign in the adapter. A login event with a positive user id resets the list and reloads it
 * from the first page.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zenvomex.mobileapp.adapters.OffersAdapter;

import java.util.Observable;
import java.util.Observer;

public class OffersFromAStoreActivity extends SherlockActivity implements Observer {
    OffersAdapter offersAdapter;
    ListView listView;
    View footerView;
    /**
     * Paging state (notFirst, noMoreItems, LoadingNextData) is reset together in refreshList
     * before a reload starts.
     */
    public boolean notFirst;
    public int currentUserId;
    /**
     * 0 when the intent has no store_id; any value of 0 or less selects the interests source.
     */
    int storeId;

    private CampaignInterestNotifier interestEvents;
    private LoginNotifier loginEvents;

    protected boolean noMoreItems;
    protected boolean LoadingNextData;
    protected boolean non_registration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_with_dividerheight_no_topselector);

        ActionBar menu = getSupportActionBar();
        
        menu.setDisplayHomeAsUpEnabled(true);
        menu.setDisplayShowHomeEnabled(false);
        menu.setDisplayShowTitleEnabled(true);
        menu.setLogo(null);
        menu.setTitle("Offers");
        
        storeId = getIntent().getIntExtra("store_id", 0);

        currentUserId = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getInt("userId", 0);

        // Registered as an observer of both shared notifiers; onDestroy removes both
        // registrations, so events stop once the activity is destroyed.
        interestEvents = SharedSingletons.getProductStore();
        interestEvents.addObserver(this);

        loginEvents = SharedSingletons.getFollowStore();
        loginEvents.addObserver(this);

        listView = (ListView) this.findViewById(R.id.listView);

        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the list as parent but not attached (false), then added once as the
        // footer; refreshList reuses this same view.
        footerView = inflater2.inflate(R.layout.footer, listView, false);
        listView.addFooterView(footerView);

        if (storeId > 0) {
            // The third argument is false for store offers and true for interest offers, matching
            // the task launched alongside it.
            offersAdapter = new OffersAdapter(this, listView, false);
            listView.setAdapter(offersAdapter);

            // Page offset "0" loads the first page; the (byte) 0 argument is passed unchanged.
            new StoreOffersTask(this, (byte) 0).execute(new String[]{"0"});
        } else {
            offersAdapter = new OffersAdapter(this, listView, true);
            listView.setAdapter(offersAdapter);

            new InterestsTask(this, (byte) 0).execute(new String[]{"0"});
        }

        listView.setOnScrollListener(new OffersScrollListener2(this));

        listView.setOnItemClickListener(new OfferItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        if (interestEvents != null) {
            interestEvents.deleteObserver(this);
        }
        if (loginEvents != null) {
            loginEvents.deleteObserver(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void update(Observable observable, Object data) {

        // Both notifiers are expected to send a Bundle; any other payload would throw
        // ClassCastException here.
        Bundle bundle = (Bundle) data;

        if (bundle.getBoolean("interest")) {
            if (offersAdapter != null) {
                // Every entry whose campaign matches is flagged, not only the first, and the list
                // is redrawn once after the loop.
                for (int i = 0; i < offersAdapter.values.size(); i++) {
                    if (offersAdapter.values.get(i).campaignId == bundle.getInt("campaign_id")) {
                        offersAdapter.values.get(i).interestedFlag = 1;
                    }
                }
                offersAdapter.notifyDataSetChanged();
            }
        } else if (bundle.getBoolean("login")) {

            // A user id of 0 or below is ignored, so only a real login triggers the reload.
            if (bundle.getInt("user_id") > 0) {

                offersAdapter.currentUserId = bundle.getInt("user_id");

                refreshList();
            }
        }
    }

    private void refreshList() {
        // Empties the adapter before refetching so the old user's offers are not shown while the
        // first page loads.
        offersAdapter.values.clear();
        offersAdapter.notifyDataSetChanged();

        // Detaching and re-adding the footer makes it show again at the end of the now-empty list,
        // with its text reset to "Loading...".
        listView.removeFooterView(footerView);

        TextView footerTextView = (TextView) footerView.findViewById(R.id.footer);
        footerTextView.setText("Loading...");

        listView.addFooterView(footerView);

        notFirst = false;
        noMoreItems = false;
        // Marked as loading before the task starts, with noMoreItems cleared, so that paging can
        // run again from the beginning.
        LoadingNextData = true;

        if (storeId > 0) {

            new StoreOffersTask(this, (byte) 0).execute(new String[]{"0"});
        } else {

            new InterestsTask(this, (byte) 0).execute(new String[]{"0"});
        }
    }
}

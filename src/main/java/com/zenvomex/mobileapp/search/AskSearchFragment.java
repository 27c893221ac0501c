/*
 * Shows a paged list of asks for the search string given in the fragment arguments. onCreateView
 * builds the list with a footer, hides the map and "see all" views, and attaches an empty adapter.
 * It starts an AskSearchTask for the first page only when the "count" argument is positive;
 * otherwise the footer says there are no asks. Paging, item clicks and sorting go to listener
 * objects that get this fragment, and the non-private fields are the state they share with it.
 */
package com.zenvomex.mobileapp.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class AskSearchFragment extends SherlockFragment {
    protected boolean loading;
    protected int page;
    public boolean appending;
    public boolean endReached = false;

    public JSONObject lastResponse;
    public String responseText;
    ListView listView;
    AskSearchAdapter adapter;
    String searchString;
    String requestUrl = "";
    String filterText = "";
    View footerView;
    AskSearchTask task;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.search_prices, container, false);

        listView = (ListView) view.findViewById(R.id.priceSearchListView);

        // The footer is inflated against the list without being attached, so it gets the list's
        // layout params. It is added before setAdapter, which older Android versions require for
        // footers.
        footerView = inflater.inflate(R.layout.footer, listView, false);
        listView.addFooterView(footerView);
        RelativeLayout viewOnMapLayout = (RelativeLayout) view
                .findViewById(R.id.viewOnMapLayout_search);
        viewOnMapLayout.setVisibility(View.GONE);
        RelativeLayout sortByLayout = (RelativeLayout) view
                .findViewById(R.id.sortByLayout_search);

        adapter = new AskSearchAdapter(getSherlockActivity(),
                new ArrayList<HashMap<String, String>>(), listView);

        listView.setAdapter(adapter);

        // The caller must supply arguments with "search_string" and "count"; without a bundle,
        // getArguments() returns null here.
        searchString = getArguments().getString("search_string");

        View seeAllText = view.findViewById(R.id.view_search);
        seeAllText.setVisibility(View.GONE);

        // load the first page of asks
        if (getArguments().getInt("count") > 0) {
            // page still holds its default 0 here, so the first request is sent the string "0".
            new AskSearchTask(this, (byte) 0).execute(new String[]{"" + page});
        } else {
            TextView footerText = (TextView) footerView
                    .findViewById(R.id.footer);
            footerText.setText("There are no asks reported for "
                    + searchString);
        }

        // The scroll, item and sort listeners each get this fragment so they can read and update
        // its paging fields, adapter and task.
        listView.setOnScrollListener(new AskPagingScrollListener(this));

        listView.setOnItemClickListener(new AskItemClickListener(this));

        sortByLayout.setOnClickListener(new AskSortByClickListener(this));

        return view;
    }
}

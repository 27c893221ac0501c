/*
 * Shows one search's result counts per category and lets the user open a category or the filters.
 * The counts, search string and city come from the bundle CountsSearchTask builds. onCreateView
 * reads the saved user id and registers with the login store so update() keeps userId current;
 * onDestroyView unregisters. A click on a category with a nonzero count sends a fixed code to the
 * host activity, which onAttach requires to implement CountClickListener and SaveClickListener.
 * onActivityResult turns a picked latitude and longitude into a city name for the filters dialog.
 */
package com.zenvomex.mobileapp.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SharedSingletons;
import com.zenvomex.mobileapp.LoginNotifier;

import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public final class ResultCountFragment extends SherlockFragment implements
        View.OnClickListener, Observer {

    /**
     * 0 stands for "no logged-in user", both as the preference default and after a logout in
     * update().
     */
    private final int defaultValue = 0;
    /**
     * FiltersDialogOpener reads this to decide whether to show the home-location choice.
     */
    protected int userId;
    /**
     * FiltersDialogOpener sets this to the open dialog's view; onActivityResult writes the picked
     * city into it.
     */
    protected TextView locationText;
    /**
     * These three hold the place last picked in onActivityResult.
     */
    public String cityName;
    public double latitude;
    public double longitude;
    /**
     * FiltersDialogOpener resets this to -1 each time the dialog opens.
     */
    int selectedRadius = -1;
    /**
     * This is the host activity, cast in onAttach; it receives the category code of a clicked
     * count.
     */
    private CountClickListener countClickListener;
    SaveClickListener filtersListener;
    private LoginNotifier userSession;
    private SharedPreferences prefs;
    /**
     * The count fields are copied from the arguments in onViewCreated and decide which clicks are
     * forwarded.
     */
    private int totalCount;
    private int priceCount;
    private int storeCount;
    private int marketCount;
    private int onlineCount;
    private int askCount;
    private int productCount;
    private int saleCount;
    private TextView resultCountText;
    private TextView priceCountText;
    private TextView storeCountText;
    private TextView marketCountText;
    private TextView onlineCountText;
    private TextView askCountText;
    private TextView productCountText;
    private TextView saleCountText;
    private RelativeLayout priceCountLayout;
    private RelativeLayout storeCountLayout;
    private RelativeLayout marketCountLayout;
    private RelativeLayout onlineCountLayout;
    private RelativeLayout askCountLayout;
    private RelativeLayout productCountLayout;
    private RelativeLayout saleCountLayout;
    private ImageView filtersIcon;

    public ResultCountFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        // Removes the observer added in onCreateView, so each view lifetime registers with the
        // shared store exactly once.
        userSession.deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        // observe login changes to keep the user id current
        prefs = getSherlockActivity().getSharedPreferences("UserDetails",
                Context.MODE_PRIVATE);
        // The id falls back to 0 when none is stored.
        userId = prefs.getInt("userId", defaultValue);
        userSession = SharedSingletons.getFollowStore();
        userSession.addObserver(this);

        //show fragment
        View view = inflater.inflate(R.layout.search_result_count, container,
                false);
        resultCountText = (TextView) view.findViewById(R.id.resultCount);
        priceCountText = (TextView) view.findViewById(R.id.priceCount);
        storeCountText = (TextView) view.findViewById(R.id.storeCount);
        marketCountText = (TextView) view.findViewById(R.id.marketCount);
        onlineCountText = (TextView) view.findViewById(R.id.onlineCount);
        askCountText = (TextView) view.findViewById(R.id.askCount);
        productCountText = (TextView) view.findViewById(R.id.productCount);
        saleCountText = (TextView) view.findViewById(R.id.saleCount);

        priceCountLayout = (RelativeLayout) view
                .findViewById(R.id.priceCountLayout);
        storeCountLayout = (RelativeLayout) view
                .findViewById(R.id.storeCountLayout);
        marketCountLayout = (RelativeLayout) view
                .findViewById(R.id.marketCountLayout);
        onlineCountLayout = (RelativeLayout) view
                .findViewById(R.id.onlineCountLayout);
        askCountLayout = (RelativeLayout) view
                .findViewById(R.id.askCountLayout);
        productCountLayout = (RelativeLayout) view
                .findViewById(R.id.productCountLayout);
        saleCountLayout = (RelativeLayout) view
                .findViewById(R.id.saleCountLayout);

        filtersIcon = (ImageView) view.findViewById(R.id.filtersIcon);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bundle.getInt returns 0 for a missing key, so an absent count shows as 0 and its click
        // does nothing.
        totalCount = getArguments().getInt("total_count");
        priceCount = getArguments().getInt("price_count");
        storeCount = getArguments().getInt("store_count");
        marketCount = getArguments().getInt("market_count");
        onlineCount = getArguments().getInt("online_count");
        askCount = getArguments().getInt("ask_count");
        productCount = getArguments().getInt("product_count");
        saleCount = getArguments().getInt("sale_count");

        SpannableStringBuilder builder;

        if (SearchActivity.searchCity != null
                && SearchActivity.searchCity.trim().length() > 0) {
            // Example: total 1, search "milk" and city "Paris" give "1 Result for milk in Paris".
            // The span starts at resultCountStr's length, so only "Paris" is blue.
            String resultCountStr = totalCount
                    + (totalCount == 1 ? " Result " : " Results ") + "for "
                    + getArguments().getString("search_string") + " in ";
            builder = new SpannableStringBuilder(resultCountStr
                    + SearchActivity.searchCity);

            builder.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.text_blue)), resultCountStr.length(), builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // Without a usable city there is no count headline; the whole prompt is blue instead.
            String str = "Set location from filter";
            builder = new SpannableStringBuilder(str);

            builder.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.text_blue)), 0, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        resultCountText.setText(builder);
        // Appending "" makes the count a string; setText(int) would treat the number as a resource
        // id.
        priceCountText.setText(priceCount + "");
        storeCountText.setText(storeCount + "");
        marketCountText.setText(marketCount + "");
        onlineCountText.setText(onlineCount + "");
        askCountText.setText(askCount + "");
        productCountText.setText(productCount + "");
        saleCountText.setText(saleCount + "");

        // All seven layouts share this fragment's onClick, which dispatches on the view id.
        priceCountLayout.setOnClickListener(this);
        storeCountLayout.setOnClickListener(this);
        marketCountLayout.setOnClickListener(this);
        onlineCountLayout.setOnClickListener(this);
        askCountLayout.setOnClickListener(this);
        productCountLayout.setOnClickListener(this);
        saleCountLayout.setOnClickListener(this);
        filtersIcon.setOnClickListener(new FiltersDialogOpener(this));

    }

    @Override
    public final void onClick(View view) {
        // Each case forwards its fixed code only when that category's count is above zero, so
        // tapping an empty category does nothing.
        switch (view.getId()) {

            case R.id.priceCountLayout:
                if (priceCount > 0) {
                    countClickListener.onCountClick(4);
                }
                break;
            case R.id.storeCountLayout:
                if (storeCount > 0) {
                    countClickListener.onCountClick(14);
                }
                break;
            case R.id.marketCountLayout:
                if (marketCount > 0) {
                    countClickListener.onCountClick(17);
                }
                break;
            case R.id.onlineCountLayout:
                if (onlineCount > 0) {
                    countClickListener.onCountClick(18);
                }
                break;
            case R.id.askCountLayout:
                if (askCount > 0) {
                    countClickListener.onCountClick(22);
                }
                break;
            case R.id.productCountLayout:
                if (productCount > 0) {
                    countClickListener.onCountClick(13);
                }
                break;
            case R.id.saleCountLayout:
                if (saleCount > 0) {
                    countClickListener.onCountClick(21);
                }
                break;
            // Any other id is treated like the price layout.
            default:
                if (priceCount > 0) {
                    countClickListener.onCountClick(4);
                }
                break;
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement both interfaces; otherwise the ClassCastException is rethrown
        // with a message, and attaching fails.
        try {
            countClickListener = (CountClickListener) activity;
            filtersListener = (SaveClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onCountClickListener" + " and"
                    + " onFiltersClickListener");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no data changes nothing; the request and result codes are not checked.
        if (data == null)
            return;

        try {
            Geocoder geocoder;
            List<Address> addresses;
            Address address;
            geocoder = new Geocoder(getSherlockActivity(), Locale.getDefault());

            // Asks for at most one address at the picked point; missing extras read as 0.
            addresses = geocoder.getFromLocation(data.getDoubleExtra("lat", 0), data
                    .getDoubleExtra("lng", 0), 1);

            // An empty address list throws here, which sends the work to the fallback in the catch
            // block.
            address = addresses.get(0);


            cityName = address.getLocality();
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lng", 0);

            // If the locality is missing or empty, the sub-admin area is used; that may be null
            // too.
            if (cityName == null || cityName.equals("")) {
                cityName = address.getSubAdminArea();
            }

            locationText.setText(cityName);
        } catch (Exception e) {
            // On any failure, LocationTextTask is started with "2" and the coordinates as strings.
            new LocationTextTask(this).execute(new String[]{
                    "2",
                    data.getDoubleExtra("lat", 0) + "",
                    data.getDoubleExtra("lng", 0) + ""});
        }
    }

    @Override
    public final void update(Observable observable, Object data) {
        // data must be a Bundle holding "login". A login with a user_id of 0 or less keeps the old
        // id, and a logout sets it back to 0.
        Bundle bundle = (Bundle) data;
        boolean loggedInStatus = bundle.getBoolean("login");

        if (loggedInStatus) {
            int loginUserId = bundle.getInt("user_id");
            if (loginUserId > 0) {
                userId = bundle.getInt("user_id");
            }
        } else {
            userId = defaultValue;
        }
    }
}

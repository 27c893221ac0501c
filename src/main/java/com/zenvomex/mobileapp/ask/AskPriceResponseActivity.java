/*
 * Lets a user answer an ask with a price, currency, store, address and comment for one product.
 * onCreate reads the ask, product and coordinate extras, resolves the country and city either at
 * once through AddressLookup or in LocationLookupTask2 when that finds no country, then preselects
 * the currency for the country code. Store typing and selection go to StoreSearchTextWatcher2 and
 * StoreSelectListener, and submission goes to PriceResponseSubmitClickListener. A login reported
 * by the shared LoginNotifier stores the user id and makes the next onResume click submit once.
 * active is set true only in onCreate and false in onPause, so it stays false after the screen
 * resumes.
 */
package com.zenvomex.mobileapp.ask;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.QuickIWantActivity;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SharedSingletons;
import com.zenvomex.mobileapp.StoreInfo;
import com.zenvomex.mobileapp.LoginNotifier;
import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.maps.AddressLookup;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class AskPriceResponseActivity extends SherlockActivity implements Observer {
    public ArrayList sNames;
    public int[] sIds = new int[100];
    public ArrayList<StoreInfo> stores = new ArrayList();
    int ask_id;
    int product_id;
    String product_name;
    EditText priceET;
    AutoCompleteTextView currencyET;
    AutoCompleteTextView storeET;
    EditText commentET;
    EditText addressET;
    public boolean fromAskActivity;
    private Button submitButton;
    protected String price;
    protected String currency;
    protected String store;
    protected String address;
    protected int traderId;
    public boolean active;
    ProgressBar progressBar;
    String CurrentCity;
    String CurrentCountry;
    String currentCountryCode;
    int currentUserId;
    private ActionBar actionBar;
    private boolean autoSubmit;
    /**
     * Taken from the intent and replaced by saved preference values when either one is exactly 0.
     */
    double ask_lat, ask_lng;
    private String[] countryCodes;
    private String[] countryCurrencies;
    String[] uniqueCurrencies;
    private int defaultCurrencyPosition;

    protected StoreSearchTask2 task;

    private LoginNotifier appObservable;
    private Dialog loginDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_price_response);
        currentUserId = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getInt("userId", 0);

        appObservable = SharedSingletons.getFollowStore();
        appObservable.addObserver(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("Respond");
        actionBar.setLogo(null);

        ask_id = getIntent().getExtras().getInt("ask_id");
        product_id = getIntent().getExtras().getInt("product_id");
        product_name = getIntent().getExtras().getString("product_name");
        // getDouble returns 0.0 when the extra is missing, which triggers the fallback below.
        ask_lat = getIntent().getExtras().getDouble("lat");
        ask_lng = getIntent().getExtras().getDouble("lng");

        if (getIntent().hasExtra("fromAskActivity")) {
            fromAskActivity = true;
        }


        TextView productnameView = (TextView) findViewById(R.id.productName_askPriceRes);
        productnameView.setText(product_name);

        priceET = (EditText) findViewById(R.id.price_askPriceRes);
        currencyET = (AutoCompleteTextView) findViewById(R.id.currency_askPriceRes);
        storeET = (AutoCompleteTextView) findViewById(R.id.storeName_askPriceRes);
        addressET = (EditText) findViewById(R.id.address_askPriceRes);
        commentET = (EditText) findViewById(R.id.comment_askPriceRes);

        submitButton = (Button) findViewById(R.id.submitButton_askPriceRes);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_askPriceRes);

        active = true;

        // Both coordinates are replaced when either is 0: with lat 12.5 and lng 0, both come from
        // preferences. getFloat throws ClassCastException when a stored value is not a float; that
        // is swallowed, and if it happens on the second read only ask_lat has changed.
        if (ask_lat == 0 || ask_lng == 0) {
            try {
                ask_lat = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("lat", 0);
                ask_lng = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("lng", 0);
            } catch (Exception e) {
            }
        }

        AddressLookup addressLookup = new AddressLookup(ask_lat, ask_lng, this);
        // A null country name leads to the background lookup with mode "2" and both coordinates as
        // strings. In that branch onCreate has not set currentCountryCode by the time the default
        // currency is chosen.
        if (addressLookup.countryName == null) {
            new LocationLookupTask2(this).execute(new String[]{"2", ask_lat + "", ask_lng + ""});
        } else {
            CurrentCountry = addressLookup.countryName;
            CurrentCity = addressLookup.locality;
            currentCountryCode = addressLookup.countryCode;
        }

        countryCodes = getResources().getStringArray(R.array.countries_codes);
        countryCurrencies = getResources().getStringArray(R.array.countries_currencies);
        // The dropdown suggests from the unique currency list, while the default comes from the
        // country-indexed list.
        uniqueCurrencies = getResources().getStringArray(R.array.unique_currenycodes);

        ArrayAdapter currencyAdapter = new ArrayAdapter<String>(this, R.layout.currency_dropdown_text, uniqueCurrencies);
        currencyET.setAdapter(currencyAdapter);

        // countryCodes and countryCurrencies are parallel arrays: a code found at index 7 picks
        // currency entry 7, and -1 leaves the field empty.
        defaultCurrencyPosition = QuickIWantActivity.indexOfIgnoreCase(countryCodes, currentCountryCode);

        if (defaultCurrencyPosition == -1) {
            currencyET.setText("");
        } else {
            currencyET.setText(countryCurrencies[defaultCurrencyPosition]);
        }

        storeET.addTextChangedListener(new StoreSearchTextWatcher2(this));
        storeET.setOnItemClickListener(new StoreSelectListener(this));

        // Registered last, after the fields and the default currency are set up.
        submitButton.setOnClickListener(new PriceResponseSubmitClickListener(this));


    }

    // Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        // Every item reports as handled, though only Up does anything.
        return true;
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

    @Override
    protected void onPause() {
        super.onPause();
        // Stays false after onResume, because only onCreate sets it to true.
        active = false;
    }

    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        if (bundle.getBoolean("login") && bundle.getInt("user_id") > 0) {
            // Only a login with a positive id arms the automatic submit.
            currentUserId = bundle.getInt("user_id");
            autoSubmit = true;
        }
    }

    final void getLoginDialog() {
        // The dialog is built on first use and shown again on later calls; nothing is shown if the
        // factory returns null.
        if (loginDialog == null) {
            loginDialog = DialogFactory.createLoginDialog(this);
        }
        if (loginDialog != null) {
            loginDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once on the first resume after autoSubmit is set.
        if (autoSubmit && submitButton != null) {
            // The flag is cleared before the click so that the submit runs only once per login.
            autoSubmit = false;
            submitButton.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        if (appObservable != null) {
            // Removes the registration made in onCreate, so the notifier does not call a destroyed
            // screen.
            appObservable.deleteObserver(this);
        }
        super.onDestroy();
    }
}

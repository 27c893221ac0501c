/*
 * Builds the price-entry step of the share flow. It shows a prompt naming the product, a numeric
 * price field and a currency field that autocompletes from the currency code resource.
 * onViewCreated routes Next and both fields' Done action into PriceClickListener. onAttach
 * captures the host activity as the PriceSubmitListener that receives the checked values.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenvomex.mobileapp.QuickIWantActivity;
import com.zenvomex.mobileapp.R;

public final class PriceInputFragment extends SherlockFragment {

	/**
	 * These fields are package-private so the click and editor-action listeners can read their
	 * text.
	 */
	AutoCompleteTextView priceInput, currencyInput;
	PriceSubmitListener priceListener;
	private String countryCodes[];
	private String currencyNames[];
	/**
	 * Serves both as the autocomplete suggestions and as the list PriceClickListener checks a code
	 * against.
	 */
	String currencyCodes[];
	/**
	 * Holds the position of the current country in countryCodes, or -1 when it is not found; it is
	 * used to index currencyNames.
	 */
	private int countryIndex;

	public PriceInputFragment() {
	}

	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.shareonline_priceinput, viewgroup, false);
		TextView textview = (TextView) view.findViewById(R.id.question_shareOnlinePricePriceInput);
		TextView textview1 = (TextView) view.findViewById(R.id.hint_shareOnlinePricePriceInput);
		priceInput = (AutoCompleteTextView) view.findViewById(R.id.answer_shareOnlinePricePriceInput);
		// A numeric keypad that allows a
		// decimal point.
		priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		textview1.setVisibility(View.GONE);
		// Reads the first entry of the activity's static shareOnlinePriceData, which must be
		// filled before this view is created.
		textview.setText((new StringBuilder("Whoa, you are going to share about ")).append(ShareOnlinePriceActivity.shareOnlinePriceData[0]).append(" can you please share the price of it").toString());
		priceInput.setHint("Price");
		ImageButton imagebutton = (ImageButton) view.findViewById(R.id.previousButton_shareOnlinePricePriceInput);
		Button button = (Button) view.findViewById(R.id.skipButton_shareOnlinePricePriceInput);
		// The price cannot be skipped.
		button.setVisibility(View.GONE);
		imagebutton.setOnClickListener(new BackClickListener(this));
		currencyInput = (AutoCompleteTextView) view.findViewById(R.id.currencyAutoComplete_shareOnlinePricePriceInput);
		countryCodes = getResources().getStringArray(R.array.countries_codes);
		currencyNames = getResources().getStringArray(R.array.countries_currencies);
		currencyCodes = getResources().getStringArray(R.array.unique_currenycodes);
		ArrayAdapter arrayadapter = new ArrayAdapter(getSherlockActivity(), R.layout.currency_dropdown_text, currencyCodes);
		currencyInput.setAdapter(arrayadapter);
		// countryCodes and currencyNames are indexed in parallel, so the prefilled currency is the
		// one at the current country's position. An unknown country leaves the field blank.
		countryIndex = QuickIWantActivity.indexOfIgnoreCase(countryCodes, ShareOnlinePriceActivity.currentCountryCode);
		if (countryIndex == -1)
			currencyInput.setText("");
		else
			currencyInput.setText(currencyNames[countryIndex]);
		((ImageView) view.findViewById(R.id.userImage_shareOnlinePricePriceInput)).setImageBitmap(ShareOnlinePriceActivity.userImageBitMap);
		return view;
	}

	public final void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		Button button = (Button) view.findViewById(R.id.nextButton_shareOnlinePricePriceInput);
		button.setOnClickListener(new PriceClickListener(this));
		// The Next button is looked up once and handed to both editor-action listeners, so Done on
		// either field clicks it.
		priceInput.setOnEditorActionListener(new PriceEditorActionListener(this, button));
		currencyInput.setOnEditorActionListener(new CurrencyEditorActionListener(this, button));
	}

	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try
		{
			// Fails at attach time with a descriptive ClassCastException if the host activity
			// cannot receive the price.
			priceListener = (PriceSubmitListener)activity;
		}
		catch(ClassCastException classcastexception)
		{
			throw new ClassCastException((new StringBuilder(String.valueOf(activity.toString()))).append(" must implement priceSubmitListener").toString());
		}
	}
}

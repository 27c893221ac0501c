/*
 * Opens the "Set location" dialog: it loads the layout, fills the country field with the user's
 * known country, and wires the done button and the keyboard action of the country field before
 * showing it.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class SetLocationClickListener implements View.OnClickListener {
	
	final ImageAndLocationActivity activity;

	SetLocationClickListener(ImageAndLocationActivity imageAndLocationActivity) {
		this.activity = imageAndLocationActivity;
	}

	@Override
	public final void onClick(View v) {
		
// The layout is set again on each click, so every opening gets new field views.
activity.dialog.setContentView(R.layout.set_location_dialog);
activity.dialog.setTitle("Set location");

final EditText citySearch = (EditText) activity.dialog.findViewById(R.id.city_dialog);
final EditText countrySearch = (EditText) activity.dialog.findViewById(R.id.country_dialog);
// Only the country is filled in, and only when known; the city field starts empty.
if (activity.user_country != null)
	countrySearch.setText(activity.user_country);
Button done_button_dialog = (Button) activity.dialog
		.findViewById(R.id.done_dialog);

done_button_dialog
		.setOnClickListener(new CityCountrySearchListener(this, citySearch, countrySearch));

countrySearch.setOnEditorActionListener(new ImeSearchListener(this, done_button_dialog));

activity.dialog.show();
		
	}

}

/*
 * Opens a dialog for entering a city and a country when the location label is tapped, and prefills
 * the country from AskQuestionActivity.CurrentCountry. The done button gets a
 * CityLookupClickListener that holds both inputs and the dialog. The editor action on the country
 * field goes through SubmitOnEnterListener to that same button.
 */
package com.zenvomex.mobileapp.ask;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvomex.mobileapp.R;

final class LocationClickListener implements View.OnClickListener
{
	final AskQuestionFragment fragment;

	@Override
	public final void onClick(View arg0)
	{
		final Dialog popupDialog = new Dialog(fragment.getSherlockActivity());
		popupDialog.setContentView(R.layout.set_location_dialog);
		popupDialog.setTitle("Set location");
		EditText cityET = (EditText) popupDialog.findViewById(R.id.city_dialog);
		EditText countryET = (EditText) popupDialog.findViewById(R.id.country_dialog);

		if (AskQuestionActivity.CurrentCountry != null)
			countryET.setText(AskQuestionActivity.CurrentCountry);
		else
			countryET.setText("");

		Button done = (Button) popupDialog.findViewById(R.id.done_dialog);
		done.setOnClickListener(new CityLookupClickListener(this, cityET, countryET, popupDialog));
		countryET.setOnEditorActionListener(new SubmitOnEnterListener(this, done));
		popupDialog.show();
	}

	LocationClickListener(AskQuestionFragment askq)
	{
		fragment = askq;
	}
}

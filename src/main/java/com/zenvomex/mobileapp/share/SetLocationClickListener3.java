/*
 * Builds and shows a fresh location dialog on each click, pre-filling the country from
 * priceActivity.CurrentCountry when it is set. The done button gets a LocationDoneClickListener
 * that holds both fields and the dialog, which it dismisses. The country field's keyboard done
 * action presses that button.
 */
package com.zenvomex.mobileapp.share;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvomex.mobileapp.R;

//show dialog for setting locations
final class SetLocationClickListener3 implements View.OnClickListener {
	final SharePriceActivity priceActivity;

	SetLocationClickListener3(SharePriceActivity priceActivity) {
		this.priceActivity = priceActivity;
	}


	@Override
	public final void onClick(View v) {
		
		final Dialog dialog = new Dialog(priceActivity);

		dialog.setContentView(R.layout.set_location_dialog);
		dialog.setTitle("Set location");

		EditText city = (EditText) dialog
				.findViewById(R.id.city_dialog);
		EditText country = (EditText) dialog
				.findViewById(R.id.country_dialog);
		
		if(priceActivity.CurrentCountry!=null) {
			country.setText(priceActivity.CurrentCountry);
		}
		
		Button done = (Button) dialog.findViewById(R.id.done_dialog);
		done.setOnClickListener(new LocationDoneClickListener(this,city,country,dialog));
		// Only the country field is wired to press done from the keyboard.
		country.setOnEditorActionListener(new LocationEditorActionListener(this,done));

		dialog.show();
		
	}

}

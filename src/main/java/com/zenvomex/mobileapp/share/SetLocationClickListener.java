/*
 * Builds and shows a new set-location dialog on every tap, with city and country fields and a Done
 * button. The listener passes itself to GeocodeClickListener and CountryEditorActionListener,
 * which reach the activity through its activity field. Tapping Done and pressing the keyboard's
 * Done on the country field therefore run the same lookup.
 */
package com.zenvomex.mobileapp.share;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvomex.mobileapp.R;

final class SetLocationClickListener implements View.OnClickListener
{
	final ShareSaleActivity activity;
	
	SetLocationClickListener(ShareSaleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.set_location_dialog);
        dialog.setTitle("Set location");

        EditText cityET = (EditText)dialog.findViewById(R.id.city_dialog);
        EditText countryET = (EditText)dialog.findViewById(R.id.country_dialog);
 
        // The country field is prefilled when one is known; otherwise it starts empty.
        if (activity.CurrentCountry != null)
        {
        	countryET.setText(activity.CurrentCountry);
        }

        Button doneButton = (Button)dialog.findViewById(R.id.done_dialog);
        doneButton.setOnClickListener(new GeocodeClickListener(this, cityET, countryET, dialog));
        countryET.setOnEditorActionListener(new CountryEditorActionListener(this, doneButton));
        
        dialog.show();
	}
}

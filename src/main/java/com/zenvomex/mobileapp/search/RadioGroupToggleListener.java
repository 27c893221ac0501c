/*
 * Toggles the filters dialog's location radio group between visible and gone each time the
 * location text is tapped. A group that is INVISIBLE rather than GONE counts as shown and becomes
 * GONE.
 */
package com.zenvomex.mobileapp.search;

import android.view.View;
import android.widget.RadioGroup;

final class RadioGroupToggleListener implements View.OnClickListener {
	final FiltersDialogOpener filtersDialogOpener;
	private final RadioGroup radioGroup;

	RadioGroupToggleListener(final FiltersDialogOpener filtersDialogOpener, RadioGroup radioGroup) {
        this.filtersDialogOpener = filtersDialogOpener;
        this.radioGroup = radioGroup;
	}

	@Override
	public final void onClick(View view) {
		if (radioGroup.getVisibility() == View.GONE)
			this.radioGroup.setVisibility(View.VISIBLE);
        else
			this.radioGroup.setVisibility(View.GONE);
	}
}

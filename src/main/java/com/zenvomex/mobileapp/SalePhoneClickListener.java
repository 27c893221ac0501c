/*
 * Dials the sale's number directly when phone_no holds one entry. With several comma-separated
 * numbers it opens a context menu on phoneNoAndUrl.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class SalePhoneClickListener implements View.OnClickListener {

	final SaleActivity activity;

	SalePhoneClickListener(SaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (this.activity.phone_no != null) {

			String[] phoneNos = this.activity.phone_no.split(",");

			if (phoneNos.length == 1)
				PhoneCallHelper.call(phoneNos[0].trim(),
						this.activity);
			else {

			// Registering only for this call keeps long-presses on that view from opening the
			// menu.
			this.activity.registerForContextMenu(this.activity.phoneNoAndUrl);
			this.activity.openContextMenu(this.activity.phoneNoAndUrl);
			this.activity.unregisterForContextMenu(this.activity.phoneNoAndUrl);
			}
		}
	}

}

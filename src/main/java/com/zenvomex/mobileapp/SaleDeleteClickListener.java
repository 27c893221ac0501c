/*
 * Starts the delete flow by requesting the confirmation message. The deleting flag blocks repeat
 * taps until the dialog closes or no response arrives.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class SaleDeleteClickListener implements View.OnClickListener {

	final SaleActivity activity;

	SaleDeleteClickListener(SaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (!this.activity.deleting) {

			this.activity.deleting = true;

			new DeleteConfirmTask2(this,
					this.activity).execute(new String[] { ""
					+ this.activity.sale_id, "21", "1" });

		}
	}

}

/*
 * Starts one of three response screens for the option picked in a dialog. It copies question
 * details from the activity held by the RespondOptionsClickListener into the intent extras.
 */
package com.zenvomex.mobileapp.ask;

import android.content.DialogInterface;
import android.content.Intent;

final class AskTypeDialogListener implements DialogInterface.OnClickListener {

	final RespondOptionsClickListener askActivity;

	AskTypeDialogListener(RespondOptionsClickListener contentActivity) {
		askActivity = contentActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Index 0 is the price response, the only branch that also passes the product name.
		if (which == 0) {// price response
			Intent intent = new Intent(askActivity.activity,
					AskPriceResponseActivity.class);
			intent.putExtra("ask_id", askActivity.activity.qsn_ask_id);
			intent.putExtra("product_name", askActivity.activity.qsn_productName);
			intent.putExtra("product_id", askActivity.activity.qsn_productId);
			intent.putExtra("tags", askActivity.activity.qsn_tags);
			intent.putExtra("fromAskActivity", true);
			intent.putExtra("lat", askActivity.activity.qsn_lat);
			intent.putExtra("lng", askActivity.activity.qsn_lng);
			askActivity.activity.startActivity(intent);
		} else if (which == 1) {// store response
			// Index 1 carries the same question details as the price branch except the product
			// name.
			Intent intent = new Intent(askActivity.activity,
					AskStoreResponseActivity.class);
			intent.putExtra("ask_id", askActivity.activity.qsn_ask_id);
			intent.putExtra("tags", askActivity.activity.qsn_tags);
			intent.putExtra("product_id", askActivity.activity.qsn_productId);
			intent.putExtra("fromAskActivity", true);
			intent.putExtra("lat", askActivity.activity.qsn_lat);
			intent.putExtra("lng", askActivity.activity.qsn_lng);
			askActivity.activity.startActivity(intent);
		} else if (which == 2) {// comment response
			// Index 2 carries only the ask id; any index other than 0, 1 or 2 does nothing.
			Intent intent = new Intent(askActivity.activity,
					AskCommentResponseActivity.class);
			intent.putExtra("ask_id", askActivity.activity.qsn_ask_id);
			intent.putExtra("fromAskActivity", true);
			askActivity.activity.startActivity(intent);
		}

	}

}

package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;

/**
 * Places calls to the phone numbers shown on the store and sale screens, and, registered with the
 * TelephonyManager, keeps the last call state it was told about.
 */
public class PhoneCallHelper extends PhoneStateListener {

	int callState;

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		callState = state;
	}

	/**
	 * Calls number at once (CALL_PHONE), for example "0471 2345678" becomes "tel:0471 2345678".
	 */
	public static void call(String number, Context context) {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + number));
		context.startActivity(callIntent);
	}
}

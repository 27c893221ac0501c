/*
 * Implements the four a callbacks of com.a.a.e, and only the Bundle one acts. It saves
 * facebook.b() and facebook.c() under access_token and access_expires in the dialog's preferences,
 * then starts FacebookDetailsTask.
 */
package com.zenvomex.mobileapp;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.a.a.b;

final class FacebookLoginListener implements com.a.a.e {
	final FacebookDialog dialog;

	FacebookLoginListener( FacebookDialog dialog) {
		this.dialog = dialog;
	}

	public final void a(Bundle values) {
		SharedPreferences.Editor editor = dialog.mPrefs.edit();
	    editor.putString("access_token", dialog.facebook.b());
	    editor.putLong("access_expires",  dialog.facebook.c());
	    // commit writes synchronously, so both values are stored before the details task is
	    // started.
	    editor.commit();
	    new FacebookDetailsTask(dialog).execute("");
	}

	public final void a(com.a.a.i values) {
	}

	public final void a() {
		
	}

	@Override
	public void a(b values) {
		
	}
}

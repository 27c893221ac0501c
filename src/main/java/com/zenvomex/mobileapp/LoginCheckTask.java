package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Checks the stored login flag off the main thread, then restarts the matching login. The result
 * is "true", "false", or null if reading fails.
 */
public final class LoginCheckTask extends AsyncTask<String, Void, String> {
	final FeedFragment fragment;

	public LoginCheckTask(FeedFragment fragment) {
		this.fragment = fragment;
	}

	/**
     * Checks if the user has already logged in.
     */
    @Override
    protected final String doInBackground(final String... params) {
	return checkLoggedIn();
    }
    
    @Override
    protected final void onPostExecute(final String result) {
    // A null or "false" result starts no login.
    if (result != null) {
    	if (result.equalsIgnoreCase("true")) {
    		//check if came from normal stream or facebook authentication
            if (FeedFragment.preferences.getBoolean("zenvomex", false) == true) {
              // initiate login task
              new LoginTask(fragment).execute("zenvomex");
            } else if (FeedFragment.preferences.getBoolean("fb", false) == true) {
            		// The "zenvomex" flag is checked first, so it wins when both flags are set.
            		new LoginTask(fragment).execute("fb");
            	}
           }
    	}
    }

    private String checkLoggedIn() {
		String isLoggedIn = null;
		try {
		    // This sets the shared static preferences that onPostExecute reads, so it must run
		    // before those reads.
		    FeedFragment.preferences = fragment.getSherlockActivity()
			    .getSharedPreferences("UserDetails",
				    Context.MODE_PRIVATE);
		    isLoggedIn = String.valueOf(FeedFragment.preferences.getBoolean("hasLoggedIn", false));
		} catch (final Exception ex) {
		    isLoggedIn = null;
		}
		return isLoggedIn;
    }
}

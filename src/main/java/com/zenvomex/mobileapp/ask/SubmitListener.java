/*
 * Callback with one no-argument method, run when a submit happens.
 */
package com.zenvomex.mobileapp.ask;

public interface SubmitListener {
	void onSubmit();
}

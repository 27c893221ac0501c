/*
 * Stand-in for the Facebook SDK's sign-in listener under the shrunk name com.a.a.e, which cannot be
 * had here. Written from its implementation FacebookLoginListener: a(Bundle) is called when sign-in
 * completes (the Bundle holds "access_token" and "expires_in"), a(i) and a(b) on errors, a() when
 * the user cancels.
 */
package com.a.a;

import android.os.Bundle;

public interface e {

	void a(Bundle values);

	void a(i error);

	void a(b error);

	void a();
}

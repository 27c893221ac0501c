/*
 * Stand-in for the Facebook SDK's asynchronous request runner under the shrunk name com.a.a.a,
 * which cannot be had here. The app only constructs it over a session (FacebookDialog) and never
 * calls it.
 */
package com.a.a;

public class a {

	final c session;

	public a(c session) {
		this.session = session;
	}
}

/*
 * Stand-in for Google Play services' connection result under its shrunk name
 * com.google.android.gms.common.a (passed to common.d.onConnectionFailed), which cannot be had here.
 * The location client stand-in never fails to connect, so nothing is carried.
 */
package com.google.android.gms.common;

public class a {
}

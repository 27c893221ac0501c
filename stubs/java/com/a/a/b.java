/*
 * Stand-in for a Facebook SDK error type (a dialog error) under the shrunk name com.a.a.b, which
 * cannot be had here. Only passed to com.a.a.e.a(b); the stand-in sign-in never reports it.
 */
package com.a.a;

public class b extends Exception {
}

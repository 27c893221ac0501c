/*
 * Stand-in for a Facebook SDK error type (a service error) under the shrunk name com.a.a.i, which
 * cannot be had here. Only passed to com.a.a.e.a(i); the stand-in sign-in never reports it.
 */
package com.a.a;

public class i extends Exception {
}

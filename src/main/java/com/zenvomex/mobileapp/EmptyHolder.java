/*
 * Has no fields or methods, so its instances carry no state.
 */
package com.zenvomex.mobileapp;

public final class EmptyHolder {

}

package com.zenvomex.mobileapp;

/**
 * An abstract holder that pairs a byte array with a separate int length and declares no methods.
 */
abstract class DataBuffer {
	  /**
	   * The stored data in bytes.
	   */
	  public byte[] data;
	  
	  public int length;

}

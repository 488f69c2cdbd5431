/*
 * Holds three int codes, 5000, 5001 and 5002, each equal to the number in its name.
 */
package com.jalnetec.app.atlasbook;

public final class RequestCodeRange5000 {
	public static final int CODE_5000 = 5000; 
	public static final int CODE_5001 = 5001;
	public static final int CODE_5002 = 5002;
}

/*
 * An int code of 0 and the uppercase key PHONE_NUMBER, which differs by case from phone_number in
 * AtlasBookKeys.
 */
package com.jalnetec.app.atlasbook;

public final class PhoneConstants {

  public static final int phoneNoneCode = 0;

  public static final String phoneNumberKey = "PHONE_NUMBER";

}

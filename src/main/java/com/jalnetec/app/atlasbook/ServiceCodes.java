/*
 * Range from 50041 to 50050; serviceCodeAlias equals serviceCodeStart, 50041.
 */
package com.jalnetec.app.atlasbook;

public final class ServiceCodes {

  public static final int serviceCodeStart = 50041;

  public static final int serviceCodeEnd = 50050;

  public static final int serviceCodeAlias = serviceCodeStart;

}

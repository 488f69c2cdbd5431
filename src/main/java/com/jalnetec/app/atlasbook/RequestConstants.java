/*
 * A request type key and the locale tag en-US, which also appears inside
 * MiscConstants.catConfigPath.
 */
package com.jalnetec.app.atlasbook;

public final class RequestConstants {

  public static final String requestTypeKey = "RequestType";

  public static final String defaultLocale = "en-US";

}

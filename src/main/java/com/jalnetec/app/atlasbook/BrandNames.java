package com.jalnetec.app.atlasbook;

/**
 * Seven lowercase brand strings. Some are prefixes of others, such as ab of abweb, so a prefix
 * test on ab also matches abweb.
 */
public final class BrandNames {

  public static final String brand411connect = "411connect";

  public static final String brandVznavKgb = "vznavkgb";

  public static final String brandVznavMob = "vznavmob";

  public static final String brandAb = "ab" ;
  
  public static final String brandVznavWeb = "vznavweb";
  
  public static final String brandVznavHub = "vznavhub";
  
  public static final String brandAbWeb = "abweb";
}

/*
 * Mutable holder for one place referenced by an analytics event, read and written field by field
 * by readPlace and writePlace in AnalyticsEvent. Origin, index and the place event cookie are
 * serialized only when the connection type is above 5, so otherwise they come back with their
 * defaults.
 */
package com.jalnetec.nb.analytics;

import com.jalnetec.nb.search.Cookie;

public class AnalyticsEventPlace {
  /**
   * A null id is written as an empty string and reads back as empty.
   */
  private String id;

  /**
   * Defaults to true, unlike the other flags, so a place whose flag was never set serializes as
   * GPS based.
   */
  private boolean gpsBased = true;

  /**
   * Optional; when null only a false presence flag is written.
   */
  private Cookie goldenCookie;

  private boolean premiumPlacement;

  private int searchQueryEventId;

  private boolean enhancedPOI;

  private String origin;

  private int index;

  /**
   * Read back as a ProviderCookie2, while the golden cookie is read back as a ProviderCookie.
   */
  private Cookie placeEventCookie;

  public Cookie getGoldenCookie() {
    return goldenCookie;
  }

  public String getId() {
    return id;
  }

  public int getIndex() {
    return index;
  }

  public String getOrigin() {
    return origin;
  }

  public Cookie getPlaceEventCookie() {
    return placeEventCookie;
  }

  public int getSearchQueryEventId() {
    return searchQueryEventId;
  }

  public boolean isEnhancedPOI() {
    return enhancedPOI;
  }

  public boolean isGpsBased() {
    return gpsBased;
  }

  public boolean isPremiumPlacement() {
    return premiumPlacement;
  }

  public void setEnhancedPOI(boolean isEnhancedPOI) {
    this.enhancedPOI = isEnhancedPOI;
  }

  public void setGoldenCookie(Cookie goldenCookie) {
    this.goldenCookie = goldenCookie;
  }

  public void setGpsBased(boolean gpsBased) {
    this.gpsBased = gpsBased;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIndex(int i) {
    index = i;
  }

  public void setOrigin(String origin) {
    this.origin = origin;
  }

  public void setPlaceEventCookie(Cookie placeEventCookie) {
    this.placeEventCookie = placeEventCookie;
  }

  public void setPremiumPlacement(boolean premiumPlacement) {
    this.premiumPlacement = premiumPlacement;
  }

  public void setSearchQueryEventId(int searchQueryEventId) {
    this.searchQueryEventId = searchQueryEventId;
  }
}

/*
 * Trip limits and action strings. tripMaxCount is 250 and tripMaxDistance is 10000, ten and a
 * hundred times MiscConstants' maxCount of 25 and maxDistance of 100.
 */
package com.jalnetec.app.atlasbook;

public final class TripConstants {

  public static final int tripMaxCount = 250;

  public static final double tripMaxDistance = 10000;

  public static final String startNavAction = "start_nav";

  public static final String planTripAction = "plan_trip";

  public static final String planTripMapAction = "plan_trip_map";

  public static final String fillNewDestAction = "fill_new_dest";

  public static final String finishAction = "finish";

  public static final String resumeIfAnyAction = "resume_if_any";

  /**
   * fillNewDestApp2AppAction and tripOptionFillNewDestApp2App differ only by the trip_option_
   * prefix.
   */
  public static final String fillNewDestApp2AppAction = "fill_new_dest_app2app";

  public static final String tripOptionFillNewDestApp2App = "trip_option_fill_new_dest_app2app";

  public static final String ifResumeStaticNav = "if_resume_static_nav";

  public static final String tripStateKey = "trip_state";

}

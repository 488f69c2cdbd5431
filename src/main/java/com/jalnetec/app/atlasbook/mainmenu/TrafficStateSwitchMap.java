/*
 * Gives each of the six listed HintType constants a case number from 1 to 6 at its ordinal, and
 * any other constant keeps 0.
 */
package com.jalnetec.app.atlasbook.mainmenu;

// Maps HintType constants to the case numbers used by switch statements
class TrafficStateSwitchMap
{
  static final int[] HINT_TYPE_CASES = new int[HintType.values().length];

  static
  {
    // Each entry has its own try, so a constant missing at run time throws NoSuchFieldError only
    // for that entry. That entry stays 0 while the rest are still filled.
    try
    {
      HINT_TYPE_CASES[HintType.clear_gps_hint.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored)
    {
    }
    try
    {
      HINT_TYPE_CASES[HintType.getting_gps.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored)
    {
    }
    try
    {
      HINT_TYPE_CASES[HintType.no_traffic.ordinal()] = 3;
    }
    catch (NoSuchFieldError ignored)
    {
    }
    try
    {
      HINT_TYPE_CASES[HintType.in4traffic.ordinal()] = 4;
    }
    catch (NoSuchFieldError ignored)
    {
    }
    try
    {
      HINT_TYPE_CASES[HintType.out4traffic.ordinal()] = 5;
    }
    catch (NoSuchFieldError ignored)
    {
    }
    try
    {
      HINT_TYPE_CASES[HintType.clear_traffic_hint.ordinal()] = 6;
    }
    catch (NoSuchFieldError ignored)
    {
    }
  }
}

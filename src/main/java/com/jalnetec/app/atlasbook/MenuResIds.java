/*
 * Ten menu ids with consecutive values from 2131558400 through 2131558409, in declaration order,
 * so each field is one more than the field above it.
 */
package com.jalnetec.app.atlasbook;

public final class MenuResIds {

  public static final int basic_option_menu = 2131558400;

  public static final int carousel_menu = 2131558401;

  public static final int favorite_detail_menu = 2131558402;

  public static final int findmain_option_menu = 2131558403;

  public static final int general_grid_menu = 2131558404;

  public static final int map_activity = 2131558405;

  public static final int option_menu_with_clear = 2131558406;

  public static final int preference_menu = 2131558407;

  public static final int share_place_msg_menu = 2131558408;

  public static final int tilemap_menu = 2131558409;

}

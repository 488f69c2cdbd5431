/*
 * Thirty-one attribute ids with distinct, consecutive values from 2130771968 to 2130771998, but
 * not in declaration order. Code that depends on their order should compare the numbers, not the
 * positions of the fields.
 */
package com.jalnetec.app.atlasbook;

public final class AttrIds {

  public static final int is_background = 2130771969;

  public static final int traffic_view = 2130771970;

  /**
   * Lowest value of the block, although it is declared third.
   */
  public static final int zoom_widget = 2130771968;

  public static final int draggable = 2130771971;

  public static final int parent_width = 2130771972;

  public static final int parent_height = 2130771973;

  public static final int is_draggable = 2130771974;

  public static final int map_mode = 2130771975;

  /**
   * round_time and character_num are swapped against declaration order: character_num is one less
   * than round_time.
   */
  public static final int round_time = 2130771977;

  public static final int character_num = 2130771976;

  public static final int period = 2130771978;

  public static final int overflow = 2130771979;

  public static final int center_if_not_fill_horizontal = 2130771980;

  public static final int param_1st = 2130771981;

  public static final int param_2nd = 2130771982;

  public static final int param_3rd = 2130771983;

  public static final int param_4th = 2130771984;

  public static final int is_3dimensional = 2130771985;

  public static final int LocWizardType = 2130771986;

  public static final int animationDuration = 2130771987;

  public static final int position = 2130771988;

  public static final int handle = 2130771989;

  public static final int content = 2130771990;

  public static final int weight = 2130771991;

  public static final int openedHandle = 2130771992;

  public static final int closedHandle = 2130771993;

  public static final int linkType = 2130771994;

  public static final int textValue = 2130771995;

  public static final int value = 2130771996;

  public static final int link = 2130771997;

  public static final int textSize = 2130771998;

}

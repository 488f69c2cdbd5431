/*
 * Action names and key strings for notification, SMS and custom-POI data, plus
 * notificationTypeZero as 0. All string values are lowercase snake_case.
 */
package com.jalnetec.app.atlasbook;

public final class NotificationKeys {

  public static final String syncNewMessageAction = "sync_new_message";

  public static final int notificationTypeZero = 0;

  public static final String smsBodyKey = "smsbody";

  public static final String smsReceiveAction = "sms_receive";

  public static final String notificationTextKey = "notification_text";

  public static final String notificationDataKey = "notification_data";

  public static final String notificationTotalNumberKey = "notification_total_number";

  /**
   * The three custompoi_ strings share a prefix, but only the first is named as an action.
   */
  public static final String customPoiInsertAction = "custompoi_insert";

  public static final String customPoiNameKey = "custompoi_name";

  public static final String customPoiDescKey = "custompoi_desc";

  public static final String notificationRecentPkgName = "notification_recent_pkgname";

  public static final String notificationActionType = "notification_action_type";

  public static final String viewNowClickAction = "view_now_click";

}

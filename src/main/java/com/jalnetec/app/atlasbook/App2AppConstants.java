/*
 * Holds string constants: an action name, a context key, a notification tag, two package names and
 * a receiver action, whose users depend on their exact text.
 */
package com.jalnetec.app.atlasbook;

public final class App2AppConstants {

  public static final String app2AppAction = "com.nim.AlveDor.app2app";

  public static final String contextKey = "context";

  public static final String app2AppNotificationTag = "nim_atlasbooknavigator_app2app";

  public static final String smsPackageName = "com.nim.navbuilder.internal.sms";

  public static final String smsReceiverAction = "com.nim.internal.sms_receiver";

  public static final String btPackageName = "com.nim.internal.bt";

}

/*
 * At process start it initializes the engine and asks it for its Pal, then scans up to 20 running
 * tasks for the first one whose base activity belongs to this app. If that task holds more
 * activities than are running, its base activity is started again in a new task with CLEAR_TOP,
 * which clears the activities above it.
 */
package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.UiEngine;

import java.util.List;

public class NavBuilderApplication extends Application
{
  @Override
  public void onCreate()
  {
    super.onCreate();
    // Initialize the engine and its file helper.
	UiEngine eng = UiEngine.initialize(getApplicationContext());
	eng.getPal();
	
    // If a task of this app has activities that are not running,
    // bring its base activity back to the front.
    ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> task = activityManager
        .getRunningTasks(20);
    for (ActivityManager.RunningTaskInfo info : task)
    {
      // A class matches by the package name or by the com.jalnetec.app.atlasbook prefix, so
      // classes outside the package name also count.
      if (info.baseActivity.getClassName().startsWith(getPackageName())
          || info.baseActivity.getClassName()
              .startsWith("com.jalnetec.app.atlasbook")) //$NON-NLS-1$
      {
        // A task with 3 activities and 1 running is restarted; one with 2 and 2 is left alone.
        if (info.numActivities > info.numRunning)
        {
          Intent intent = new Intent();
          intent.setComponent(info.baseActivity);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          getApplicationContext().startActivity(intent);
        }
        // Only the first matching task is looked at, whether or not it was restarted.
        break;
      }
    }
  }
}
// vim: sw=2 ts=2 noet

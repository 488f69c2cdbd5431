package com.jalnetec.app.atlasbook.mainmenu;

class ResumeRunnable
   implements Runnable
{
  ResumeRunnable(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void run() {
    if (activity.screenController != null) {
      activity.screenController.onResume();
    }
    // resumeTopSession is called only when the activity has been resumed; the screen controller is
    // resumed either way.
    if (activity.resumed) {
      activity.resumeTopSession();
    }
  }
}

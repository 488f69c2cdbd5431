/*
 * Starts the app's dialog activities with intents and passes callbacks to them through static
 * fields in AppStateHolder, not through the intent. Each show method first stores a callback, or
 * null, in themeDialogHelper, then starts the activity from the UiEngine context.
 * setDialogActivity later registers an activity as the current dialog, finishing any previous one.
 * It also hands that activity the stored callback and pendingTask. The remaining methods check,
 * dismiss or update the registered activity, and do nothing or log an error when none is
 * registered.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.app.util.web.WebDialogListener;
import com.alvedor.DROIDRAZR.R;

public class DialogLauncher {
	
	public static void showErrorResId(int resId) {
		// Clears any callback left by an earlier launch so this dialog is not given it.
		com.jalnetec.app.atlasbook.AppStateHolder.themeDialogHelper = null;
		Intent intent = new Intent(UiEngine.getInstance().getContext(), com.jalnetec.app.atlasbook.theme.dialog.ErrorDialogActivity.class);
		// setFlags replaces all flags, so it must come before the addFlags call.
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		// context; an Activity context starts it in the current task.
		if(!(UiEngine.getInstance().getContext() instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("content_resid", resId);
        UiEngine.getInstance().getContext().startActivity(intent);	
	}
	
	public static void showErrorWithCallback(int resId, DialogCallback helper){
		com.jalnetec.app.atlasbook.AppStateHolder.themeDialogHelper = helper;
		// A resource id of 0 is replaced by the generic could-not-process string.
		if(resId == 0) {
			resId = R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST;
		}
		Intent intent = new Intent(UiEngine.getInstance().getContext(), ErrorDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if(!(UiEngine.getInstance().getContext() instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("content_resid", resId);
        UiEngine.getInstance().getContext().startActivity(intent);
	}
	
	/**
	 * True whenever AppStateHolder.dialogActivity is non-null; setDialogActivity sets it and
	 * dismissDialog clears it.
	 */
	public static boolean isDialogShowing(){
		return com.jalnetec.app.atlasbook.AppStateHolder.dialogActivity != null;
	}

	public static void dismissDialog(){
		// Does nothing when none is registered; otherwise finishes it and clears the reference so
		// later updates skip it.
		if (com.jalnetec.app.atlasbook.AppStateHolder.dialogActivity != null){
			com.jalnetec.app.atlasbook.AppStateHolder.dialogActivity.finish();
			com.jalnetec.app.atlasbook.AppStateHolder.dialogActivity = null;
		}
	}
	
	public static void showAutoDismissAlert(String message, Runnable action){
		com.jalnetec.app.atlasbook.AppStateHolder.themeDialogHelper = null;
		// The action reaches the activity as pendingTask, which setDialogActivity passes on,
		// rather than in the intent.
		com.jalnetec.app.atlasbook.AppStateHolder.pendingTask = action;
		Intent intent = new Intent(UiEngine.getInstance().getContext(), com.jalnetec.app.atlasbook.theme.dialog.AlertDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if(!(UiEngine.getInstance().getContext() instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("message", message);
		// The extras ask for a non-cancelable, auto-dismissing alert with no buttons.
		intent.putExtra("alertdialog_cancelable", false);
		intent.putExtra("alertdialog_autodismiss", true);
        UiEngine.getInstance().getContext().startActivity(intent);
	}
	
	/** 
	 * Shows a cancelable alert dialog with two buttons; the callback is handed to the dialog activity.
	 */
	public static void showAlertWithButtons(String message, int button1, int button2, DialogCallback callback){
		com.jalnetec.app.atlasbook.AppStateHolder.themeDialogHelper = callback;
		Intent intent = new Intent(UiEngine.getInstance().getContext(), com.jalnetec.app.atlasbook.theme.dialog.AlertDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if(!(UiEngine.getInstance().getContext() instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("message", message);
		intent.putExtra("btn1", button1);
		intent.putExtra("btn2", button2);
		intent.putExtra("alertdialog_cancelable", true);
        UiEngine.getInstance().getContext().startActivity(intent);
	}
	
	public static void showOutsideAlert(String message, int button1, int button2, DialogCallback callback){
		com.jalnetec.app.atlasbook.AppStateHolder.themeDialogHelper = callback;
		// The application context is never an Activity, so FLAG_ACTIVITY_NEW_TASK is added without
		// the usual check.
		Intent intent = new Intent(UiEngine.getInstance().getContext().getApplicationContext(), com.jalnetec.app.atlasbook.theme.dialog.OutsideAlertDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("message", message);
		intent.putExtra("btn1", button1);
		intent.putExtra("btn2", button2);
		intent.putExtra("alertdialog_cancelable", true);
        UiEngine.getInstance().getContext().getApplicationContext().startActivity(intent);
	}	

	public static void showFbDialog(Context context, String url, WebDialogListener webDialogListener) {
		com.jalnetec.app.atlasbook.AppStateHolder.themeDialogHelper = null;
		// The listener goes through a static setter on FbDialogActivity instead of the intent; the
		// intent is built from the given context but started from the UiEngine context.
		FbDialogActivity.setWebDialogListener(webDialogListener);
		Intent intent = new Intent(context, FbDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		UiEngine.getInstance().getContext().startActivity(intent);
	}
	
	public static void showLocationAlert(DialogCallback callback){
		com.jalnetec.app.atlasbook.AppStateHolder.themeDialogHelper = callback;
		Intent intent = new Intent(UiEngine.getInstance().getContext(), AlertDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Only the location_service flag is sent, with no message or button extras.
		intent.putExtra("location_service", true);
        UiEngine.getInstance().getContext().startActivity(intent);
	}

	public static void showProgressDialog(String msg, DialogCallback operation) {
		com.jalnetec.app.atlasbook.AppStateHolder.themeDialogHelper = operation;
		Intent intent = new Intent(UiEngine.getInstance().getContext(), ProgressDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if(!(UiEngine.getInstance().getContext() instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("content_text", msg);
        UiEngine.getInstance().getContext().startActivity(intent);
    }
	
	public static void showProgressBar(String msg, DialogCallback operation) {
		com.jalnetec.app.atlasbook.AppStateHolder.themeDialogHelper = operation;
		Intent intent = new Intent(UiEngine.getInstance().getContext(), ProgressBarDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if(!(UiEngine.getInstance().getContext() instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("content_text", msg);
		// Runs before the new activity starts, so it updates whatever dialog activity is
		// registered at that moment, if any.
		updateDialogMessage(msg);		
        UiEngine.getInstance().getContext().startActivity(intent);
    }
	
	public static void showErrorMessage(String error, DialogCallback helper)
	{
		com.jalnetec.app.atlasbook.AppStateHolder.themeDialogHelper = helper;
		Intent intent = new Intent(UiEngine.getInstance().getContext(), ErrorDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if(!(UiEngine.getInstance().getContext() instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		// The text travels under the same content_resid key the resource launchers use, but as a
		// String rather than an int.
		intent.putExtra("content_resid", error);
        UiEngine.getInstance().getContext().startActivity(intent);
	}
	
	public static void setDialogActivity(BaseDialogActivity activity){
		// Finishes any earlier dialog first; the new activity must be non-null because it is
		// called right after.
		dismissDialog();
		com.jalnetec.app.atlasbook.AppStateHolder.dialogActivity  = activity;
		// Reads the callback and task stored by the most recent show call, so registration must
		// follow that call.
		com.jalnetec.app.atlasbook.AppStateHolder.dialogActivity.setDialogListener(com.jalnetec.app.atlasbook.AppStateHolder.themeDialogHelper);
		com.jalnetec.app.atlasbook.AppStateHolder.dialogActivity.setPendingAction(com.jalnetec.app.atlasbook.AppStateHolder.pendingTask);
	}
	
	public static void updateDialogMessage(String message) {
		// Ignored when no dialog activity is registered.
		if(com.jalnetec.app.atlasbook.AppStateHolder.dialogActivity != null) {
			com.jalnetec.app.atlasbook.AppStateHolder.dialogActivity.setMessage(message);
		}
	}
	
	public static void updateDialogResId(int progress){
		// Unlike updateDialogMessage, a missing activity is logged as an error; otherwise the
		// value goes to updateProgress.
		if(com.jalnetec.app.atlasbook.AppStateHolder.dialogActivity == null){
			Logger.error(DialogLauncher.class, "dialogActivity is null");
		}else{
			com.jalnetec.app.atlasbook.AppStateHolder.dialogActivity.updateProgress(progress);
		}

	}
}

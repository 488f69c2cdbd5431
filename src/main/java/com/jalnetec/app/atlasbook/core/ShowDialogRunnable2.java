package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;

import android.app.Activity;

/**
 * Shows a dialog on the target's activity.
 */
class ShowDialogRunnable2 implements Runnable {
					
					/** The target. */
					DialogLauncher target;
					
					/** The args. */
					Object[] args;
					
					/**
					 * Instantiates a new show dialog runnable2.
					 */
					ShowDialogRunnable2(DialogLauncher _target, Object[] _args) {
						target = _target;
						args = _args;
					}
					
					/* (non-Javadoc)
					 * @see java.lang.Runnable#run()
					 */
					@Override
					public void run() {
						// args[1] must be an Integer dialog id and target.context must be an
						// Activity, or the casts throw.
						target.showDialog((Activity)target.context, ((Integer)args[1]).intValue());
						// Called after showDialog returns, so the target learns the dialog is up.
						target.onDialogShown();
					}
				}

package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;

/**
 * Runnable that flushes analytics.
 */
class FlushAnalyticsRunnable implements Runnable {
					/** The target. */
					DialogLauncher target;
					
					/**
					 * Instantiates a new flush analytics runnable.
					 */
					FlushAnalyticsRunnable(DialogLauncher t) {
						target = t;
					}
					
					/* (non-Javadoc)
					 * @see java.lang.Runnable#run()
					 */
					@Override
					public void run() {
						// The target is kept but not used; the flush goes through the engine
						// singleton.
						UiEngine.getInstance().getAnalyticsLogger().uploadAnalytics();
					}
				}

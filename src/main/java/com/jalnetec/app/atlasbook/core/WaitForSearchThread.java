/*
 * Background thread that checks the shared UI cache every 200 ms, up to ten times (about two
 * seconds), for a screen of the target class. It calls the owner's dismissProgress once the screen
 * appears or the tries run out. It also calls it on any exception, interruption included, and
 * before rethrowing an Error.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.AppStateHolder;

class WaitForSearchThread extends Thread {
	final CreateBubbleHelper owner;

	final Class targetClass;

	WaitForSearchThread(CreateBubbleHelper owner, Class targetClass) {
		this.owner = owner;
		this.targetClass = targetClass;
	}

	@Override
	public void run() {
		super.run();
		int timeOutCount = 0;
		// Polls up to 10 times, 200 ms apart, for the target screen to appear
		while ((timeOutCount < 10)) {
			try {
				if ((AppStateHolder.commonUiCache.countOf(targetClass)) > 0) {
					owner.dismissProgress();
					break;
				}
				timeOutCount++;
				sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
				owner.dismissProgress();
				return;
			} catch (Error e) {
				owner.dismissProgress();
				throw e;
			}
		}
		owner.dismissProgress();
	}
}

package com.jalnetec.app.atlasbook.startup;

/**
 * Single-method callback that DialogActionRunnable invokes after dismissing the dialog for an
 * accepted result.
 */
public interface TaskCallback3 {

	public void onDone();
}

/*
 * Callback with a single no-argument hook, onComplete, for signalling that work has finished.
 */
package com.jalnetec.app.atlasbook.preference;

public interface CompletionCallback {
	public abstract void onComplete();
}

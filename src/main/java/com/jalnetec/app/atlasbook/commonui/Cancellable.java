/*
 * Single-method contract for objects whose work can be cancelled.
 */
package com.jalnetec.app.atlasbook.commonui;

public interface Cancellable
{
	void cancel();
}

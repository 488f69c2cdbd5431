/*
 * Callback with one no-argument action hook; CarouselOptions accepts one in its constructor.
 */
package com.jalnetec.app.atlasbook.preference;

public interface SimpleCallback {
	public abstract void onAction();
}

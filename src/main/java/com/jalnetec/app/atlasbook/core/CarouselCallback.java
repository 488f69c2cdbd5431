/*
 * Declares three callbacks for a carousel owner: a reset, a handler that receives an ExitMode, and
 * an accessor that returns an int index.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.navigation.session.ExitMode;

public interface CarouselCallback {
	public abstract void reset();

	public abstract void handleRoute(ExitMode mode);

	public abstract int getIndex();
}

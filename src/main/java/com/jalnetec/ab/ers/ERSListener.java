package com.jalnetec.ab.ers;

import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

/**
 * Listener for the requests of an {@link ERSHandler}.
 *
 */
public interface ERSListener extends NBHandlerListener {

	/**
	 * Called when the ERS server has answered a request.
	 * 
	 * @param info
	 *            the ERS information returned by the server
	 * @param handler
	 *            the handler whose request has been answered
	 */
	public void onERSInformation(ERSInformation info, NBHandler handler);
}

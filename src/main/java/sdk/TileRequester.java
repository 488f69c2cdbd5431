/*
 * Contract for fetching URL information asynchronously, delivering a Vector of results or an
 * NBException through the callback.
 */
package sdk;

import com.jalnetec.nb.NBException;

import java.util.Vector;

public interface TileRequester {
	public void requestUrls(final RequestCallback cb);
	public void requestUrlsCached(final RequestCallback cb, boolean cacheOnly);
	public void cancel();
	
	interface RequestCallback {
		public void onSuccess(Vector urlInformation);
		public void onError(NBException nbe);
	}
}

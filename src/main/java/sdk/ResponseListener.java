package sdk;

import com.jalnetec.nb.NBHandlerListener;

/**
 * This interface allows the client to receive callbacks for synchronization
 */
public interface ResponseListener extends NBHandlerListener{
	/**
	 * Delivers the synced metadata together with the handler that ran the request.
	 */
	public void onResult(MetadataStore store, MetadataRequestHandler handler);
}

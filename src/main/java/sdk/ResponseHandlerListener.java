package sdk;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Listener that receives a parsed dataset manifest together with its handler.
 */
public interface ResponseHandlerListener extends NBHandlerListener {
	public void handleResponse(DatasetManifest manifest, ManifestHandler manifestHandler);
}

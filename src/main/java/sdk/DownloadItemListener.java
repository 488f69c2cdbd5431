/*
 * Callbacks for downloading items: implementers build each request's URL, consume the item stream,
 * and hear of processed status or an error per state id.
 */
package sdk;

import com.jalnetec.nb.NBException;

import java.io.InputStream;

public interface DownloadItemListener
{
    void onDownloadItemProcessed(int stateId, ServiceRequest result, int status);

    void onDownloadItemError(int stateId, ServiceRequest result, NBException error);

    String onBuildDownloadItemUrl(ServiceRequest request);

    boolean onDownloadItemStreamAvailable(int stateId, ServiceRequest request, InputStream itemStream);
}

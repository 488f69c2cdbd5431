/*
 * Callback interface through which city data requests deliver their stream, status, errors and the
 * local path for a data set. Each call carries the request id and the data set identifier.
 */
package sdk;

import com.jalnetec.nb.NBException;

import java.io.InputStream;

/**
 * This is the callback for city data.
 */
public interface CityDataCallback {
    public boolean onCityData(int requestId, DataItemIdentifier dataSetId, InputStream stream);

    public void onCityStatus(int requestId, DataItemIdentifier dataSetId, boolean isByteCountStatus);

    public void onCityError(int requestId, DataItemIdentifier dataSetId, NBException e);

    public String getCityPath(int requestId, DataItemIdentifier dataSetId);
}

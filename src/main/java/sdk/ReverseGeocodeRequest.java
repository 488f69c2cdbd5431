/*
 * Network request that looks up the location at a coordinate. attachQuery writes the language, the
 * scale, the point and an optional local-road avoidance node. onReply decodes the location child
 * into a ReverseGeocodeResult for the listener. Success, failure, reply and cancel each notify the
 * listener and then call clearState on the owning ReverseGeocodeRequest2.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.geocode.ReverseGeocodeListener;
import com.jalnetec.nb.geocode.ReverseGeocodeParameters;
import com.jalnetec.nb.internal.data.GeoPoint;
import com.jalnetec.nb.internal.data.LocationCodec;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;

public class ReverseGeocodeRequest extends NetRequest {

    private ReverseGeocodeParameters params;
    private Location location;
    private ReverseGeocodeListener listener;
    private ReverseGeocodeRequest2 handler;

    ReverseGeocodeRequest(ReverseGeocodeParameters params, ReverseGeocodeRequest2 rgh,
            ReverseGeocodeListener listener) {
        this.listener = listener;
        this.params = params;
        this.handler = rgh;
    }

    @Override
    protected String buildQuery() {
        return "reverse-geocode";
    }

    @Override
    public void onSuccess(NetListener transaction) {
        super.onSuccess(transaction);
        listener.onRequestCancelled(handler);
        handler.clearState();
    }

    @Override
    public void onStatus(NetListener transaction, int status) {
        super.onStatus(transaction, status);
        listener.onRequestProgress(status, handler);
    }

    @Override
    public void onFailure(NetListener transaction, NBException ex) {
        super.onFailure(transaction, ex);
        listener.onRequestError(ex, handler);
        handler.clearState();
    }

    @Override
    public void onReply(NetListener transaction, DataNode reply) {

        // A reply without a location child is treated as a failure with NE_UNSUPPORTED_LOCATION.
        // That exception goes both to the base onFailure and to the listener.
        DataNode locNode = NodeUtils.getSingleChild(reply, "location");
        if (locNode != null) {
            LocationCodec codec = new LocationCodec(locNode);
            if (codec != null)
                location = codec.toLocation();
            // onReverseGeocode is delivered before onRequestComplete, and the location stays
            // readable through getLocation afterwards.
            ReverseGeocodeResult ret = new ReverseGeocodeResult(location);
            listener.onReverseGeocode(ret, handler);

            listener.onRequestComplete(handler);
        }
        else {
            NBException ex = new NBException(NBException.NE_UNSUPPORTED_LOCATION);
            super.onFailure(transaction, ex);
            listener.onRequestError(ex, handler);
        }
        handler.clearState();
    }

    @Override
    public void attachQuery(DataNode2 reverseGeocodeRequest) {

        String language = params.getLanguage();
        // Language is optional and omitted when null; scale is always written.
        if (language != null) {
            ResponseValues.putString(reverseGeocodeRequest, "language", language);
        }

        FloatAttributes.putFloat(reverseGeocodeRequest, "scale", params.getScale());

        DataNode2 position = new DataNode2("position");
        ResponseValues.putString(position, "variant", "point");

        // The coordinate is wrapped in a position node whose variant is point, and that node is
        // then added to the request.
        GeoPoint point = new GeoPoint(params.getLatitude(), params.getLongitude());
        position.addChild(point.toElement());
        reverseGeocodeRequest.addChild(position);

        if (params.getLocalRoadAvoidance()) {
            new DataNode2("avoid-local-road", reverseGeocodeRequest);
        }
    }

    /**
     * Null until a reply with a location child has been decoded.
     */
    public Location getLocation() {
        return location;
    }

    @Override
    public void onCancel(NetListener transaction) {
        super.onCancel(transaction);
        listener.onRequestTimedOut(handler);
        handler.clearState();
    }
}

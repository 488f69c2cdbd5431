/*
 * Requests a raster map image for a point and builds a RasterMapInfoImpl from the reply.
 * attachQuery encodes the image format and size, the map style, optional route ids, the POI,
 * address and traffic wishes, and the source point. onReply fills the result with the requested
 * center, any location match, traffic incidents, other POIs and the image with its rotation and
 * scale, then forwards the reply. Success, status, failure and cancel pass through the base class
 * and then to the listener.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.LocationCodec;
import com.jalnetec.nb.internal.data.PoiParser;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.map.RasterMapParameters;

import java.util.Enumeration;
import java.util.Vector;

public class RasterMapHandler2 extends NetRequest {
	
    /**
     * Null until onReply runs; each reply replaces it with a new object.
     */
    private RasterMapInfoImpl rasterResult;
    private RasterMapParameters mapParameters;
    private TransactionListener listener;
    
    public RasterMapHandler2(RasterMapParameters mapParameters, TransactionListener listener) {
    	this.mapParameters = mapParameters;
    	this.listener = listener;
    }
    
    
    /**
     * Maps the numeric format to the name sent in the request: 2 and 3 give bmp, 1 gives gif, and
     * any other value, including 0 or a negative, gives png.
     */
    private String imageFormatName(int format) {
        String f;
        switch (format) {
        case 2:
        case 3:
            f = "bmp";
            break;
        case 1:
            f = "gif";
            break;
        default:
            f = "png";
            break;
        }
        return f;
    }

    
    /**
     * True only when the proxmatch has a place child that itself has a traffic-incident child; a
     * missing place counts as no incident.
     */
    private boolean hasTrafficIncident(DataNode proxmatch) {
        DataNode place = NodeUtils.getSingleChild(proxmatch, "place");

        if (place != null) {
            if (NodeUtils.getSingleChild(place, "traffic-incident") != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected String buildQuery() {
        return "map"; 
    }

    
    @Override
    public void onSuccess(NetListener transaction) {
    	super.onSuccess(transaction);
    	listener.onSuccess(transaction);
    }

    
    @Override
    public void onStatus(NetListener transaction, int status) {
    	super.onStatus(transaction, status);
    	listener.onStatus(transaction, status);
    }
    
    @Override
    public void onFailure(NetListener transaction, NBException error) {
        super.onFailure(transaction, error);        
        listener.onFailure(transaction, error);
    }

    
    @Override
    public void onReply(NetListener transaction, DataNode reply) {
        rasterResult = new RasterMapInfoImpl();
        rasterResult.centerLatitude = mapParameters.getLatitude();
        rasterResult.centerLongitude = mapParameters.getLongitude();
        rasterResult.loaded = NodeUtils.hasChild(reply, "map-has-traffic");
        DataNode locMatchNode = NodeUtils.getSingleChild(reply,"locmatch");
        // The location match is optional; without it, centerLocation keeps its default.
        if (locMatchNode != null) {
            DataNode locNode = NodeUtils.getSingleChild(locMatchNode,"location");
            if (locNode != null) {
                rasterResult.centerLocation = new LocationCodec(locNode).toLocation();
            }
        }
        // parse for incidents
        Vector incids = new Vector();
        FuelSearchResults searchInfo = new FuelSearchResults();
        // Each proxmatch goes either to the incidents or to the ordinary POIs. For example, three
        // matches, one of them with a traffic incident, give one entry in extras and two in the
        // search results.
        Enumeration enum1 = reply.getChildrenByName("proxmatch");
        while (enum1.hasMoreElements()) {               
            DataNode match = (DataNode) enum1.nextElement();
            if (hasTrafficIncident(match)) {
                incids.addElement(PoiParser.parseTrafficIncidentPoi(match));
            } else {
                searchInfo.addPOI(PoiParser.parsePoi(match));
            }
        }
        // extras is set only when at least one incident was found; otherwise it keeps its default.
        if (incids.size() > 0) {
            rasterResult.extras = incids;
        }
        rasterResult.searchInformation = searchInfo;
        
        byte[] data = reply.getAttribute("image");
        // Rotation and scale are read only when a non-empty image arrived; a missing or
        // zero-length image leaves imageData, rotation and scale at their defaults.
        if ((data != null) && (data.length > 0)) {
            rasterResult.imageData = data;
            rasterResult.rotation = FloatAttributes.getFloat(reply,"rotate");
            rasterResult.scale = FloatAttributes.getFloat(reply,"scale");
        } 
        // The listener gets the reply after the result is complete, so it can call getResult.
        listener.onReply(transaction, reply);
    }
    
    public void setMapParameters(RasterMapParameters mapParameters) {
        this.mapParameters = mapParameters;
    }
    
    
    @Override
    public void attachQuery(DataNode2 queryRoot) {
            
        DataNode2 image = new DataNode2("image");
        queryRoot.addChild(image);
        ResponseValues.putString(image, "format",imageFormatName((int) mapParameters.getFormat()));
        IntAttributeCodec.writeInt(image,"height",mapParameters.getImageHeight());
        IntAttributeCodec.writeInt(image,"width",mapParameters.getImageWidth());
        // dpi is sent only when it is positive; zero or less leaves it out.
        if (mapParameters.getDPI() > 0)
            IntAttributeCodec.writeInt(image,"dpi",mapParameters.getDPI());
        DataNode2 mapStyle = new DataNode2("map-style");
        queryRoot.addChild(mapStyle);
        ResponseValues.putString(mapStyle, "scheme",mapParameters.getMapScheme());
        ResponseValues.putString(mapStyle, "legend",mapParameters.getScaleType());
        byte[] route1Id = null, route2Id = null;
        // Only the first two route ids are used. With one id, route-id is written, plus maneuver
        // unless the maneuver is -1. With two ids, alt-route-id gets the second, route-id gets the
        // first and no maneuver is sent. A null first id writes neither.
        if (mapParameters.getRouteIds().size() > 0) {
            route1Id = (byte[]) mapParameters.getRouteIds().elementAt(0);
            if (mapParameters.getRouteIds().size() > 1) {
                route2Id = (byte[]) mapParameters.getRouteIds().elementAt(1);
            }
            if (route1Id != null) {
                if (route2Id != null) {
                    DataUtils.putBytes(mapStyle,"alt-route-id",route2Id);
                }
                DataUtils.putBytes(mapStyle,"route-id",route1Id);
                if ((route2Id == null) && (mapParameters.getManeuverNumber()!=-1))
                    IntAttributeCodec.writeInt(mapStyle,"maneuver",mapParameters.getManeuverNumber());
            }
        }
        if (mapParameters.wantPOI()) {
            DataNode2 wantPois = new DataNode2("want-pois");
        	queryRoot.addChild(wantPois);
            ResponseValues.putString(wantPois, "poi-scheme", mapParameters.getPoiScheme());
        }
        DataNode2 mapSource = new DataNode2("map-source");
        queryRoot.addChild(mapSource);
        // The map is centered on a single lat/lon point with the requested scale and rotation.
        ResponseValues.putString(mapSource, "variant", "point");
        DataNode2 point = new DataNode2("point");
        mapSource.addChild(point);
        DoubleBundleCodec.putDoubleValue(point,"lat", mapParameters.getLatitude());
        DoubleBundleCodec.putDoubleValue(point,"lon", mapParameters.getLongitude());
        FloatAttributes.putFloat(mapSource, "scale",mapParameters.getScale());
        FloatAttributes.putFloat(mapSource, "rotate",mapParameters.getRotation());
        // identify-center and want-traffic are empty flag nodes; their presence alone carries the
        // request.
        if (mapParameters.wantAddress()) {
            DataNode2 identifyCenter = new DataNode2("identify-center");
            queryRoot.addChild(identifyCenter);
        }
        if (mapParameters.wantTraffic()) {
        	DataNode2 wantTraffic = new DataNode2 ("want-traffic");
        	queryRoot.addChild(wantTraffic);
        }
    }
    
	public RasterMapInfoImpl getResult() {
        return rasterResult;
    }


	@Override
	public void onCancel(NetListener transaction)
	{
		 super.onCancel(transaction);
		 listener.onCancel(transaction);
	}


}

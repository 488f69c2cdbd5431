/*
 * Converts between location data nodes and network-location types. parseLocation reads a position
 * fix from a reply node. writeLocationParameters fills a request node with the observed cell and
 * Wi-Fi networks and, when asked, with extended location options. parseCode reads the numeric code
 * of a reply. Every method is static and the class keeps no state.
 */
package sdk;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.location.network.LocationMovedPoint;
import com.jalnetec.nb.location.network.NetworkLocationInformation;
import com.jalnetec.nb.location.network.NetworkLocationParameters;
import com.jalnetec.pal.telephony.AbstractNetworkType;
import com.jalnetec.pal.telephony.CDMANetwork;
import com.jalnetec.pal.telephony.GSMNetwork;
import com.jalnetec.pal.wifi.WIFINetwork;

import java.util.Vector;

final class NetworkLocationHelper {
    /**
     * Latitude and longitude come from double values, accuracy is read as a long and narrowed to
     * int, and the source type is read as a string.
     */
    static NetworkLocationInformation parseLocation(DataNode location) {
        GPSPoint pt = new GPSPoint(DoubleBundleCodec.getDoubleValue(location,"lat"),
                DoubleBundleCodec.getDoubleValue(location,"lon"));
        int accuracy = (int) LittleEndianLongs.readLong(location, "accuracy");
        String sourceType = ResponseValues.getString(location,"sourcetype");
        NetworkLocationInformation info = new NetworkLocationInformation(pt, accuracy, sourceType);
       return info;
    }

    static void writeLocationParameters(DataNode2 node,
                                        NetworkLocationParameters parameters) {

        // Each container is created only when the first network of its kind appears, so a request
        // without CDMA or GSM entries gets no cellular network-type node, and likewise for Wi-Fi.
        // CDMA and GSM entries share one node, while Wi-Fi entries get a separate node with the
        // same name.
        DataNode2 networks = null;
        DataNode2 wifis = null;
        int networkSize = parameters.getSize();
        for (int i = 0; i < networkSize; i++) {
            AbstractNetworkType an = parameters.getNetworkType(i);
            if (an instanceof CDMANetwork) {
                if (networks == null) {
                    networks = new DataNode2("network-type", node);
                }
                writeCdmaNetwork(networks, (CDMANetwork) an);
            } else if (an instanceof GSMNetwork) {
                if (networks == null) {
                    networks = new DataNode2("network-type", node);
                }
                writeGsmNetwork(networks, (GSMNetwork) an);
            } else if (an instanceof WIFINetwork) {
                if (wifis == null) {
                    wifis = new DataNode2("network-type", node);
                }
                writeWifiNetwork(wifis, (WIFINetwork) an);
            }
        }



        // The tile, setting, proxy-key and moved-point entries are written only when extended
        // location is wanted. Otherwise their flags and values are ignored.
        if(parameters.isWantExtendedLocation()){

            if (parameters.isWantLocationTiles()) {
               node.addChild(new DataNode2("want-location-tiles-version-1"));
            }

            if (parameters.isWantLocationSetting()) {
               node.addChild(new DataNode2("want-location-setting"));
            }

            if(parameters.getProxyApiStrig()!=null){
                DataNode2 requestAPI = new DataNode2("proxy-api-key");
                requestAPI.putString("api-key", parameters.getProxyApiStrig());
                node.addChild(requestAPI);
            }
           // getLocationMovedPoints must return a non-null Vector here, since size() is called on
           // it; an empty Vector adds no points.
           Vector locationTrackedPoint = parameters.getLocationMovedPoints();
            int trackPointSize = locationTrackedPoint.size();
            
            for(int i = 0 ;i<trackPointSize; i++){
                 // Each moved point becomes its own location-moved-point child carrying that
                 // point's MAC address, invalidation cause and timestamp.
                 DataNode2 trackedPoint = new DataNode2("location-moved-point", node);
                 ResponseValues.putString(trackedPoint, "mac-address", 
                         ((LocationMovedPoint) locationTrackedPoint.elementAt(i)).getMacAdress());
                 LittleEndianLongs.writeLong(trackedPoint, "cause", 
                         ((LocationMovedPoint) locationTrackedPoint.elementAt(i)).getInvalidationCause());
                 LittleEndianLongs.writeLong(trackedPoint, "timestamp", 
                         ((LocationMovedPoint) locationTrackedPoint.elementAt(i)).getTimeStamp());
           }
        
        }
    }

    private static void writeCdmaNetwork(DataNode2 networks, CDMANetwork n) {
        DataNode2 cdma = new DataNode2("cdma", networks);
        LittleEndianLongs.writeLong(cdma, "nid", n.getNID());
        LittleEndianLongs.writeLong(cdma, "sid", n.getSID());
        // Cell id and signal strength are written as absolute values, so a signal strength of -75
        // is sent as 75.
        LittleEndianLongs.writeLong(cdma, "cellid", Math.abs(n.getCellID()));
        LittleEndianLongs.writeLong(cdma, "signal-strength", Math.abs(n
                .getSignalStrength()));
    }

    private static void writeGsmNetwork(DataNode2 networks, GSMNetwork n) {
        DataNode2 gsm = new DataNode2("gsm", networks);
        LittleEndianLongs.writeLong(gsm, "mcc", n.getMCC());
        LittleEndianLongs.writeLong(gsm, "mnc", n.getMNC());
        LittleEndianLongs.writeLong(gsm, "lac", n.getLAC());
        LittleEndianLongs.writeLong(gsm, "cellid", Math.abs(n.getCellID()));
        LittleEndianLongs.writeLong(gsm, "signal-strength", Math.abs(n
                .getSignalStrength()));
    }

    private static void writeWifiNetwork(DataNode2 networks, WIFINetwork n) {
        DataNode2 wifi = new DataNode2("wifi", networks);
        ResponseValues.putString(wifi, "mac-address", n.getMACAddress());
        // As for the cellular networks, the Wi-Fi signal strength is written as its absolute
        // value.
        LittleEndianLongs.writeLong(wifi, "signal-strength", Math.abs(n.getSignalStrength()));
    }

    static int parseCode(DataNode node) {
        return (int) LittleEndianLongs.readLong(node, "code");
    }
}

/*
 * Sends a traffic-notify request for a navigation trip and applies the reply to that trip. The
 * query carries a record identifier with nav progress, plus the names of cached voice files. Voice
 * files in the reply are cached on the route, and traffic flow data replaces the trip's traffic
 * information. Results go to a TrafficProcessor or a TrafficRequestHandler depending on the
 * constructor used, and failure or cancellation report a not-ready reply.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.navigation.TrafficParameters;
import com.jalnetec.nb.navigation.TrafficProcessor;

import java.util.Enumeration;

public class TrafficNotifyRequest extends NetRequest
{

    /**
     * Only one of trafficProcessor and handler is set, depending on the constructor; notifyResult
     * checks the processor first.
     */
    private TrafficProcessor trafficProcessor;
    private TrafficRequestHandler handler;
    private NavTrip navTrip;
    private TrafficParameters parameters;

    public TrafficNotifyRequest(NavTrip navtrip, TrafficParameters trafficparameters, TrafficProcessor trafficprocessor)
    {
        parameters = trafficparameters;
        trafficProcessor = trafficprocessor;
        navTrip = navtrip;
    }

    public TrafficNotifyRequest(NavTrip navtrip, TrafficParameters trafficparameters, TrafficRequestHandler trafficrequesthandler)
    {
        parameters = trafficparameters;
        handler = trafficrequesthandler;
        navTrip = navtrip;
    }

    /**
     * Both flags go to the traffic processor when there is one; the handler ignores
     * both and is simply told traffic changed.
     */
    private void notifyResult(boolean notReady, boolean hasTrafficElements)
    {
        if(trafficProcessor != null)
            trafficProcessor.trafficReplyReceived(notReady, hasTrafficElements);
        else
        if(handler != null)
            handler.notifyTrafficUpdated();
    }

    /**
     * The identifier node holds the nav progress and the session value, while the cache contents
     * go beside it on the outer query node.
     */
    private void writeRecordIdentifier(DataNode2 datanode2)
    {
        DataNode2 identifierNode = new DataNode2("traffic-record-identifier");
        writeNavProgress(identifierNode);
        ResponseValues.putString(identifierNode, "value", parameters.getSessionValue());
        datanode2.addChild(identifierNode);
        writeCacheContents(datanode2);
    }

    private void writeNavProgress(DataNode2 datanode2)
    {
        // Nothing is written unless the trip has a route id and parameters exist.
        if(navTrip == null || navTrip.getRouteInfo() == null || navTrip.getRouteInfo().getRouteID() == null || parameters == null)
        {
            return;
        } else
        {
            DataNode2 progressNode = new DataNode2("nav-progress");
            // new String on the route id bytes decodes them with the platform default charset.
            ResponseValues.putString(progressNode, "route-id", new String(navTrip.getRouteInfo().getRouteID()));
            ResponseValues.putString(progressNode, "session-id", parameters.getSessionValue());
            LittleEndianLongs.writeLong(progressNode, "position", parameters.getPosition());
            ResponseValues.putString(progressNode, "state", parameters.getState());
            datanode2.addChild(progressNode);
            return;
        }
    }

    private void writeCacheContents(DataNode2 datanode2)
    {
        // navTrip must not be null here; with no route info, only an empty cache-contents node is
        // added.
        DataNode2 cacheNode = new DataNode2("cache-contents", datanode2);
        if(navTrip.getRouteInfo() != null)
        {
            // Each cached voice file name becomes a cache-item child, followed by a pronun-style
            // pair taken from the route options.
            for(Enumeration enumeration = ((NavRouteInfo)navTrip.getRouteInfo()).getVoiceFileNames(); enumeration.hasMoreElements(); (new DataNode2("cache-item", cacheNode)).putString("name", (String)enumeration.nextElement()));
            DataNode2 pairNode = new DataNode2("pair", cacheNode);
            pairNode.putString("key", "pronun-style");
            pairNode.putString("value", navTrip.getRouteParameters().getRouteOptions().getPronunStyle());
        }
    }

    @Override
    protected String buildQuery()
    {
        return "traffic-notify";
    }

    @Override
    public void onFailure(NetListener netlistener, NBException nbexception)
    {
        super.onFailure(netlistener, nbexception);
        // Failure and cancellation both report notReady as true and no traffic elements.
        notifyResult(true, false);
    }

    @Override
    public void onReply(NetListener netlistener, DataNode datanode)
    {
        // Replies for a destroyed trip are dropped without notifying anyone.
        if(navTrip.isDestroyed())
            return;
        for(Enumeration enumeration = datanode.getChildrenByName("file"); enumeration != null && enumeration.hasMoreElements();)
        {
            DataNode fileNode = (DataNode)enumeration.nextElement();
            // Only file nodes with both name and data are used.
            if(fileNode.hasAttribute("name") && fileNode.hasAttribute("data"))
            {
                String s = ResponseValues.getString(fileNode, "name");
                if(BuildConfig.DEBUG)
                    Debug.log((new StringBuilder()).append("Downloaded through traffic notify: ").append(s).toString(), Debug.DEBUG_SOURCE_TRAFFIC, Debug.DEBUG_LEVEL_INFORMATION);
                // A voice file already cached under that name is kept rather than replaced.
                if(navTrip.getRouteInfo().getVoiceFile(s) == null)
                {
                    byte data[] = fileNode.getAttribute("data");
                    ((NavRouteInfo)navTrip.getRouteInfo()).putVoiceFile(s, data);
                }
            }
        }

        // Traffic data is stored on the trip before notifyResult runs, so the receiver already
        // sees the new data when it is told.
        com.jalnetec.nb.internal.data.TrafficFlowData trafficflowdata = new com.jalnetec.nb.internal.data.TrafficFlowData(NodeUtils.getSingleChild(datanode, "traffic-record-identifier"), navTrip, null);
        ((RouteTrafficInformation)navTrip.getTrafficInfo()).setTrafficData(trafficflowdata);
        notifyResult(trafficflowdata.isReplyNotReady(), trafficflowdata.isTrafficDataPresent());
    }

    @Override
    public void attachQuery(DataNode2 datanode2)
    {
        writeRecordIdentifier(datanode2);
    }

    @Override
    public void onCancel(NetListener netlistener)
    {
        super.onCancel(netlistener);
        notifyResult(true, false);
    }
}

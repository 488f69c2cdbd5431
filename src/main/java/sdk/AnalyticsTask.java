/*
 * A network request with three steps: buildQuery names it, attachQuery writes the events, and
 * onReply parses the configuration before passing the reply on to the transaction listener. Every
 * network callback first runs the NetRequest handling through super and then forwards to the
 * listener, so the listener hears each event after the request has dealt with it. information is
 * the only state the reply fills, and getInformation reads it back once onReply has run.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.analytics.AnalyticsEvent;
import com.jalnetec.nb.analytics.AnalyticsInformation;
import com.jalnetec.nb.analytics.AnalyticsParameters;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;

import java.util.Vector;

/**
 * Uploads the analytics events of the parameters as an "analytics-events" query, one "event"
 * node per event holding its id, time, session and a child named after its type, and asks for
 * the analytics configuration. The configuration of the reply, or the parameters' own one when
 * the reply carries none, is kept for getInformation.
 */
class AnalyticsTask extends NetRequest {
    private AnalyticsParameters params;
    private TransactionListener listener;
    /**
     * Null until a reply parses. A reply whose configuration fails to parse leaves any earlier
     * value in place.
     */
    private AnalyticsInformation information;

    AnalyticsTask(AnalyticsParameters params, TransactionListener listener) {
        this.params = params;
        this.listener = listener;
    }

    AnalyticsInformation getInformation() {
        return information;
    }

    @Override
    protected String buildQuery() {
        return "analytics-events";
    }

    @Override
    public void attachQuery(DataNode2 query) {
        Vector events = params.getAnalyticsEvents();
        // A null event list writes no event nodes, but the config request below is still added.
        for (int i = 0; events != null && i < events.size(); i++) {
            AnalyticsEvent event = (AnalyticsEvent) events.elementAt(i);
            DataNode2 node = new DataNode2("event", query);
            IntAttributeCodec.writeInt(node, "id", event.getId());
            LittleEndianLongs.writeLong(node, "ts", event.getTimestamp());
            LittleEndianLongs.writeLong(node, "session-id", event.getSessionId());
            int type = event.getEventType();
            // Type 0, negative types and types at or past the end of EVENT_NAMES get no type
            // child. With five names, type 5 is skipped while types 1 to 4 are written.
            if (type > 0 && type < AnalyticsFacade.EVENT_NAMES.length) {
                new DataNode2(AnalyticsFacade.EVENT_NAMES[type], node);
            }
        }
        // Added after all events, however many there are, so every query asks for the
        // configuration.
        new DataNode2("want-analytics-config", query);
    }

    /**
     * A configuration that cannot be read is reported through onFailure with code 66.
     */
    @Override
    public void onReply(NetListener nl, DataNode reply) {
        try {
            // The assignment happens only when parsing succeeds.
            information = parseConfig(reply);
        } catch (Exception e) {
            onFailure(nl, new NBException(NBException.NE_INTERNAL_ERROR, e));
            // Returning here keeps the listener from getting onReply as well as onFailure for the
            // same reply.
            return;
        }
        listener.onReply(nl, reply);
    }

    private AnalyticsInformation parseConfig(DataNode reply) {
        // When the reply has no analytics-config child, the parameters' own configuration is
        // returned instead.
        DataNode config = NodeUtils.getSingleChild(reply, "analytics-config");
        if (config != null) {
            AnalyticsInformation info = new AnalyticsInformation();
            // Each setting is read on its own, so a reply may carry any subset. Absent settings
            // become 0 rather than keeping the parameters' values.
            info.setMaxHoldTime(readInt(config, "max-hold-time"));
            info.setMaxDataAge(readInt(config, "max-data-age"));
            info.setMaxRequestSize(readInt(config, "max-request-size"));
            info.setGoldEventsMaxHoldTime(readInt(config, "gold-events-max-hold-time"));
            info.setGoldEventPriority(readInt(config, "gold-events-priority"));
            info.setPOIPriority(readInt(config, "poi-events-priority"));
            info.setRouteTrackingPriority(readInt(config, "route-tracking-priority"));
            info.setGpsProbePriority(readInt(config, "gps-probes-priority"));
            info.setGpsProbeSampleRate(readInt(config, "gps-probes-sample-rate"));
            info.setFeedbackPriority(readInt(config, "feedback-priority"));
            info.setAppErrorPriority(readInt(config, "app-errors-priority"));
            info.setNavInvocationPriority(readInt(config, "nav-invocation-priority"));
            info.setCouponPriority(readInt(config, "coupon-priority"));
            info.setWifiProbePriority(readInt(config, "wifi-probes-priority"));
            info.setExtpoiPriority(readInt(config, "extpoi-priority"));
            info.setResultCode(readInt(config, "result-code"));
            return info;
        }
        return params.getConfig();
    }

    /**
     * A missing attribute reads as 0.
     */
    private static int readInt(DataNode node, String name) {
        // The long is cast to int, which keeps only its low 32 bits: 4294967297 reads as 1.
        return node.hasAttribute(name) ? (int) LittleEndianLongs.readLong(node, name) : 0;
    }

    @Override
    public void onSuccess(NetListener nl) {
        // super runs first so the request finishes its own handling before the listener is told.
        super.onSuccess(nl);
        listener.onSuccess(nl);
    }

    @Override
    public void onStatus(NetListener nl, int status) {
        super.onStatus(nl, status);
        listener.onStatus(nl, status);
    }

    @Override
    public void onFailure(NetListener nl, NBException e) {
        super.onFailure(nl, e);
        listener.onFailure(nl, e);
    }

    @Override
    public void onCancel(NetListener nl) {
        super.onCancel(nl);
        listener.onCancel(nl);
    }
}

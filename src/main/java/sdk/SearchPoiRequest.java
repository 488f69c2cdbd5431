/*
 * Wraps a POI search as a network request. attachQuery writes the search parameters into the
 * outgoing query node, and every network callback first runs the NetRequest behaviour and is then
 * passed to the TransactionListener. onReply checks the reply for an error before anything else,
 * and it records the search for analytics, when the client config allows, before the listener sees
 * the reply.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.DataPoint;
import com.jalnetec.nb.internal.data.SearchCodec;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.pal.gps.Position;

/**
 * Builds a "search" query from SearchParameters (position, box, iteration, filter, scheme and
 * language) and forwards every network callback to the transaction listener. A "search-error"
 * reply becomes a failure carrying its code.
 */
public class SearchPoiRequest extends NetRequest {
    protected SearchParameters searchParams;

    /**
     * Id of the search as recorded for analytics; 0 until a reply is recorded.
     */
    protected int searchId;

    private TransactionListener listener;

    SearchPoiRequest(SearchParameters params, TransactionListener listener) {
        this.searchParams = params;
        this.listener = listener;
    }

    public int getSearchId() {
        return searchId;
    }

    @Override
    protected String buildQuery() {
        return "search";
    }

    @Override
    public void attachQuery(DataNode2 dn) {
        Position p = searchParams.getPosition();
        // -999 in either coordinate marks an unset position, which is not written.
        if (p != null && p.getLatitude() != -999 && p.getLongitude() != -999) {
            dn.addChild(PositionCodec.positionToElement(p));
        }
        // A box is written only when both corners are set; a single corner on its own is dropped.
        if (searchParams.getTopLeftBoundaryPoint() != null
                && searchParams.getBottomRightBoundaryPoint() != null) {
            DataNode2 box = new DataNode2("box", dn);
            box.addChild(DataPoint.createTPS(searchParams.getTopLeftBoundaryPoint()));
            box.addChild(DataPoint.createTPS(searchParams.getBottomRightBoundaryPoint()));
        }
        DataNode2 iterationCmd = new DataNode2("iter-command", dn);
        // The iteration state is cast to byte[], so any other type throws ClassCastException.
        iterationCmd.putBytes("state", (byte[]) searchParams.getIterationState());
        // Any iteration command other than SEARCH_NEXT or SEARCH_PREV is sent as "start".
        String command = "start";
        if (searchParams.getIterationCommand() == SearchParameters.SEARCH_NEXT) {
            command = "next";
        } else if (searchParams.getIterationCommand() == SearchParameters.SEARCH_PREV) {
            command = "prev";
        }
        ResponseValues.putString(iterationCmd, "command", command);
        IntAttributeCodec.writeInt(iterationCmd, "number", searchParams.getDesiredResultCount());
        if (searchParams.getSearchFilter() != null) {
            dn.addChild(SearchCodec.searchFilterToElement(searchParams.getSearchFilter()));
        }
        // The scheme is always written, while the filter, language and position are optional.
        ResponseValues.putString(dn, "scheme", searchParams.getScheme());
        if (searchParams.getLanguage() != null) {
            ResponseValues.putString(dn, "language", searchParams.getLanguage());
        }
    }

    @Override
    public void onSuccess(NetListener nl) {
        super.onSuccess(nl);
        // Each callback calls super first, so NetRequest's own handling finishes before the
        // listener is notified.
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
    public void onReply(NetListener nl, DataNode response) {
        DataNode node = NodeUtils.getSingleChild(response, "search-error");
        if (node != null) {
            // The error code is read as a long and cast to int; calling onFailure here forwards
            // the failure to the listener, which then gets no onReply.
            onFailure(nl, new NBException((int) LittleEndianLongs.readLong(node, "code")));
        } else {
            // feature 14 enables search analytics
            if (NBInternal.getInstance().getClientConfig().isEnabled(14)) {
                // Recording before listener.onReply lets the listener read getSearchId for this
                // reply.
                searchId = AnalyticsFacade.recordSearch(searchParams);
            }
            listener.onReply(nl, response);
        }
    }

    @Override
    public void onCancel(NetListener nl) {
        super.onCancel(nl);
        listener.onCancel(nl);
    }
}

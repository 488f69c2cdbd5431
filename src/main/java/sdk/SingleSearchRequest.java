/*
 * Builds and sends a POI "search" request whose body depends on one of three request types fixed
 * at construction, then handles the reply. attachQuery picks a builder, and each builder first
 * calls addPositionParams, addBoundaryBox and addIterationParams in that order before adding
 * filter, scheme, language and type-specific children. A static cookie shared by every instance
 * carries the last search cookie from any reply into later along-route and premium requests.
 * onReply updates that cookie, records analytics when the client enables it, and routes a
 * search-error reply to onFailure instead of the listener.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.DataPoint;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.data.PoiParser;
import com.jalnetec.nb.internal.data.SearchCodec;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.Cookie;
import com.jalnetec.nb.search.singlesearch.SingleSearchParameters;
import com.jalnetec.pal.gps.Position;

import java.util.Vector;

public class SingleSearchRequest extends SearchPoiRequest {

	/**
	 * Selects the query builder in attachQuery: 1 uses addBoundingBox, 2 addPosition and 3
	 * addIterationCommand; the constructor rejects any other value.
	 */
	public final static int TYPE_ALONG_ROUTE = 1;
    public final static int TYPE_BASIC = 2;
    public final static int TYPE_PREMIUM = 3;
    
    protected SingleSearchParameters searchParameters;

    /**
     * Static, so one cookie is shared by all instances; it is replaced only when a reply carries a
     * new one.
     */
    static Cookie lastCookie = null;
    private int requestType;
    private TransactionListener listener;
    private volatile boolean cancelled;

    public SingleSearchRequest(SingleSearchParameters param,
            TransactionListener listener, int requestType) {
        super(param, listener);
        // Rejecting other values here means the default branch in attachQuery is never taken for a
        // constructed instance.
        if (requestType != TYPE_PREMIUM && requestType != TYPE_ALONG_ROUTE && requestType != TYPE_BASIC) 
            throw new IllegalArgumentException("request type parameter is invalid");
        this.searchParameters = param;
        this.requestType = requestType;
        this.listener = listener;
    }

    private static void setLastCookie(Cookie lastCookie) {
        SingleSearchRequest.lastCookie = lastCookie;
    }

    @Override
    protected String buildQuery() {
        return "search";
    }

    /**
     * Used for TYPE_BASIC. Writes the shared position, box and iteration children, the optional
     * filter, the scheme and the optional language, but no route, premium placement or cookie.
     */
    private void addPosition(DataNode2 dn) {
        addPositionParams(dn);
        addBoundaryBox(dn);
        addIterationParams(dn);

        if (searchParameters.getSearchFilter() != null) {
            dn.addChild(SearchCodec.searchFilterToElement(searchParameters
                    .getSearchFilter()));
        }
        ResponseValues.putString(dn, "scheme",
                searchParameters.getScheme());
        if (searchParameters.getLanguage() != null) {
            ResponseValues.putString(dn, "language",
                    searchParameters.getLanguage());
        }
    }

    /**
     * Used for TYPE_ALONG_ROUTE; extends the basic body with route data, premium placement and the
     * stored cookie.
     */
    private void addBoundingBox(DataNode2 dn) {
        addPositionParams(dn);
        addBoundaryBox(dn);
        addIterationParams(dn);

        if (searchParameters.getSearchFilter() != null) {
            dn.addChild(SearchCodec.searchFilterToElement(searchParameters
                    .getSearchFilter()));
        }
        ResponseValues.putString(dn, "scheme",
                searchParameters.getScheme());

        byte[] routeID = searchParameters.getRouteID();
        // Without a route ID, no route element is written at all. With search source 2, the ID
        // goes into a route-corridor child together with the distance and a width that is left out
        // when zero. Any other source puts route-id directly on the request node.
        if (routeID != null) {
            if (searchParameters.getSearchSource() == 2) {
                DataNode2 rc = new DataNode2("route-corridor", dn);
                rc.putBytes("route-id", routeID);
                LittleEndianLongs.writeLong(rc, "distance", searchParameters
                        .getDistance());
                if (searchParameters.getWidth() != 0) {
                    LittleEndianLongs.writeLong(rc, "width",
                            searchParameters.getWidth());
                }
                // logging
                if (BuildConfig.QA_LOGGING) {
                    // QA logging only: gathers the values of all filter pairs keyed "category" for
                    // the along-route log entry, with 0 pairs when there is no filter.
                    Vector categories = new Vector();
                    int filterCount = searchParameters.getSearchFilter() != null
                            ? searchParameters.getSearchFilter().getFilterCount() : 0;
                    for (int i = 0; i < filterCount; i++) {
                        Pair p = searchParameters.getSearchFilter().getSearchPair(i);
                        String key = p.getKey();
                        if (key.equals("category")) {
                            categories.addElement(p.getValue());
                        }
                    }
                    NBQALogger.logPOISearchAlongRoute(searchParameters
                            .getPosition().getLatitude(), searchParameters
                            .getPosition().getLongitude(), searchParameters
                            .getDistance(), searchParameters.getWidth(), "",
                            searchParameters.getScheme(), searchParameters
                                    .getDesiredResultCount(), categories);
                }
            } else {
                dn.putBytes("route-id", routeID);
            }
        }
        if (searchParameters.getLanguage() != null) {
            ResponseValues.putString(dn, "language",
                    searchParameters.getLanguage());
        }
        // Premium placement is requested with any ad pairs as children. The image child needs a
        // non-null format and both dimensions above zero, so a width of 0 drops it.
        if (searchParameters.wantPremium()) {
            DataNode2 npc = new DataNode2("want-premium-placement", dn);
            if (searchParameters.getAdPairs() != null
                    && searchParameters.getAdPairs().size() > 0) {
                Vector pairs = searchParameters.getAdPairs();
                for (int i = 0; i < pairs.size(); i++) {
                    Pair p = (Pair) pairs.elementAt(i);
                    npc.addChild(SearchCodec.pairToElement(p));
                }
            }
            if (searchParameters.getFormat() != null
                    && searchParameters.getImageWidth() > 0
                    && searchParameters.getImageHeight() > 0) {
                DataNode2 image = new DataNode2("image", npc);
                ResponseValues.putString(image, "format", searchParameters
                        .getFormat());
                IntAttributeCodec.writeInt(image, "width", searchParameters
                        .getImageWidth());
                IntAttributeCodec.writeInt(image, "height", searchParameters
                        .getImageHeight());
            }
        }
        // Details-data searches never send the stored cookie, and nothing is sent before the first
        // reply that carried one.
        if (lastCookie != null && !searchParameters.wantDetailsData()) {
            PoiParser.writeCookie(dn, lastCookie, "search-cookie");
        }
    }

    /**
     * Used for TYPE_PREMIUM; builds the same body as addBoundingBox without any route data.
     */
    private void addIterationCommand(DataNode2 dn) {
        addPositionParams(dn);
        addBoundaryBox(dn);
        addIterationParams(dn);

        if (searchParameters.getSearchFilter() != null) {
            dn.addChild(SearchCodec.searchFilterToElement(searchParameters
                    .getSearchFilter()));
        }
        ResponseValues.putString(dn, "scheme",
                searchParameters.getScheme());
        if (searchParameters.getLanguage() != null) {
            ResponseValues.putString(dn, "language",
                    searchParameters.getLanguage());
        }
        if (searchParameters.wantPremium()) {
            DataNode2 npc = new DataNode2("want-premium-placement", dn);
            if (searchParameters.getAdPairs() != null
                    && searchParameters.getAdPairs().size() > 0) {
                Vector pairs = searchParameters.getAdPairs();
                for (int i = 0; i < pairs.size(); i++) {
                    Pair p = (Pair) pairs.elementAt(i);
                    npc.addChild(SearchCodec.pairToElement(p));
                }
            }
            if (searchParameters.getFormat() != null
                    && searchParameters.getImageWidth() > 0
                    && searchParameters.getImageHeight() > 0) {
                DataNode2 image = new DataNode2("image", npc);
                ResponseValues.putString(image, "format", searchParameters
                        .getFormat());
                IntAttributeCodec.writeInt(image, "width", searchParameters
                        .getImageWidth());
                IntAttributeCodec.writeInt(image, "height", searchParameters
                        .getImageHeight());
            }
        }
        if (lastCookie != null && !searchParameters.wantDetailsData()) {
            PoiParser.writeCookie(dn, lastCookie, "search-cookie");
        }
    }

    private void addPositionParams(DataNode2 dn) {
        Position p = searchParameters.getPosition();

        // If either coordinate equals -999, the method returns early, so neither the position nor
        // the directed element is written.
        if (p.getLatitude() == -999 || p.getLongitude() == -999)
            return;
        dn.addChild(PositionCodec.positionToElement(p));
        // The directed marker needs position type 2 and is skipped for search source 2, the same
        // source that produces a route corridor.
        if (p.getPositionType() == 2
                && searchParameters.getSearchSource() != 2) {
            DataNode2 directed = new DataNode2("directed");
            dn.addChild(directed);
        }
    }

    private void addBoundaryBox(DataNode2 dn) {
        // Both corners must be set; with one missing, no box element is written. The top-left
        // point is added before the bottom-right.
        if (searchParameters.getTopLeftBoundaryPoint() != null
                && searchParameters.getBottomRightBoundaryPoint() != null) {
            DataNode2 box = new DataNode2("box");
            dn.addChild(box);
            box.addChild(DataPoint.createTPS(
                    searchParameters.getTopLeftBoundaryPoint()));
            box.addChild(DataPoint.createTPS(
                    searchParameters.getBottomRightBoundaryPoint()));
        }
    }

    private void addIterationParams(DataNode2 dn) {
        DataNode2 iterationCmd = new DataNode2("iter-command");
        dn.addChild(iterationCmd);
        iterationCmd.putBytes("state", 
                (byte[]) searchParameters.getIterationState());
        // Maps the iteration command to text: 2 gives "next", 3 gives "prev", and any other value,
        // such as 1 or 0, falls back to "start".
        String command = "start";
        if (searchParameters.getIterationCommand() == 2) {
            command = "next";
        } else if (searchParameters.getIterationCommand() == 3) {
            command = "prev";
        }
        ResponseValues.putString(iterationCmd, "command", command);
        // The desired result count goes into the same iter-command element as the state and
        // command.
        IntAttributeCodec.writeInt(iterationCmd, "number", searchParameters
                .getDesiredResultCount());
    }

    @Override
    public void onReply(NetListener connectionMgr, DataNode response) {
        // A reply without a search cookie keeps the previous static cookie rather than clearing
        // it.
        Cookie cookie = PoiParser.parseCookie(response, "search-cookie");
        if (cookie != null) setLastCookie(cookie);
        // feature 14 enables search analytics
        if (NBInternal.getInstance().getClientConfig().isEnabled(14)) {
            // The event cookie is stored even when it is null, and the result of recordSearch sets
            // the inherited searchId.
            cookie = PoiParser.parseCookie(response, "search-event-cookie");
            searchParameters.setSearchEventCookie(cookie);
            searchId = AnalyticsFacade.recordSearch(searchParameters);
        }
        DataNode node = NodeUtils.getSingleChild(response, "search-error");
        // A search-error child turns the reply into a failure: its code is read as a long, cast to
        // int for NBException, and passed through this.onFailure, so listener.onReply is not
        // called.
        if (node != null) {
            NBException ex = new NBException((int)LittleEndianLongs
                    .readLong(node, "code"));
            this.onFailure(connectionMgr, ex);
        } else {
            listener.onReply(connectionMgr, response);
        }
    }

    @Override
    public void attachQuery(DataNode2 dn) {
        switch (requestType) {
        case TYPE_ALONG_ROUTE:
            addBoundingBox(dn);
            break;
        case TYPE_BASIC:
            addPosition(dn);
            break;
        case TYPE_PREMIUM:
            addIterationCommand(dn);
            break;
        default:
            break;
        }
    }

    /**
     * The flag is set whatever super.start (the cancel) returns.
     */
    @Override
    public boolean start() {
        boolean ret = super.start();
        cancelled = true;
        return ret;
    }

    public String getKeyword() {
        return searchParameters.getKeyword();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public SingleSearchParameters getSearchParameters() {
        return searchParameters;
    }

}

/*
 * A worker thread that takes map tiles from a MapTileQueue one at a time, builds each tile's URL
 * from its source's template, downloads the body over the handler's HTTP connection and reports
 * the bytes or the failure to the tile's MapTileHandlerImpl. The stopped flag is shared by run,
 * cancel and the lifecycle shutdown. run checks it after taking a tile, after connecting and after
 * reading, and it reports exceptions only while the flag is still false. Package callers can read
 * lastActivity and tile to see how long the current download has been running and which tile it
 * is; lastActivity is -1 while idle. The queue's active count is raised when run starts and
 * lowered when the loop ends.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.GlobalLifeCycleListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.network.HashUtil;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileInformation;
import com.jalnetec.nb.maptile.MapTileSourceInformation;
import com.jalnetec.pal.network.HttpResponseException;
import com.jalnetec.pal.network.IHttpConnection;
import com.jalnetec.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class TileDownloader extends Thread implements GlobalLifeCycleListener {

    /**
     * Placeholders that buildTileUrl substitutes into a source's URL template. When the quadkey
     * token is present, it is used instead of the x, y and z tokens.
     */
    private static final String TOKEN_QUADKEY = "$q";

    private static final String TOKEN_X = "$x";

    private static final String TOKEN_Y = "$y";

    private static final String TOKEN_Z = "$z";

    private static final String TOKEN_SIZE = "$sz";

    private static final String TOKEN_FORMAT = "$fmt";

    private static final String TOKEN_RESOLUTION = "$res";

    private static final String TOKEN_LOCALE = "$loc";

    private static final String TOKEN_VERSION = "$v";

    private static final String TOKEN_USER = "$user";

    /**
     * Volatile because cancel and the lifecycle shutdown set it from other threads while run polls
     * it.
     */
    private volatile boolean stopped;

    /**
     * -1 while idle or waiting on the queue; otherwise the System.currentTimeMillis time of the
     * last download step.
     */
    private volatile long lastActivity = -1;

    /**
     * One shared zero-length body, delivered when there is no content-length or when the content
     * check rejects the data.
     */
    private static byte[] EMPTY_BYTES = new byte[0];

    private MapTileQueue tileSource;

    /**
     * The tile being downloaded, or null between downloads because the finally block clears it.
     */
    MapTile tile;

    public TileDownloader(MapTileQueue tileSource) {
        stopped = false;
        this.tileSource = tileSource;
        // Registering here lets onLifeCycleEvent stop both this thread and its queue.
        NBInternal.getInstance().addLifeCycleListener(this);
    }

    /**
     * Returns null for any type other than the three route selector types; buildTileUrl only calls
     * it after isRouteSelector has accepted the type.
     */
    private MapTileSourceInformation selectSourceInfo(String tileType, MapTileSourceManager sourceMgr) {
        MapTileSourceInformation msi = null;
        if (tileType.equals("routeselector1")) {
            msi = sourceMgr.getRouteSelector1();
        }
        else if (tileType.equals("routeselector2")) {
            msi = sourceMgr.getRouteSelector2();
        }
        else if (tileType.equals("routeselector3")) {
            msi = sourceMgr.getRouteSelector3();
        }
        
        return msi;
    }

    /**
     * Picks the source for the tile type, then fills in the template tokens. Satellite and hybrid
     * fall back to the base map source when none is configured. Route types append hashed route
     * ids, and custom and auto pin types take their source from the tile itself. Example: template
     * ".../$z/$x/$y.$fmt" with x=3, y=5, z=4 and format png becomes ".../4/3/5.png".
     */
    String buildTileUrl(MapTile tile) {
        String urlTemplate = "";
        MapTileSourceManager sourceMgr = ((MapTileHandlerImpl) tile.getHandler()).getUrlHandler();
        MapTileSourceInformation msi = null;
        if (tile.getType() == "base_map") {
            msi = sourceMgr.getBaseMap();
            urlTemplate = msi.getUrl();
        }
        else if (tile.getType() == "traffic") {
            msi = sourceMgr.getTraffic();
            urlTemplate = msi.getUrl();
        }
        else if (tile.getType() == "route") {
            msi = sourceMgr.getRoute();
            urlTemplate = msi.getUrl();
            // Each route's color is appended only together with that route's id, as rid1/rc1 and
            // rid2/rc2.
            urlTemplate = appendRouteParams(urlTemplate, tile.getRouteId(), tile.getRouteColor(), "rid1", "rc1");
            urlTemplate = appendRouteParams(urlTemplate, tile.getRouteId2(), tile.getRouteColor2(), "rid2", "rc2");
        }
        else if (isRouteSelector(tile.getType())) {
            msi = selectSourceInfo(tile.getType(), sourceMgr);
            urlTemplate = msi.getUrl();
            urlTemplate = appendHashParam(urlTemplate, tile.getRouteId(), "rid1");
            urlTemplate = appendHashParam(urlTemplate, tile.getRouteId2(), "rid2");
            urlTemplate = appendHashParam(urlTemplate, tile.getRouteId3(), "rid3");
        }
        else if (tile.getType() == "satellite") {
            msi = sourceMgr.getSatellite();
            if (msi == null) {
                msi = sourceMgr.getBaseMap();
            }
            urlTemplate = msi.getUrl();
        }
        else if (tile.getType() == "hybrid") {
            msi = sourceMgr.getHybrid();
            if (msi == null) {
                msi = sourceMgr.getBaseMap();
            }
            urlTemplate = msi.getUrl();
        }
        else if (tile.getType() == "custom_base_map" || tile.getType() == "custom_overlay_map"
                || tile.getType() == "auto_pin") {
            msi = tile.getMapTileSourceInformation();
            urlTemplate = msi.getUrl();
        }
        
        // With a quadkey template, any x, y and z tokens are left in place.
        if (urlTemplate.indexOf(TOKEN_QUADKEY) != -1) {
            urlTemplate = replaceToken(urlTemplate, TOKEN_QUADKEY, tile.toQuadKey());
        }
        else {
            urlTemplate = replaceToken(urlTemplate, TOKEN_X, tile.getX());
            urlTemplate = replaceToken(urlTemplate, TOKEN_Y, tile.getY());
            urlTemplate = replaceToken(urlTemplate, TOKEN_Z, tile.getZ());
        }
        urlTemplate = replaceToken(urlTemplate, TOKEN_SIZE, tile.getSize());
        urlTemplate = replaceToken(urlTemplate, TOKEN_SIZE, tile.getSize());
        urlTemplate = replaceToken(urlTemplate, TOKEN_FORMAT, tile.getFormat());
        urlTemplate = replaceToken(urlTemplate, TOKEN_RESOLUTION, tile.getResolution());
        urlTemplate = replaceToken(urlTemplate, TOKEN_LOCALE, tile.getLocale());
        urlTemplate = replaceToken(urlTemplate, TOKEN_VERSION, 
                tile.getVersion() == null ? msi.getGeneration() : tile.getVersion());
        urlTemplate = replaceToken(urlTemplate, TOKEN_USER, tile.getUserParameter());

        Debug.log(urlTemplate, Debug.DEBUG_SOURCE_MAP, Debug.DEBUG_LEVEL_INFORMATION);

        //requesting alternative source?
        String specialUrlParam= 
            NBInternal.getInstance().getClientConfig().getProperty(26);
        // A non-empty client property is appended as a raw "&" parameter, and only for sources
        // marked internal. A null source counts as not internal.
        if(!StringUtil.stringEmpty(specialUrlParam)) {
            //check type of source
            boolean internalSource= msi == null ? false : msi.isInternalSource();
            if(internalSource) {
                StringBuffer sb= new StringBuffer(urlTemplate);
                sb.append("&").append(specialUrlParam);
                urlTemplate= sb.toString();
            }
        }
       
        return urlTemplate;
    }

    private String replaceToken(String urlTemplate, String token, int value) {
        return replaceToken(urlTemplate, token, String.valueOf(value));
    }

    /**
     * Replaces only the first occurrence and returns the template unchanged when the token is
     * missing. Example: ("a$xb$x", "$x", "7") gives "a7b$x".
     */
    private String replaceToken(String urlTemplate, String token, String value) {
        StringBuffer sb = new StringBuffer();
        int index = urlTemplate.indexOf(token);
        if (index != -1) {
            sb.append(urlTemplate.substring(0, index) + value);
            urlTemplate = urlTemplate.substring(index + token.length());
        }
        sb.append(urlTemplate);
        return sb.toString();
    }

    private boolean isRouteSelector(String type) {
        return type.equals("routeselector1") || type.equals("routeselector2") || type.equals("routeselector3");
    }

    /**
     * Adds "&param=" plus the hashed route id, or nothing when the id is null or empty.
     */
    private String appendHashParam(String url, byte[] routeId, String param) {
        if (routeId != null && routeId.length > 0) {
            url = new StringBuffer(url).append("&").append(param).append("=").append(
                    new String(HashUtil.encode(routeId))).toString();
        }
        return url;
    }

    /**
     * Example: a non-empty id with color "ff0000" adds "&rid1=<hashed id>&rc1=ff0000". A null or
     * empty id adds nothing, not even the color.
     */
    private String appendRouteParams(String url, byte[] routeId, String routeColor, String idParamName,
            String colorParamName) {
        if (routeId != null && routeId.length > 0) {
            StringBuffer paramBuf = new StringBuffer(url).append("&").append(idParamName).append("=").append(
                    new String(HashUtil.encode(routeId)));
            if (routeColor != null && !routeColor.equals("")) {
                paramBuf.append("&").append(colorParamName).append("=").append(routeColor);
            }
            url = paramBuf.toString();
        }
        return url;
    }

    // compares the leading bytes against the PNG signature
    private boolean looksLikePng(byte[] imageData) {
        return imageData != null && imageData.length >= 4 && (
                imageData[0] == 137 ||
                imageData[1] == 80 ||
                imageData[2] == 78 ||
                imageData[3] == 71);
    }

    /**
     * Reads exactly length bytes in chunks of up to 8192. For length 20000 that is reads of 8192,
     * 8192 and 3616. A stream that ends early throws EOFException, and a negative length throws
     * IOException before any read.
     */
    private static byte[] readBody(DataInputStream dis, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid content length: " + length);
        }
        byte[] buf = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buf.length));
        int remaining = length;
        while (remaining > 0) {
            int n = dis.read(buf, 0, Math.min(buf.length, remaining));
            if (n == -1) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Unlike cancel, this does not interrupt the thread. The loop exits at its next check of
     * stopped.
     */
    private void shutdown() {
        stopped = true;
        tileSource.shutdown();
    }

    long getLastActivity() {
        return lastActivity;
    }

    MapTile getCurrentTile() {
        return tile;
    }

    /**
     * Interrupting lets a blocked takeNext or read return. Any exception from interrupt is
     * ignored, and calls made after the thread has stopped do nothing.
     */
    void cancel() {
        if (!stopped) {
            stopped = true;
            try {
                interrupt();
            }
            catch (Exception ex) {
            }
        }
    }

    @Override
    public void onLifeCycleEvent(short event) {
        if (event == 1) {
            shutdown();
        }
    }

    @Override
    public void run() {
        tileSource.incrementActiveCount();
        while (!stopped) {
            IHttpConnection in = null;
            DataInputStream dis = null;
            // make sure activity time is reset before we block for a potentially long time on the
            // queue below
            lastActivity = -1;
            tile = tileSource.takeNext();
            // A tile taken after a stop is dropped without any callback to its handler.
            if (stopped) {
                break;
            }
            // Null tiles and tiles without a handler are skipped, so the catch blocks below always
            // have a handler.
            if (tile == null || tile.getHandler() == null) {
                continue;
            }
            lastActivity = System.currentTimeMillis();
            DebugLog.logFlaggedInfo(Debug.DEBUG_SOURCE_MAPTILE, "Getting tile ("+tile.getMapKey()+")"
                    +" for downloading");
            MapTileHandlerImpl handler = (MapTileHandlerImpl) tile.getHandler();
            try {
                in = handler.getConnectionHandler().openHttpConnection(new ConnectionConfig(this));
                // continue inside try still runs the finally block, which closes the connection
                // before the loop condition ends the thread.
                if (stopped) 
                	continue;
                lastActivity = System.currentTimeMillis();
                dis = new DataInputStream(in.openInputStream());
                lastActivity = System.currentTimeMillis();
                byte[] result;
                String s = in.getHeaderField("content-length");
                if (s != null) {
                    // A non-numeric header makes parseInt throw NumberFormatException. The generic
                    // catch reports it as a tile failure.
                    result = readBody(dis, Integer.parseInt(s));
                }
                else {
                    // no content length: deliver an empty tile
                    result = EMPTY_BYTES;
                }
                DebugLog.logFlaggedInfo(Debug.DEBUG_SOURCE_MAPTILE, "Downloading tile ("+tile.getMapKey()+")"
                        +" complete");
                if (stopped) 
                	continue;
                // Cleared before the handler callback, so time spent in onMapTileLoaded is not
                // counted as download activity.
                lastActivity = -1;
             
                // discard responses whose content does not match the requested format,
                // except for custom and auto pin tiles
                if(tile.getType()!="custom_base_map"
                        && tile.getType()!="custom_overlay_map"
                        && tile.getType()!="auto_pin") {
                    if(tile.getFormat().equals("png") && !looksLikePng(result)) {
                        result = EMPTY_BYTES;
                    }
                    else if(tile.getFormat().equals("jpg") && looksLikePng(result)) {
                        result = EMPTY_BYTES;
                    }
                }
                
                handler.onMapTileLoaded(
                        new MapTileInformation(tile, result));

                if (BuildConfig.QA_LOGGING) {
                    NBQALogger.logRasterTileReply(tile, result.length,
                            (byte) 0);
                }
            }
            catch (HttpResponseException e) {
                // Errors raised after a stop are swallowed, so the handler is never told about a
                // cancelled download.
                if (!stopped) {
                    // The HTTP status is translated into an NBException code, and the tile is
                    // attached to the exception.
                    NBException ne = new NBException(NBException.translateHttpStatusErrorCode(
                            e.getHttpResponseCode()), e.getMessage(), tile);
                    handler.onMapTileFailed(tile, ne);

                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }

                    if (BuildConfig.QA_LOGGING) {
                        NBQALogger.logRasterTileReply(tile, 0, 
                                (byte) 1);
                    }
                }
            }
            catch (IOException e) {
                if (!stopped) {
                    handler.onMapTileFailed(tile, e);

                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                    if (BuildConfig.QA_LOGGING) {
                        NBQALogger.logRasterTileReply(tile, 0, 
                                (byte) 1);
                    }
                }
            }
            catch (Exception e) {
                if (!stopped) {
                    handler.onMapTileFailed(tile, e);
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                    if (BuildConfig.QA_LOGGING) {
                        NBQALogger.logRasterTileReply(tile, 0, 
                                (byte) 1);
                    }
                }
            }
            finally {
                if (dis != null)
                    try {
                        dis.close();
                    }
                    catch (Exception ioe) {
                        // oh well, we tried to close the stream
                    }
                if (in != null)
                    try {
                        in.close();
                    }
                    catch (IOException ioe) {
                        // oh well, we tried to close the connection
                    }
                // Cleared on every path, so getCurrentTile returns null while the thread waits for
                // the next tile.
                tile = null;
            }
        }
        // Reached only after the loop exits because stopped was set.
        tileSource.decrementActiveCount();
    }
}

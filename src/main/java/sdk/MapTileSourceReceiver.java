package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.maptile.MapTileSourceInformation;

import java.util.Enumeration;

/**
 * Queries the server for map tile source information. 
 * 
 */

public class MapTileSourceReceiver extends NetRequest 
{
    /**
     * Receives every status, success, failure, cancel and reply callback forwarded from this
     * handler.
     */
    private TransactionListener    requestHandler = null;
    /**
     * Receives each parsed or stored tile source; the same object as requestHandler.
     */
    private MapTileSourceManager mapTileSink = null;


    /**
     * Constructor.
     * 
     * @param requestHandler The requesting NB processor.
     */

    public MapTileSourceReceiver(MapTileSourceManager requestHandler)
    {
        // One manager serves both roles, so it must implement TransactionListener and accept tile
        // sources.
        this.requestHandler = requestHandler;
        this.mapTileSink = requestHandler;	    	    
    }

    /**
     * Null sources are skipped, so the sink only ever receives non-null information.
     */
    private void forwardSource(MapTileSourceInformation inf) 
    {
    	if (inf != null)
    	{
    		mapTileSink.onTileSourceReceived(inf);    		    		
    	}    	
    }
    
    /**
     * Pushes whatever the local store holds for each known type, so the sink has sources before
     * the server replies.
     */
    private void forwardStoredSources() 
    {
    	MapTileSourceStore db = MapTileSourceStore.getInstance();
    	forwardSource(db.getSource("base_map"));
    	forwardSource(db.getSource("traffic"));    	
    	forwardSource(db.getSource("route"));
    	forwardSource(db.getSource("satellite"));    	
    	forwardSource(db.getSource("hybrid"));
    	forwardSource(db.getSource("routeselector1"));
    	forwardSource(db.getSource("routeselector2"));
    	forwardSource(db.getSource("routeselector3"));
    }
    
    /**
     * Query header/element string. 
     * 
     * @see NetRequest#buildQuery()
     */
    
    @Override
    protected String buildQuery()
    {
        return "maptile-source";
    }

    /**
     * Query success. 
     * 
     * @see NetRequest#onSuccess(NetListener) 
     */  

    @Override
    public void onSuccess(NetListener request)
    {
        super.onSuccess(request);
        requestHandler .onSuccess(request);    		
    }

    /**
     * Query status.
     * 
     * @param request Calling query.
     * @param status Status code.  
     * 
     * @see NetRequest#onStatus(NetListener,int)
     */

    @Override
    public void onStatus(NetListener request, int status)
    {
        super.onStatus(request, status);
        requestHandler .onStatus(request, status);    		
    }

    /**
     * Query failed.
     * 
     * @param request Calling query.
     * @param error Reason for failure. 
     * 
     * @see NetRequest#onFailure(NetListener,NBException)
     */
    
    @Override
    public void onFailure(NetListener request, NBException error)
    {
        super.onFailure(request, error);
        requestHandler .onFailure(request, error);    		
    }

    /**
     * Query complete.
     * 
     * @param request Calling query.
     * @param response Query results. 
     * 
     * @see NetRequest#onReply(NetListener,DataNode)
     */

    @Override
    public void onReply(NetListener request, DataNode response)
    {	
    	MapTileSourceInformation inf = null;

    	// Each maptile-source element can carry several url-args-template children, and each child
    	// becomes its own tile source.
    	Enumeration mapTileSources = response.getChildrenByName("maptile-source");
    	while (mapTileSources.hasMoreElements()) {
			DataNode mts = (DataNode)mapTileSources.nextElement();
			boolean isExtended = (NodeUtils.getSingleChild(mts, "internal-source") != null);
    		
    		DataNode urlNode =  NodeUtils.getSingleChild(mts, "url");
    		// A missing url element yields an empty base URL, so each template URL is just the
    		// template text.
    		String url = (urlNode != null) ? ResponseValues.getStringOrEmpty(urlNode, "value") : "";
    		
    		// Host part of the url, without scheme and port
    		String host = url;
    		int cutAt = url.indexOf("//");
    		if (cutAt != -1) {
    			host = url.substring(cutAt + 2);
    		}
    		
    		cutAt = host.indexOf(':');
    		if (cutAt != -1) {
    			host = host.substring(0, cutAt);
    		}
    		
    		String generation = ResponseValues.getStringOrEmpty(mts, "gen");
    		String projection = ResponseValues.getStringOrEmpty(mts, "projection");
    		
			Enumeration templates = mts.getChildrenByName("url-args-template");
			while(templates.hasMoreElements()) {
				DataNode template = (DataNode)templates.nextElement();
				String templateUrl = url + ResponseValues.getString(template, "template");
		
				// Absent zoom, cache-id and tile-size attributes default to 0; present values are
				// narrowed from long to int.
				int min = 0;
				if(template.hasAttribute("min-zoom")) {
					min = (int)LongCodec.readLong(template, "min-zoom");
				}
				int max = 0;
				if(template.hasAttribute("max-zoom")) {
					max = (int)LongCodec.readLong(template, "max-zoom");
				}
				int cache = 0;
				if(template.hasAttribute("cache-id")) {
					cache = (int)LongCodec.readLong(template, "cache-id");
				}
				int tileSize = 0;
				if(template.hasAttribute("tile-size")) {
					tileSize = (int)LongCodec.readLong(template, "tile-size");
				}
				String tileStoreTemplate = "";
				
				// If feature tile store enabled, the data must contain tile store template
				if(NBInternal.getInstance().isFeatureEnabled(38)) {
					if(!template.hasAttribute("tile-store-template")) {
						onFailure(request, new NBException(NBException.NE_TPS_INTERNAL_ERROR,
								"Server reply doesn't contain /'tile-store-template/' element."));
						return;
					}
					tileStoreTemplate = ResponseValues.getString(template, "tile-store-template");
				}
				
				inf = new MapTileSourceInformation(ResponseValues.getString(template, "type"), templateUrl, tileStoreTemplate,
									generation, projection, isExtended, min, max, cache, "", "", tileSize);
	    		mapTileSink.onTileSourceReceived(inf);    		    		  
				
			}						

		}    	
		requestHandler.onReply(this, response);
    }

    /**
     * Attaches local map information to the DataNode containing the query.
     * 
	 * @see NetRequest#attachQuery(DataNode2)
	 */
	
    @Override
    public void attachQuery(DataNode2 element)
    {
    	// Request logging only happens in QA builds.
    	if(BuildConfig.QA_LOGGING == true) {
    		NBQALogger.logDTSRequest();
    	}
    	// Add extended offer only if the corresponding feature flag is enabled
    	if(NBInternal.getInstance().isFeatureEnabled(23)) {
  
        	LongCodec.putLong(element, "screen-width", NBInternal.getInstance().getIntProperty(28));
        	LongCodec.putLong(element, "screen-height", NBInternal.getInstance().getIntProperty(29));
        	LongCodec.putLong(element, "screen-resolution", NBInternal.getInstance().getIntProperty(30));

        	IClientConfig cc = NBInternal.getInstance().getClientConfig();
        	// Without a client config, the language falls back to "en-US".
        	String language = (cc != null) ? cc.getProperty(31)	: "en-US";
        	element.putString("language", language);
    	
        	// Feature 38 asks for shared maps instead of extended maps; the two elements are never
        	// sent together.
        	String wantSharedMaps = NBInternal.getInstance().isFeatureEnabled(38) ?
        								"want-shared-maps" : "want-extended-maps";
        	
        	element.addChild(new DataNode2(wantSharedMaps));
    	}
    	
	    	    	    		
    	// Forward all stored map tile sources to the sink.
    	forwardStoredSources();
    }

    /**
     * Cancellation notice.
     * 
     * @see NetRequest#onCancel(NetListener)
     */

    @Override
    public void onCancel(NetListener request)
    {
        super.onCancel(request);
        requestHandler .onCancel(request);    		
    }
	
}

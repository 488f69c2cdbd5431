/*
 * Loads and caches the unified-map layer metadata and tells waiting listeners when it is ready. A
 * load starts in setLayerState, which records the listener and asks the tile-source requester for
 * source configurations. TileSourceCallback then either builds fresh layer, rendering and material
 * information and persists it, or reloads it from storage when nothing changed. If some material
 * entry is not supported by the material requester, MaterialSourceCallback fetches the material
 * entries one after another. Listeners that arrive during a load are queued in callbacks and all
 * receive the same outcome, after which the queue is cleared and loading drops to false.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.tile.unifiedmap.LayerRenderingInformation;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapParameters;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//CHECKSTYLE:OFF
public class UnifiedMapManager implements LayerRenderingStore
{
	private static final String LOG_PREFIX = "[CM] ";
	
	/**
	 * Each piece of information is persisted as record 1 of its own store under one of these
	 * names.
	 */
	private static final String LAYER_DOWNLOADING_KEY = "layerDownloadingInformation";
	private static final String LAYER_RENDERING_KEY = "layerRenderingInformation";
	private static final String MATERIAL_INFO_KEY = "materialInformation";
	
	/**
	 * Cap for forceSyncCount. With the value 1, a first 400 or 404 from the material requester
	 * forces a full resync, while a second one in a row resets the counter and falls through to
	 * the normal retry path.
	 */
	private static final int FLAG_SET = 1;
	/**
	 * Value stored for every key in callbacks. The table is used only as a set of listeners, so
	 * adding the same listener twice leaves one entry.
	 */
	private static final Object LOCK = new Object();
	
	private LayerSet layerDownloadingInfos;
	private LayerRenderingMap layerRenderingInfos;
	private TimedItemList materialInfos;
	
	private int forceSyncCount;
	private UnifiedmapParameters parameters;
	/**
	 * True from the start of a tile-source request until one of the notify methods finishes. While
	 * it is set, new listeners are only queued.
	 */
	private boolean loading;
	
	private Hashtable callbacks;
	
	protected TileRequester tileSourceRequester;
	protected RequestController materialRequester;

	
    public UnifiedMapManager(UnifiedmapParameters param)
    {
        this.parameters = param;

        this.loading = false;

        this.callbacks = new Hashtable();

        // Tile sources are requested with the context, lifespan, version, screen size, resolution
        // and language from the parameters.
        this.tileSourceRequester = new TileSourceUpdater(param.getNbContext(),
                                                         param.getTpsRequestLifeSpan(),
                                                         param.getNbgmVersion(),
                                                         param.getScreenWidth(),
                                                         param.getScreenHeight(),
                                                         param.getScreenResolution(),
                                                         param.getLanguage());

        StorageContext context = new StorageContext();
        logInfo("The root path for UM is " + param.getRootDir());
        // Material data is kept in a Material folder under the configured root directory.
        context.setBasePath(param.getRootDir() + "/Material");
        context.setConnectionHandler(param.getConnHandler());
        context.setFileFactory(param.getFileMgr());
        this.materialRequester = new MaterialManager(context);
    }
    
    /**
     * Reports the error to every queued listener, then empties the queue and ends the load so the
     * next setLayerState starts a new request.
     */
    private synchronized void notifyFailure(NBException exception){
    	Enumeration enm = this.callbacks.keys();
    	while ( enm.hasMoreElements() ) {
    		((LayerListener)enm.nextElement()).onError(exception);
        }
        this.callbacks.clear();
        this.loading = false;
    }
    
	private void logInfo(Object o){
        DebugLog.logUnifiedMapInfo(LOG_PREFIX + o);
    }
    private void logWarning(Object o){
    	DebugLog.logUnifiedMapError(LOG_PREFIX + o);
    }
    private void logError(Object o){
    	DebugLog.logUnifiedMapWarning(LOG_PREFIX + o);
    }
    
    /**
     * Restarts the load as a full sync while keeping the waiting listeners. It snapshots the queue
     * and clears loading so that setLayerVisible(null, true) starts a fresh request, which empties
     * callbacks. The snapshot is put back only if that request is still in flight when the call
     * returns.
     */
    private synchronized void resetLoading(){
    	Hashtable queued = (Hashtable) this.callbacks.clone();
    	this.loading = false;
    	setLayerVisible(null, true);
    	if (this.loading) {
    		this.callbacks.putAll(queued);
    	}
    }
    
    /**
     * Throws before any listener is told if the downloading information was never loaded or built.
     * In that case the listeners stay queued and loading stays true.
     */
    private synchronized void notifyLayerInfosReady(){
    	Enumeration enm = this.callbacks.keys();

    	if ( this.layerDownloadingInfos == null ) {
    		throw new IllegalArgumentException("LayerDownloadingInfos");
    	}
    	
    	while ( enm.hasMoreElements() ) {
    		((LayerListener)enm.nextElement()).onLoaded(this.layerDownloadingInfos);    		
    	}    	
    	this.callbacks.clear();
    	this.loading = false;
    	
    }
    
    /**
     * Same flow as notifyLayerInfosReady, but listeners get onUnloaded. It is used when the server
     * could not be reached and stored data was used instead.
     */
    private synchronized void notifyLayerInfosUpdated(){
    	Enumeration enm = this.callbacks.keys();
   	
    	if ( this.layerDownloadingInfos == null ) {
    		throw new IllegalArgumentException("LayerDownloadingInfos");
    	}
    	
    	while ( enm.hasMoreElements() ) {
    		((LayerListener)enm.nextElement()).onUnloaded(this.layerDownloadingInfos);     
    	}
    	
    	this.callbacks.clear();
    	this.loading = false;
    	
    }
    
	/**
	 * Returns the material requester's current result, with null standing for a missing or empty
	 * value.
	 */
	@Override
	public synchronized String getName()
    {
        StringHolder res = materialRequester.getResult();
        return (res != null && res.getValue() != null && !"".equals(res.getValue())
            ? res.getValue() : null);
    }

    @Override
    public void setListener(LayerListener listener)
    {
        setLayerVisible(listener, false);
    }

    @Override
    public void setLayerCount(LayerListener listener, int retryTimes)
    {
        setLayerState(listener, retryTimes, false);
    }
    
    /**
     * Only the first call of a load starts a request. For example, if listener A starts a load and
     * B calls while it runs, B is queued and both are notified together. The retryTimes and
     * needFullSync values passed by B are ignored.
     */
    @Override
    public synchronized void setLayerState(LayerListener listener, int retryTimes, boolean needFullSync)
    {
        if (loading)
        {
            if (listener != null) {
				callbacks.put(listener, LOCK);
			}
            
            return;
        }
        else
        {
            loading = true;
           
            // Listeners left over from an earlier load are dropped so that only this load's
            // callers are notified.
            callbacks.clear();
            
            if (listener != null) {
            	callbacks.put(listener, LOCK);
            }
            
            // Each load gets its own callback, so its retry counter starts at zero.
            TileSourceCallback callback = 
            		new TileSourceCallback(retryTimes, parameters.getRetryDelay());
            tileSourceRequester.requestUrlsCached(callback, needFullSync);
            
            return;
        }
    }

    @Override
    public void setLayerVisible(LayerListener listener, boolean needFullSync) {
        setLayerState(listener, parameters.getRetryTimes(), needFullSync);
    }

    /**
     * Like getName, but reads the material requester's last result.
     */
    @Override
    public synchronized String getId() {
    	StringHolder res = this.materialRequester.getLastResult();
    	return (res != null && res.getValue() != null && !"".equals(res.getValue()) 
    			? res.getValue() : null);
    }
    
    @Override
    public void clear() {
        this.tileSourceRequester.cancel();
        this.materialRequester.cancel();
    }

    /**
     * Returns the rendering map, which stays null until it is built or loaded from storage.
     */
    @Override
    public Hashtable getAll(){
    	return this.layerRenderingInfos;
    }

    

    /**
     * Handles the outcome of one tile-source request. It decides between fresh data, stored data,
     * a material fetch and failure, and retries failed requests up to maxRetries times.
     */
    class TileSourceCallback implements TileRequester.RequestCallback
    {
        final UnifiedMapManager outer = UnifiedMapManager.this;
        private int retryCount = 0;
        private final int maxRetries;
        private final int retryDelay;
        
        public TileSourceCallback(int maxRetries, int retryDelay) {
            this.maxRetries = maxRetries;
            this.retryDelay = retryDelay;
        }
        
        /**
         * Null or empty contents are never written. Record 1 is the only record, so the first save
         * adds it and later saves overwrite it. The store is closed even when writing throws.
         */
        private void saveToStorage(String key, byte[] contents) {
        	
        	if ( contents == null || contents.length == 0){
        		logError("attempting to add null into nimstore");
        		return;
        	}
        	
        	NimStoreManager manager = null;
        	try{
        		manager = NimStoreManager.openStore(key, true);
        		
        		if (manager.getRecordCount() < 1) {
        			manager.addRecordWithSync(contents, 0, contents.length, true);
        		} else {
        			manager.setRecordWithSync(1, contents, 0, contents.length, true);
        		}
                
        	} catch (Exception e){
                logWarning(e);
            }finally{
            	if ( manager != null ){
        			manager.closeStore();
        		}
            }
        	
        }
        
        /**
         * Fills in only the pieces that are still null, so data already in memory is kept. Returns
         * false if any piece cannot be decoded. readFromStorage returns null when a store cannot
         * be read, and any NullPointerException raised while loading also turns into false.
         */
        private boolean loadLocalInfos(){
        	logInfo("There's no version change.");
            try
            {
                if(layerDownloadingInfos == null){
                	try{
                		byte[] buffer = readFromStorage(LAYER_DOWNLOADING_KEY);
                		layerDownloadingInfos = new LayerSet(buffer, parameters.getRootDir());
                	}catch (IOException e){
                		logWarning(e);
                		return false;
                	}
                	
                }
                if(layerRenderingInfos == null){
                	try{
                		byte[] buffer = readFromStorage(LAYER_RENDERING_KEY);
                		layerRenderingInfos = new LayerRenderingMap(buffer);                		
                	} catch (IOException e){
                		logWarning(e);
                		return false;
                	}
                	
                }
                if(materialInfos == null) {
                	try{
                		byte[] buffer = readFromStorage(MATERIAL_INFO_KEY);
                		materialInfos = new TimedItemList(buffer, parameters.getRootDir());
                	} catch (IOException e){
                		logWarning(e);
                		return false;
                	}
                	
                }
                
                return true;
            }
            catch(NullPointerException ex)
            {
                logError("loading local DonwloadingInformation or RenderingInforamtion failed!");
                return false;
            }
        }
        
        /**
         * Returns record 1 of the named store, or null if opening or reading fails. The store is
         * opened without the create flag that saveToStorage uses.
         */
        private byte[] readFromStorage(String key) {
        	NimStoreManager manager = null;
        	byte[] bytes = null;
        	
        	try {
        		manager = NimStoreManager.openStore(key, false);
        		bytes = manager.getRecord(1);
        	}catch (Exception e){
        		logWarning(e);
        	}finally{
        		if ( manager != null ){
        			manager.closeStore();
        		}
        	}
        	
        	return bytes;
        }
        
        /**
         * Writes all three pieces after a rebuild. An IOException while encoding one piece stops
         * the remaining writes.
         */
        private void persistInfos(){
        	try
            {
        		saveToStorage(LAYER_DOWNLOADING_KEY, layerDownloadingInfos.encode2());
        		saveToStorage(LAYER_RENDERING_KEY, layerRenderingInfos.encode3());
        		saveToStorage(MATERIAL_INFO_KEY, materialInfos.toBytes());
        		
            }
            catch (IOException e)
            {
                logWarning(e);
            }
        }
        
        /**
         * Replaces all three containers with empty ones stamped with the current time, then sorts
         * each configuration into one of them. Configurations that match none of the branches are
         * dropped.
         */
        private void buildInfos(Vector sources){
        	
            materialInfos = new TimedItemList(System.currentTimeMillis());
            layerRenderingInfos = new LayerRenderingMap(System.currentTimeMillis());
            layerDownloadingInfos = new LayerSet(System.currentTimeMillis());
            	        	
        	Enumeration enm = sources.elements();
        	while ( enm != null && enm.hasMoreElements() ) {
				ServiceConfig cfg = (ServiceConfig) enm.nextElement();
				
				// The checks run in order, so a configuration that is both a base layer and a
				// material goes to the base layer. Other layers are kept only if the parameters
				// list their mode, and each of those gets a tile descriptor plus rendering
				// information keyed by that mode.
				if ( cfg.isLam() ) {
					layerDownloadingInfos.baseLayer = new TileDescriptor(cfg, parameters);
				} else if ( cfg.isMat() ) {
					TimeOfDayTemplate tod = 
						new TimeOfDayTemplate(cfg, parameters);
					materialInfos.addElement(tod);
				} else if ( parameters != null && 
							parameters.hasLayer(cfg.getMode()) ){
					
					layerDownloadingInfos.layers.addElement(new TileDescriptor(cfg, parameters));
					LayerRenderingInformation lri = 
						new LayerRenderingInformation(cfg.getSource().getTileWidth(),
                                             			cfg.getSource().getBitDepth(),
                                             			cfg.getSource().getPriority());
					layerRenderingInfos.put(cfg.getMode(), lri);
				}					
        	}
        	
        }

       
        /**
         * Cancellation and the two TPS errors end the load at once. Every other error code may be
         * retried.
         */
        private boolean shouldRetry(NBException exception) 
        {
            int code = exception.getErrorCode();
            
            if (code == NBException.NE_CANCELLED) {
                return false;
            }
        
            if (code == NBException.NE_TPS_UNSUPPORTED_ERROR) {
                logError("exception NE_TPS_UNSUPPORTED_ERROR happened!");
                return false;
            }
            
            if (code == NBException.NE_TPS_PROCESSING_ERROR) {
                logError("exception NE_TPS_PROCESSING_ERROR happened!");
                return false;

            }
                
            return true;
        }
        
        /**
         * Wraps every time-of-day template in a ConfigEntry and starts with the first one.
         * MaterialSourceCallback then steps through the rest. With no templates, listeners are
         * told right away.
         */
        private void requestMaterialSources() {
        	Enumeration enm = materialInfos.elements();
        	Vector configEntries = new Vector();
        	while (enm != null && enm.hasMoreElements()){
        		TimeOfDayTemplate tod = (TimeOfDayTemplate)enm.nextElement();
        		configEntries.addElement(new ConfigEntry(tod));
        	}
        	
        	if(configEntries.size() > 0){
        		MaterialSourceCallback tscallback = 
        			new MaterialSourceCallback(configEntries);
        		materialRequester.execute((ConfigEntry)configEntries.elementAt(0), tscallback);
        	}else{
        		notifyLayerInfosReady();
        		logError("There is no metadata-source info for Material Layers");
        	}    	
        	
        	logInfo("Updating Tile Source Information is successfuly");     	
        }
        
        /**
         * True only if the material requester supports every entry, which includes the case where
         * the list is empty. A false result means the entries must be fetched.
         */
        private boolean checkMaterialSources(){
        	Enumeration enm = materialInfos.elements();        	
        	while (enm.hasMoreElements()){
        		ConfigEntry entry = 
        			new ConfigEntry((TimeOfDayTemplate)enm.nextElement());
        		if (!materialRequester.isSupported(entry)) {
        			return false;
        		}
        	}
        	return true;
        }
        
        @Override
        public void onError(NBException exception)
        {
            // retryCount is incremented only when the error is retryable. With maxRetries 3, the
            // first three failures each schedule a retry after retryDelay, and the fourth goes to
            // the fallback.
            if (shouldRetry(exception) && retryCount++ < maxRetries) {
            	NBQALogger.logUmCfgInitErr((byte)0,retryCount,exception.getErrorCode());
                NBInternal.getInstance().getDispatcher().onItemProgress(
                        new CallbackAdapter(TileSourceCallback.this), retryDelay);
                logWarning("Getting Tile Source Information Failed, retry "
                                    + retryCount);
                logWarning(exception);

            }
            else {
                logWarning("Getting Tile Source Information Failed, retried "
                                    + retryCount + "times, return.");
                
                // Falls back to stored data when it loads and all material entries are supported.
                // Otherwise listeners get onError without an exception object.
                if (loadLocalInfos() && checkMaterialSources()) {
                    notifyLayerInfosUpdated();
                }
                else {
                    notifyFailure(null);
                }
            }
        }

        @Override
        public void onSuccess(Vector sources) {
        	// An empty or null list means the server has nothing newer, so the stored copy is
        	// used. New sources replace the in-memory data and are written to storage.
        	if (sources == null || sources.size() == 0){
        		logInfo("this is the latest metadata-source");
                if (!loadLocalInfos()) {
                    NBException ne = new NBException(NBException.NE_UNKNOWN, "Tried to load metadata info from persisted storage, but failed",
                            null);
                    logInfo("Tried to load metadata info from persisted storage, but failed");
                    
                    notifyFailure(ne);

                    return;
                }
        	}else{      		
        		logInfo("new metadata-source");    		
        		buildInfos(sources);
        		persistInfos();
        	}        	
        	
        	// If every material entry is already supported, listeners are notified now. Otherwise
        	// notification waits for the material fetch chain to finish.
        	if (checkMaterialSources()) {        		
        		notifyLayerInfosReady();
        	}else{
        		requestMaterialSources();
        	}
        	
            
        }
    }
    
    /**
     * Fetches the material entries one by one, retrying failures and forcing a full resync on some
     * HTTP errors.
     */
    class MaterialSourceCallback implements RequestController.Callback
    {
        final UnifiedMapManager manager = UnifiedMapManager.this;
        Vector sources;
        /**
         * Position of the entry currently being fetched. requestMaterialSources has already
         * started entry 0.
         */
        int index = 0;
        private int retryCount = 0;
        
        public MaterialSourceCallback(Vector vector) {
        	sources = vector;
        }
        
        private boolean shouldRetryOnError(NBException ne) {
            
            if (ne.getErrorCode() == NBException.NE_HTTP_NO_CONTENT) {
                logError("NE_HTTP_NO_CONTENT was received. DO NOT retry");
                return false;
            }
            else if(ne.getErrorCode() == NBException.NE_HTTP_INTERNAL_SERVER_ERROR) {
                logError("NE_HTTP_INTERNAL_SERVER_ERROR was received. DO NOT retry");
                return false;
            }
            else if(ne.getErrorCode() == NBException.NE_HTTP_BAD_GATEWAY) {
                logError("NE_HTTP_BAD_GATEWAY was received. DO NOT retry");
                return false;
            }
            
            return true;
            
        }
        
        /**
         * A 400 or 404 triggers a resync only when forceSyncCount is still below FLAG_SET. Any
         * other error, or a repeat once the cap is reached, resets the counter to 0 and returns
         * false.
         */
        private boolean shouldForceSync(NBException ne) {
            int count = 0;
            if (ne.getErrorCode() == NBException.NE_HTTP_BAD_REQUEST) {
                logError("NE_HTTP_BAD_REQUEST was received. force sync metadata-soruce");
                count++;
            }
            
            if(ne.getErrorCode() == NBException.NE_HTTP_NOT_FOUND) {
                logError("NE_HTTP_NOT_FOUND was received. force sync metadata-soruce");
                count++;
            }
            
            if (count != 0 && forceSyncCount < FLAG_SET) {
                forceSyncCount++;
                return true;
            }
            else {
                forceSyncCount = 0;
                return false;
            }
        }

        @Override
        public void onError(NBException exception) {
            
            // A forced resync starts over with the tile sources and carries the queued listeners
            // into the new load, so this callback's chain ends here.
            if (shouldForceSync(exception)) {
                resetLoading();
            }
            else if(shouldRetryOnError(exception) && retryCount++ < parameters.getRetryTimes()){
            	NBQALogger.logUmCfgInitErr((byte)1,retryCount,exception.getErrorCode());
                logError("Getting material failed, retry = " + retryCount);
                logError(exception);
                NBInternal.getInstance().getDispatcher().onItemProgress(new ElementTask(MaterialSourceCallback.this), parameters.getRetryDelay());
            }
            else {
                logWarning("retried too many times, fail the request");
                logWarning(exception);
                materialRequester.reset();
                notifyFailure(exception);               
            }
        }

        @Override
        public void onResult(StringHolder value) {
            // Each result starts the next entry. For example, with three entries, results for
            // entries 0 and 1 start entries 1 and 2, and the result for entry 2 notifies listeners
            // and resets the requester.
            if (index != sources.size() - 1) {
                materialRequester.execute((ConfigEntry)sources.elementAt(++index), MaterialSourceCallback.this);
            }
            else {
                notifyLayerInfosReady();
                materialRequester.reset();
            }

            // A successful fetch clears the force-sync count, so a later 400 or 404 can trigger a
            // resync again.
            forceSyncCount = 0;
        }
        
    }
    
}

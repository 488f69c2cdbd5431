/*
 * Builds the unified-map metadata query from a TimestampedSequence and turns the reply into a
 * TimedItemList2 of ServiceConfig entries. attachQuery writes the parameters and the first wanted
 * content; onReply parses each content-source and, within it, each url-args-template whose format
 * accepts the sequence number, then hands the raw reply to the callback. logRequest exposes the
 * parsed list, which stays null until onReply has run.
 */
package sdk;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.data.SearchCodec;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

public class UnifiedMetadataRequest extends MetadataSourceRequest {
    /**
     * Set only by onReply, which replaces it with a new list on every reply; null before the first
     * reply.
     */
    TimedItemList2 metadata;

    UnifiedMetadataRequest(TimestampedSequence params, TransactionListener listener) {
        super(params, listener);
    }
    

    private void logRequest2()
    {
        // Both null checks guard the QA log; the wanted-content line is logged only when there is
        // exactly one segment.
        if (this.params != null)
        {
            if (this.params.getSegments() != null)
            {
                Vector segments = this.params.getSegments();
                NBQALogger.logUnifiedMetadataSourceRequest(this.params.getId(), segments.size(), this.params.getStartIndex(), this.params.getCount(), this.params.getEndIndex());
                
                if (segments.size() == 1)
                {
                    NBQALogger.logWantedContent((byte) 1, (byte) 50, ((WantedContent)segments.elementAt(0)).getExtra());
                }
            }
        }
    }
    

    @Override
    public void onReply(NetListener l, DataNode response) {
        // Created before any parsing so the no-content branch below still has a list to disable.
        metadata = new TimedItemList2();
        long timestamp = BinaryPacker.readPackedLong(response, "ts");
        metadata.setTimestamp(timestamp);
        
        Enumeration it = response.getChildrenByName("content-source");
        // With no content-source children the list is marked disabled, holds no items, and the
        // callback still runs.
        if(it!=null&&it.hasMoreElements()){
            while (it != null && it.hasMoreElements()) {
                DataNode source = (DataNode) it.nextElement();

                // Enabled depends only on whether an internal-source child is present; its
                // contents are not read.
                boolean enabled = NodeUtils.hasChild(source, "internal-source");
                
                DataNode node = NodeUtils.getSingleChild(source, "url");
                // A missing url child gives an empty location rather than a null.
                String location = node!=null?ResponseValues.getStringOrEmpty(node, "value"):"";
                
                String type = ResponseValues.getStringOrEmpty(source, "gen");                

                String label = ResponseValues.getStringOrEmpty(source, "country");
                
                String name = ResponseValues.getStringOrEmpty(source, "projection");

                
                Enumeration it2 = source.getChildrenByName("url-args-template");
                while(it2 != null && it2.hasMoreElements()){
                    DataNode tilesSrc = (DataNode) it2.nextElement();
                    
                    TileParams tile = null;
                    // The request's sequence number is the version matched against each format's
                    // range.
                    int version=((TimestampedSequence)params).getSequence();
                    
                    //check versions support
                    Enumeration enu = tilesSrc.getChildrenByName("format");

                    DataNode format = null;
                    // The first format whose inclusive min/max range holds the version wins: with
                    // ranges 1-3 and 4-6, version 5 picks the second, and later formats are not
                    // examined.
                    while(enu!=null&&enu.hasMoreElements()){
                        DataNode currentFormat = (DataNode) enu.nextElement();
                        
                        int minVersion = (int) LittleEndianLongs.readLong(currentFormat,"min-version");
                        int maxVersion = (int) LittleEndianLongs.readLong(currentFormat,"max-version");
                        
                        if(minVersion<=version&&version<=maxVersion){
                            format = currentFormat;
                            break;
                        }
                    }

                    if (format != null) {
                        String value = ResponseValues.getStringOrEmpty(tilesSrc, "type");

                        tile = TileParams.fromString(value);
                        String formatName = ResponseValues.getStringOrEmpty(format, "name");
                        tile.setSubtitle(formatName);

                        tile.setDescription(value);
                        tile.setAuthor(ResponseValues.getStringOrEmpty(tilesSrc, "ds-gen-id"));
                        
                        
                        // Both placeholders are filled: template "a/$fmt/$vfmt" with format "x"
                        // and version 5 becomes "a/x/5"; the tile-store template below is filled
                        // the same way.
                        String title = StringUtil.replace(StringUtil.replace(ResponseValues.getStringOrEmpty(tilesSrc, "template"),"$fmt",formatName) ,"$vfmt", version+"" );
                        
                        tile.setTitle(title);
                        String description = StringUtil.replace(StringUtil.replace(ResponseValues.getStringOrEmpty(tilesSrc, "tile-store-template"),"$fmt",formatName) ,"$vfmt", version+"" );
                        tile.setName(description);

                        tile.setName(description);
                        // Each numeric field is read as a long and narrowed to int, so values
                        // beyond int range wrap.
                        tile.setVersion((int) LittleEndianLongs.readLong(tilesSrc, "tile-size"));
                        tile.setMinZoom((int) LittleEndianLongs.readLong(tilesSrc, "min-zoom"));
                        tile.setMaxZoom((int) LittleEndianLongs.readLong(tilesSrc, "max-zoom"));
                        
                        
                        tile.setTileWidth((int) LittleEndianLongs.readLong(tilesSrc, "ref-tile-grid-level"));
                        tile.setTileHeight((int) LittleEndianLongs.readLong(tilesSrc, "lam-index"));
                        tile.setBitDepth((int) LittleEndianLongs.readLong(tilesSrc, "base-draw-order"));
                        tile.setPriority((int) LittleEndianLongs.readLong(tilesSrc, "label-draw-order"));
                        tile.setTimeout((int) LittleEndianLongs.readLong(tilesSrc, "download-priority"));

                        Enumeration enu2 = tilesSrc.getChildrenByName("characteristics");
                        while (enu2 != null && enu2.hasMoreElements()) {
                            DataNode characteristics = (DataNode) enu2.nextElement();
                            // enu is reused here; the format loop has already finished, so its
                            // earlier enumeration is no longer needed.
                            enu = characteristics.getChildrenByName("pair");
                            while (enu != null && enu.hasMoreElements()) {
                                Pair pair = SearchCodec.parsePair((DataNode) enu.nextElement());
                                // Every pair under every characteristics child is copied into the
                                // tile's extras in document order.
                                tile.putExtra(pair.getKey(), pair.getValue());
                            }
                        }

                        // One ServiceConfig per matching template, so several templates in one
                        // source give several items sharing the same location, label, type and
                        // projection.
                        ServiceConfig item = new ServiceConfig();
                        item.setName(location);
                        item.setLabel(label);
                        item.setTitle(type);
                        item.setSubtitle(name);
                        item.setEnabled(enabled);
                        item.setSource(tile);
                        
                        metadata.addItem(item);
                    }
                    else
                    {
                        // A template with no matching format is skipped with a warning and adds no
                        // item.
                        DebugLog.logUnifiedMapWarning("[UMMSR ] the current NBGM Version "+version+" is not supported.");
                    }
                }
            }
            // QA logging reads the parsed items, so it runs after the loop and before the
            // callback.
            if (BuildConfig.QA_LOGGING)
                this.logResponse();
            
            // The raw reply, not the parsed list, goes to the callback; the list is read back
            // through logRequest.
            this.callback.onReply(l, response);
        }else{
            metadata.setEnabled(false);
            this.callback.onReply(l, response);
        }
    }
    
    @Override
    public void attachQuery(DataNode2 content) {
        // At least one segment is required, and only the first is sent.
        if (params.getSegments() == null || params.getSegments().size() == 0) {
            throw new IllegalArgumentException();
        }
        
        // The timestamp is packed with BinaryPacker, matching how onReply reads ts from the reply.
        BinaryPacker.writePackedLong(content, "ts",
                ((TimestampedSequence)params).getTimestamp());
        ResponseValues.putString(content, "language", params.getId());
        // Start index, count and end index travel under the screen-width, screen-height and
        // screen-resolution keys.
        LittleEndianLongs.writeLong(content, "screen-width", params.getStartIndex());
        LittleEndianLongs.writeLong(content, "screen-height", params.getCount());
        LittleEndianLongs.writeLong(content, "screen-resolution", params.getEndIndex());
        
        
        DataNode2 multiContentNode = new DataNode2("want-unified-maps", content);

        // The cast requires the first segment to be a WantedContent; any further segments are
        // ignored.
        WantedContent wantedContent = (WantedContent) params.getSegments().elementAt(0);
        
        DataNode2 attrNode = new DataNode2("wanted-content", content);
        // extra has the country code value
        ResponseValues.putString(attrNode, "country", wantedContent.getExtra());
        ResponseValues.putString(attrNode, "dataset-id", "");
        ResponseValues.putString(attrNode, "type", "unified binary model");

        if (BuildConfig.QA_LOGGING)
            this.logRequest2();
    }
    
    /**
     * Returns the list parsed by the latest onReply, or null if no reply has arrived.
     */
    public TimedItemList2 logRequest()
    {
        return this.metadata;
    }
    
    protected void logResponse()
    {
        // Assumes metadata is non-null; onReply calls this only after building it.
        Enumeration en = metadata.getItems().elements();
        while (en.hasMoreElements())
        {
            ServiceConfig current = (ServiceConfig)en.nextElement();
            // Logs one line per item, then a second line with its tile fields.
            NBQALogger.logMetadataSourceResponse("Unified Map", current.getName(), NBQALogger.convertProjectionTypeString(current.getSubtitle()), 1);
            NBQALogger.logUmMetadataSourceTempalte(current.getSource().getDescription(), current.getSource().getTitle(), current.getSource().getName(), current.getSource().getBitDepth(), current.getSource().getTimeout(), current.getSource().getPriority(), current.getSource().getTileHeight(), current.getSource().getMaxZoom(), current.getSource().getMinZoom(), current.getSource().getTileWidth(), current.getSource().getVersion());
        }
        
    }
}

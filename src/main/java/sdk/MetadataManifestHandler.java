/*
 * Requests the metadata manifest and parses the reply. attachQuery writes one wanted-content entry
 * per item from the ItemList. onReply turns the response into a DatasetManifest before passing the
 * raw reply on to the TransactionListener. Only datasets of type city models are kept, and each
 * content-details child becomes a ContentItem with id, version, size and up to two box corners.
 * Success, status, failure and cancel go to the NetRequest base first and are then forwarded to
 * the listener.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MetadataManifestHandler extends NetRequest
{
    /**
     * Replaced by a new manifest on each parsed reply; read by getDatasets and
     * logManifestResponses.
     */
    private DatasetManifest     datasets;
    /**
     * Source of the wanted items; it must hold at least one item when attachQuery runs.
     */
    private ItemList            manifestProvider;
    private TransactionListener listener;

    MetadataManifestHandler (ItemList mp, TransactionListener listener)
    {
        manifestProvider = mp;
        this.listener = listener;
    }

    /**
     * Builds a fresh manifest from every dataset child, then logs the result and forwards the
     * reply to the listener. Any exception thrown here is turned into a failure by onReply.
     */
    private void parseDatasets (NetListener net, DataNode response)
    {
        datasets = new DatasetManifest ();
        String id = null, type = null;
        Enumeration e = response.getChildrenByName ("dataset");
        if (e != null)
        {
            while (e.hasMoreElements ())
            {
                DataNode cNode = (DataNode) e.nextElement ();

                DatasetManifest.ContentItem currentItem = null;
                // Created for every dataset node, but stored only for a city models dataset that
                // has at least one content item.
                DatasetManifest.DatasetEntry window = new DatasetManifest.DatasetEntry ();
                id = ResponseValues.getString (cNode, "dataset-id");
                type = ResponseValues.getString (cNode, "type");

                window.setDatasetId (id);

                // only city models are collected
                if (id != null && type.equalsIgnoreCase ("city models"))
                {
                    window.setType ((byte) 0);

                    Enumeration contentNodes = cNode.getChildrenByName ("content-details");

                    if (contentNodes != null)
                    {
                        while (contentNodes.hasMoreElements ())
                        {
                            DataNode contentNode = (DataNode) contentNodes.nextElement ();
                            currentItem = new DatasetManifest.ContentItem ();

                            // Added to the entry before its fields are set; the same object is
                            // filled in afterwards.
                            window.addItem (currentItem);

                            currentItem.setContentId (ResponseValues.getStringOrEmpty (contentNode, "file-id"));
                            // Missing values become empty strings, and the version is trimmed of
                            // surrounding whitespace.
                            currentItem.setVersion (ResponseValues.getStringOrEmpty (contentNode, "version").trim ());

                            // The long is narrowed to int, which keeps only its low 32 bits.
                            currentItem.setSize ((int) LittleEndianLongs.readLong (contentNode, "size"));

                            DataNode box = NodeUtils.getSingleChild (contentNode, "box");

                            if (box != null)
                            {
                                Enumeration ePoint = box.getChildrenByName ("point");

                                if (ePoint != null)
                                {
                                    // Counts points so that the first sets corner one and the
                                    // second sets corner two; any further points are ignored.
                                    int i = 0;

                                    while (ePoint.hasMoreElements ())
                                    {
                                        DataNode p = (DataNode) ePoint.nextElement ();

                                        if (i == 0)
                                        {
                                            currentItem.setPoint12 (DoubleBundleCodec.getDoubleValue (p, "lat"), DoubleBundleCodec.getDoubleValue (p, "lon"));
                                        }
                                        else if (i == 1)
                                            currentItem.setPoint22 (DoubleBundleCodec.getDoubleValue (p, "lat"), DoubleBundleCodec.getDoubleValue (p, "lon"));
                                        i++;

                                    }
                                }
                            }
                        }

                        // currentItem is non-null only if at least one content-details child was
                        // read, so datasets without content are not stored.
                        if (currentItem != null) datasets.putDataset (id, window);

                    }

                }
            }// while
        }// if e!=null

        if (BuildConfig.QA_LOGGING)
        {
            logManifestResponses();
        }
                
        // Called after the manifest is complete, so getDatasets already returns the new manifest
        // when the listener runs.
        listener.onReply (net, response);
    }// end parseDatasets
    
    /**
     * Logs how many items are requested, then has each WantedContent log itself. A null provider,
     * list or item is skipped.
     */
    private void logManifestRequest ()
    {
        if (manifestProvider != null)
        {
            Vector items = manifestProvider.getItems ();
            
            if (items != null)
            {
                NBQALogger.logManifestRequest (items.size ());
                
                for (Enumeration e = items.elements (); e.hasMoreElements ();)
                {
                    WantedContent request = (WantedContent)e.nextElement ();
                    if (request != null)
                    {
                        request.logWantedContent ((byte) 2);
                    }
                }
            }
        }
    }
    
    /**
     * For each stored dataset, logs its id, its item count, and the ids and corners of its first
     * and last items. In verbose mode, every item's id, version and corners are logged as well.
     */
    private void logManifestResponses ()
    {
        if (datasets != null)
        {
            // Hashtable key order is unspecified, so datasets are logged in no particular order.
            Hashtable t = datasets.getDatasets ();
            if (t != null)
            {
                for (Enumeration e = t.keys (); e.hasMoreElements ();)
                {
                    String key = (String) e.nextElement ();
                    DatasetManifest.DatasetEntry entry = (DatasetManifest.DatasetEntry) t.get (key);
                    
                    if (key != null && entry != null)
                    {
                        Vector entries = entry.getItems ();
                        if (entries != null && entries.size () != 0)
                        {
                            DatasetManifest.ContentItem firstItem = (DatasetManifest.ContentItem)entries.firstElement ();
                            DatasetManifest.ContentItem lastItem = (DatasetManifest.ContentItem)entries.lastElement ();
                            
                            if (firstItem != null && lastItem != null)
                            {
                                NBQALogger.logManifestResponse (
                                        key,
                                        entries.size (),
                                        firstItem.getContentId (),
                                        firstItem.getPoint1X (),
                                        firstItem.getPoint1Y (),
                                        firstItem.getPoint2X (),
                                        firstItem.getPoint2Y (),
                                        lastItem.getContentId (),
                                        lastItem.getPoint1X (),
                                        lastItem.getPoint1Y (),
                                        lastItem.getPoint2X (),
                                        lastItem.getPoint2Y ());

                                if (BuildConfig.QA_LOGGING_VERBOSE)
                                {
                                    for (Enumeration eEntry = entry.getItems ().elements (); eEntry.hasMoreElements ();)
                                    {
                                        DatasetManifest.ContentItem item = (DatasetManifest.ContentItem)eEntry.nextElement ();
                                        if (item != null)
                                        {
                                            NBQALogger.logManifestResponseContent (
                                                item.getContentId (),
                                                item.getVersion (),
                                                item.getPoint1X (),
                                                item.getPoint1Y (),
                                                item.getPoint2X (),
                                                item.getPoint2Y ());
                                            
                                        }
                                    }
                                }
                            }
                        }
                    }
                }                    
            }
        }
    }

    @Override
    protected String buildQuery ()
    {
        return "metadata-manifest";
    }// buildQuery

    @Override
    public void onSuccess (NetListener net)
    {
        // The base class handles each callback first, and the listener is notified after it.
        super.onSuccess (net);
        listener.onSuccess (net);
    }

    @Override
    public void onStatus (NetListener net, int bytesRead)
    {
        super.onStatus (net, bytesRead);
        listener.onStatus (net, bytesRead);
    }

    @Override
    public void onFailure (NetListener net, NBException e)
    {
        super.onFailure (net, e);
        listener.onFailure (net, e);
    }

    @Override
    public void onReply (NetListener net, DataNode response)
    {
        try
        {
            // Any exception while parsing is delivered through onFailure as error 66 instead of
            // propagating to the caller.
            parseDatasets (net, response);
        }
        catch (Exception e)
        {
            this.onFailure (net, new NBException (66, e));
        }
    }

    @Override
    public void attachQuery (DataNode2 aw)
    {
        // Each item becomes a wanted-content child of aw, carrying country from getExtra,
        // dataset-id from getName and the data type as a string.
        Vector items = manifestProvider.getItems ();
        
        int size = items.size ();

        // An empty list is rejected before anything is written to aw.
        if (size < 1) throw new IllegalArgumentException ("Must have at least one");

        for (int i = 0; i < size; i++)
        {
            WantedContent wc = (WantedContent) items.elementAt (i);

            DataNode2 c = new DataNode2 ("wanted-content", aw);

            ResponseValues.putString (c, "country", wc.getExtra ());
            ResponseValues.putString (c, "dataset-id", wc.getName ());
            ResponseValues.putString (c, "type", WantedContent.dataTypeToString (wc.getDataType ()));
        }
        
        if (BuildConfig.QA_LOGGING)
        {
            this.logManifestRequest ();
        }
        
    }// attachQuery

    /**
     * Null until the first reply has been parsed; each later reply replaces it.
     */
    DatasetManifest getDatasets ()
    {
        return datasets;
    }

    @Override
    public void onCancel (NetListener net)
    {
        super.onCancel (net);
        listener.onCancel (net);
    }

}// end class

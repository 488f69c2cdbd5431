/*
 * Builds the "metadata-source" query from a RouteSegmentList and parses the server's reply into a
 * MetadataStore. attachQuery writes optional screen and language fields plus one wanted-content
 * node per segment. onReply hands the reply to parseResponse, which fills six per-type
 * content-source tables and derives city records for type 0 entries, then adds texture size and
 * version from the type 3 table. The network callbacks are passed to the TransactionListener after
 * the superclass has handled them. Any exception while parsing becomes an internal-error failure.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.data.Box;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.ProjectionParameters;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Sends request for data about the information source for various content.
 * This includes version data for the various types of content.
 * 
 */
public class MetadataSourceRequest extends NetRequest
{

  /**
   * Receives every forwarded network event and the reply once parsing has finished.
   */
  protected TransactionListener callback;

  /**
   * Holds the inputs for attachQuery; logRequest allows it to be null, but attachQuery does not.
   */
  protected RouteSegmentList params;

  /**
   * Stays null until a reply has been parsed; getMetadata returns it.
   */
  protected MetadataStore response;

  protected MetadataSourceRequest(RouteSegmentList parameters, TransactionListener listener)
  {
    params = parameters;
    callback = listener;
  }

  private void parseResponse(NetListener nl, DataNode response)
  {
    // A fresh store is built for each reply. If the reply has no content-source children, the
    // store holds only the version.
    this.response = new MetadataStore();
    Enumeration contentSources = response.getChildrenByName("content-source");
    // The version is taken from the value attribute of a single city-summary-display child. If
    // that child is missing, the version is left unset.
    DataNode version = NodeUtils.getSingleChild(response, "city-summary-display");
    if (version != null)
    {
      this.response.setVersion(ResponseValues.getStringOrEmpty(version, "value"));
    }

    if (contentSources != null)
    {
      // Construct hashtables
      Hashtable[] contentSourceTable = new Hashtable[6];
      // Six tables, indexed 0 to 5 by data type, are registered with the store before they are
      // filled. The entries added below are therefore visible through the store.
      for (byte ii = 0; ii < 6; ++ii)
      {
        contentSourceTable[ii] = new Hashtable();
        this.response.setSourceTable(contentSourceTable[ii], ii);
      }

      // The Vector keeps the order in which cities appear in the reply, while the Hashtable maps
      // each city id to its record.
      Vector selectedCityIds = new Vector();
      Hashtable cityTable = new Hashtable();
      // Response processing
      while (contentSources.hasMoreElements())
      { // for each <content-source> element
        MetadataStore.ContentSource contentSource;
        DataNode node = (DataNode)contentSources.nextElement();
        // A source counts as internal when it merely has an internal-source child; no value is
        // read from that child.
        boolean isInternal = NodeUtils.hasChild(node, "internal-source");

        String baseUrl = "";
        DataNode urlNode = NodeUtils.getSingleChild(node, "url");
        if (urlNode != null)
        {
          baseUrl = ResponseValues.getStringOrEmpty(urlNode, "value");
        }
        String gen = ResponseValues.getStringOrEmpty(node, "gen");
        String country = ResponseValues.getStringOrEmpty(node, "country");
        String projection = ResponseValues.getStringOrEmpty(node, "projection");
        // All metadata children of a template share that template's type, template, tile size,
        // zoom range and cache id.
        Enumeration urlArgsTemplates = node.getChildrenByName("url-args-template");
        if (urlArgsTemplates != null)
        {
          while (urlArgsTemplates.hasMoreElements())
          {
            DataNode urlArgTemplate = (DataNode)urlArgsTemplates.nextElement();
            String type = ResponseValues.getStringOrEmpty(urlArgTemplate,
                "type");
            String template = ResponseValues.getStringOrEmpty(urlArgTemplate,
                "template");
            // The long values are cast to int, so anything outside the int range keeps only its
            // low 32 bits.
            int tileSize = (int)LittleEndianLongs.readLong(urlArgTemplate,
                "tile-size");
            int minZoom = (int)LittleEndianLongs.readLong(urlArgTemplate,
                "min-zoom");
            int maxZoom = (int)LittleEndianLongs.readLong(urlArgTemplate,
                "max-zoom");
            int cacheId = (int)LittleEndianLongs.readLong(urlArgTemplate,
                "cache-id");
            Enumeration metadataEnum = urlArgTemplate
                .getChildrenByName("metadata");
            if (metadataEnum != null)
            {
              while (metadataEnum.hasMoreElements())
              {
                DataNode metadata = (DataNode)metadataEnum.nextElement();
                // Each metadata element yields its own MetadataInfo and ContentSource. A template
                // with three metadata children therefore produces three content sources that carry
                // the same template values.
                MetadataStore.MetadataInfo metaInfo = new MetadataStore.MetadataInfo();
                metaInfo.setId(ResponseValues.getString(metadata, "id"));
                metaInfo.setTotalSize((int)LittleEndianLongs.readLong(metadata,
                    "size"));
                // Nothing has been fetched yet, so the pending size starts equal to the total
                // size.
                metaInfo.setPendingSize(metaInfo.getTotalSize());
                metaInfo.setDisplayName(ResponseValues.getStringOrEmpty(metadata,
                    "display-name"));
                metaInfo.setManifestVersion(ResponseValues.getString(metadata,
                    "manifest-version"));
                DataNode box = NodeUtils.getSingleChild(metadata, "box");
                if (box != null)
                {
                  Enumeration points = box.getChildrenByName("point");
                  if (points != null)
                  {
                    while (points.hasMoreElements())
                    {
                      DataNode point = (DataNode)points.nextElement();
                      // Point 1 is filled while its latitude is still zero, and later points go to
                      // point 2. With three points, the third overwrites the second.
                      if (metaInfo.getPoint1Lat() == 0)
                      {
                        metaInfo.setPoint1(DoubleBundleCodec.getDoubleValue(point,
                            "lat"), DoubleBundleCodec.getDoubleValue(point,
                            "lon"));
                      }
                      else
                      {
                        metaInfo.setPoint2(DoubleBundleCodec.getDoubleValue(point,
                            "lat"), DoubleBundleCodec.getDoubleValue(point,
                            "lon"));
                      }
                    }
                  }
                }
                // Projection settings
                DataNode projectionParameters = NodeUtils.getSingleChild(metadata,
                    "projection-parameters");
                if (projectionParameters != null)
                {
                  // The projection type is always "transverse-mercator"; only its parameters come
                  // from the reply.
                  ProjectionParameters ps = new ProjectionSettings(
                      "transverse-mercator", projectionParameters);
                  metaInfo.setProjection(ps);
                }
                boolean forceDelete = NodeUtils.hasChild(metadata, "force-delete");
                if (forceDelete)
                {
                  metaInfo.setForceDelete(true);
                }
                MetadataStore.UrlArguments arg = new MetadataStore.UrlArguments();
                arg.setType(type);
                arg.setTemplate(template);
                arg.setTileSize(tileSize);
                arg.setMinZoom(minZoom);
                arg.setMaxZoom(maxZoom);
                arg.setCacheId(cacheId);
                arg.setMetadata(metaInfo);
                contentSource = new MetadataStore.ContentSource();
                contentSource.setInternal(isInternal);
                contentSource.setBaseUrl(baseUrl);
                contentSource.setGeneration(gen);
                contentSource.setCountry(country);
                contentSource.setLatestVersion(projection);
                contentSource.setUrlArguments(arg);
                // The type string picks which of the six tables receives the entry. Entries are
                // keyed by metadata id, so a repeated id within the same type replaces the earlier
                // source.
                byte dataType = WantedContent.parseDataType(type);
                contentSource.setDataType(dataType);
                contentSourceTable[dataType].put(metaInfo.getId(), contentSource);
                // Only type 0 entries that are not marked force-delete become city records.
                if (dataType == 0 && !metaInfo.isForceDelete())
                {
                  Box b = new Box(new GPSPoint(metaInfo.getPoint1Lat(),
                      metaInfo.getPoint1Lon()), new GPSPoint(metaInfo.getPoint2Lat(),
                      metaInfo.getPoint2Lon()));
                  // The center is the midpoint of the two corners; corners at latitudes 10 and 20
                  // and longitudes 30 and 40 give a center of (15, 35).
                  GPSPoint center = new GPSPoint((metaInfo.getPoint1Lat() + metaInfo.getPoint2Lat())
                      / 2, (metaInfo.getPoint1Lon() + metaInfo.getPoint2Lon()) / 2);
                  EnhancedDataCityInformation enhancedDataCityInformation = new EnhancedDataCityInformation(
                      metaInfo.getId(), metaInfo.getManifestVersion(), metaInfo.getTotalSize(),
                      metaInfo.getDisplayName(), b, center);
                  selectedCityIds.addElement(enhancedDataCityInformation.getCityID());
                  cityTable.put(enhancedDataCityInformation.getCityID(),
                      enhancedDataCityInformation);
                }
              }
            }
          }
        }
      }

      // Set the selected ids from the response
      String[] selectedIds = new String[selectedCityIds.size()];
      // The order of the selected ids matches the order in which the cities appeared in the reply.
      selectedCityIds.copyInto(selectedIds);
      this.response.setSelectedCityIds(selectedIds);

      // Add the texture size and version of the city
      for (int ii = 0; ii < selectedIds.length; ++ii)
      {
        String id = selectedIds[ii];
        EnhancedDataCityInformation ci = (EnhancedDataCityInformation)cityTable.get(id);
        // Every selected city needs a type 3 source with the same id. If it has none, get returns
        // null, the call throws, and onReply turns that into an internal-error failure.
        MetadataStore.MetadataInfo textureMetaInfo = ((MetadataStore.ContentSource)contentSourceTable[3]
            .get(id)).getUrlArguments().getMetadata();
        ci.setTextureDataSize(textureMetaInfo.getTotalSize());
        ci.setTextureVersion(textureMetaInfo.getManifestVersion());
      }
      // The city table is stored only after texture data has been added to each of its records.
      this.response.setCities(cityTable);
    }

    if (BuildConfig.QA_LOGGING)
      logResponse();
    // The parameter hides the field, so the callback receives the raw reply node; the parsed store
    // is read through getMetadata.
    callback.onReply(nl, response);
  }

  private void logRequest()
  {
    // This is skipped when either the parameters or their segment list are missing.
    if (params != null && params.getSegments() != null)
    {
      Vector segs = params.getSegments();
      /* Log data around this request */
      NBQALogger.logMetadataSourceRequest(params.getId(), segs.size(), params.isFlagSet(),
          params.getStartIndex(), params.getCount(), params.getEndIndex());

      /* Log details of individual wanted content packets */
      for (Enumeration enu = segs.elements(); enu.hasMoreElements();)
      {
        // Null entries in the segment list are skipped without being logged.
        WantedContent c = (WantedContent)enu.nextElement();
        if (c != null)
        {
          c.logWantedContent((byte) 1);
        }
      }
    }
  }

  private void logResponse()
  {
    if (response != null)
    {
      // Walks all six type tables in index order. A content source is logged only if it has URL
      // arguments, and its template only if the metadata also has a projection.
      for (byte ii = 0; ii < 6; ++ii)
      {
        for (Enumeration enu = response.getSourceTable(ii).elements(); enu.hasMoreElements();)
        {
          MetadataStore.ContentSource content = (MetadataStore.ContentSource)enu.nextElement();
          if (content != null && content.getUrlArguments() != null)
          {
            MetadataStore.UrlArguments args = content.getUrlArguments();

            NBQALogger.logMetadataSourceResponse(response.getVersion(), content.getBaseUrl(),
                NBQALogger.convertProjectionTypeString(content.getLatestVersion()),
                1);

            if (args != null && args.getMetadata() != null)
            {
              byte type = NBQALogger.convertContentTypeString(args.getType());
              MetadataStore.MetadataInfo tmpMetadata = args.getMetadata();
              if (tmpMetadata != null && tmpMetadata.getProjection() != null)
              {
                ProjectionParameters tmpPP = tmpMetadata.getProjection();

                NBQALogger.logMetadataSourceTemplate(type, args.getTemplate(), args.getCacheId(),
                    tmpMetadata.getId(), tmpMetadata.getManifestVersion(),
                    tmpMetadata.getTotalSize(), tmpMetadata.getDisplayName(),
                    tmpMetadata.getPoint1Lat(), tmpMetadata.getPoint1Lon(),
                    tmpMetadata.getPoint2Lat(), tmpMetadata.getPoint2Lon(),
                    tmpPP != null ? NBQALogger.convertProjectionDatumTypeString(tmpPP.getDatum()) : (byte) 0,
                    tmpPP != null ? tmpPP.getFalseEasting() : 0.0,
                    tmpPP != null ? tmpPP.getFalseNorthing() : 0.0,
                    tmpPP != null ? tmpPP.getOriginLat() : -999.0,
                    tmpPP != null ? tmpPP.getOriginLon() : -999.0,
                    tmpPP != null ? tmpPP.getScaleFactor() : 0.0, tmpPP != null ? tmpPP.getZOffset()
                        : 0.0);
              }
            }
          }
        }
      }
    }
  }

  protected String buildQuery()
  {
    // This string names the query that the base request sends.
    return "metadata-source";
  }

  /**
   * Overriding netListener calls
   */
  public void onSuccess(NetListener nl)
  {
    // Each network event reaches the superclass first, then the transaction listener.
    super.onSuccess(nl);
    callback.onSuccess(nl);
  }

  public void onStatus(NetListener nl, int status)
  {
    super.onStatus(nl, status);
    callback.onStatus(nl, status);
  }

  public void onFailure(NetListener nl, NBException e)
  {
    super.onFailure(nl, e);
    callback.onFailure(nl, e);
  }

  public void onReply(NetListener nl, DataNode response)
  {
    try
    {
      parseResponse(nl, response);
    }
    catch (Exception ex)
    {
      // The failure goes through this class's own onFailure, so parsing errors also reach the
      // callback.
      onFailure(nl, new NBException(NBException.NE_INTERNAL_ERROR, ex));
    }
  }

  /**
   * Attaches the metadata-source query contents to the given root node.
   * 
   * @param root
   *          DataNode to store the query contents in.
   */
  public void attachQuery(DataNode2 root)
  {
    // The language and screen fields come from the id, start index, count and end index of the
    // parameters, and are sent when the flag is set or the connection type is above 6.
    if (params.isFlagSet() || NBInternal.getInstance().getConnectionType() > 6) {
      ResponseValues.putString(root, "language", params.getId());
      LittleEndianLongs.writeLong(root, "screen-width", params.getStartIndex());
      LittleEndianLongs.writeLong(root, "screen-height", params.getCount());
      LittleEndianLongs.writeLong(root, "screen-resolution", params.getEndIndex());
    }
    if (params.isFlagSet()) {
      // The child is created only for its presence and carries no values.
      new DataNode2("want-extended-maps", root);
    }
    DataNode2 child;
    Vector segs = params.getSegments();
    // The segment list must be non-null here, because its size is read without a check.
    int count = segs.size();
    for (int ii = 0; ii < count; ++ii)
    {
      WantedContent cs = (WantedContent)segs.elementAt(ii);
      child = new DataNode2("wanted-content", root);
      ResponseValues.putString(child, "country", cs.getExtra());
      // The dataset id is always sent empty; only country and type vary per segment.
      ResponseValues.putString(child, "dataset-id", "");
      ResponseValues.putString(child, "type",
          WantedContent.dataTypeToString(cs.getDataType()));
    }
    if (BuildConfig.QA_LOGGING)
      logRequest();
  }

  MetadataStore getMetadata()
  {
    // Returns null if no reply has been parsed yet.
    return response;
  }

  public void onCancel(NetListener nl)
  {
    super.onCancel(nl);
    callback.onCancel(nl);
  }
}

/*
 * Supplies connection settings for a single TileDownloader. The host name is built once in the
 * constructor from the owner's tile URL and is reused on every lookup. The client GUID, the
 * default APN, generic properties and feature switches all come from the shared network
 * configuration in NBInternal.
 */
package sdk;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.network.HashUtil;
import com.jalnetec.pal.network.IConnectionConfig;

class ConnectionConfig implements IConnectionConfig
{

  final TileDownloader owner;
  String hostName;

  ConnectionConfig(TileDownloader requester)
  {
    super();
    owner = requester;
    // The owner must already have its tile set, because the URL is computed here and is not
    // refreshed later.
    hostName = owner.buildTileUrl(owner.tile);
  }

  public String getClientGuid()
  {
    // The raw GUID bytes are turned into a hex string, so 16 bytes become a 32-character value.
    byte[] guid = NBInternal.getInstance().getNetworkConfig().getClientGuid();
    if (guid == null)
    {
      DebugLog.logApp2AppSevere("clientGUID is null. Will not specify it in HTTP request");
      return null;
    }
    return HashUtil.hexlify(guid);
  }

  public String getHostName()
  {
    // When QA logging is on, a raster tile request record is written each time the host name is
    // read.
    if (BuildConfig.QA_LOGGING)
      NBQALogger.logRasterTileRequest(owner.tile, hostName);
    return hostName;
  }

  public int getHostPort()
  {
    return 0;
  }

  public Object getObjectProperty(String key)
  {
    // Only the "default_apn" key is answered; every other key yields null.
    if ("default_apn".equals(key))
      return NBInternal.getInstance().getNetworkConfig().getDefaultAPN();
    else
      return null;
  }

  public String getProperty(String key)
  {
    if (key == "request.type")
      return "GET";
    if (key == "replies_count")
      return "" + 1;
    else
      return NBInternal.getInstance().getNetworkConfig().getProperty(key);
  }

  public boolean isEnabled(String feature)
  {
    return NBInternal.getInstance().getNetworkConfig().isEnabled(feature);
  }
}

/*
 * Identifies a map tile by its x, y and zoom coordinates and source name. The combined key string
 * alone drives equals and hashCode, so retry count, timestamp, owner and error never affect
 * matching. The coordinates are also exposed as strings in a parameter table.
 */
package sdk;

import com.jalnetec.nb.NBException;

import java.util.Hashtable;

public class TileKey implements TableProvider
{
  private final int tileX, tileY, tileZ;
  private final String source;
  /**
   * Holds "tx", "ty" and "tz" as decimal strings, and getTable returns this same table.
   */
  private Hashtable params = new Hashtable();
  private final String key;

  int retryCount = 0;

  long timestamp = 0;

  TileCache owner;

  NBException error;

  public TileKey(int tx, int ty, int tz, String source, TileCache owner, int retryCount)
  {
    this.tileX = tx;
    this.tileY = ty;
    this.tileZ = tz;
    this.source = source;
    this.owner = owner;
    params.put("tx", String.valueOf(tx));
    params.put("ty", String.valueOf(ty));
    params.put("tz", String.valueOf(tz));

    // Coordinates 3, 5 and 12 with source "road" give the key "3_5_12_road".
    key = tx + "_" + ty + "_" + tz + "_" + source;
  }

  public Hashtable getTable()
  {
    return params;
  }

  public int getTileX()
  {
    return tileX;
  }

  public int getTileY()
  {
    return tileY;
  }

  public int getTileZ()
  {
    return tileZ;
  }

  public String getSource()
  {
    return source;
  }

  public boolean equals(Object obj)
  {
    // Two different instances match whenever their key strings are equal.
    if( (this == obj)
        || ((obj instanceof TileKey) && key.equals(((TileKey)obj).key)))
    {
      return true;
    }
    return false;
  }

  public int hashCode()
  {
    return key.hashCode();
  }

  public String toString()
  {
    // The retry count is shown here, but it plays no part in equality.
    return key + " Retry:" + retryCount;
  }
}

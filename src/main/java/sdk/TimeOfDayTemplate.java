package sdk;

import com.jalnetec.nb.tile.unifiedmap.UnifiedmapParameters;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

public class TimeOfDayTemplate
    extends TileDescriptor
{
    /**
     * Unused by the code below; defaultParams puts only x and y into the table.
     */
    private static final String TIME_OF_DAY_KEY = "$tod";

    public TimeOfDayTemplate(DataInputStream dataStream, String oem) throws IOException
    {
        super(dataStream, oem);
    }
    
    public TimeOfDayTemplate(String urlTemplate, String secondaryUrlTemplate, int type, String oem, int minZoom, int maxZoom, String imageType, int availableCacheLevel, int currentCacheLevel, Hashtable descriptor)
    {
        super(urlTemplate, secondaryUrlTemplate, "", type, oem, minZoom, maxZoom, imageType, availableCacheLevel, currentCacheLevel, descriptor);
    }

    protected TimeOfDayTemplate(ServiceConfig config, UnifiedmapParameters params)
    {
        super(config, params);
    }

    /**
     * A fresh table is built on each call, so expand cannot leak changes between calls.
     */
    private Hashtable defaultParams()
    {
        Hashtable defaults = new Hashtable();
        defaults.put("$x", "0");
        defaults.put("$y", "0");
        return defaults;
    }

    /**
     * Builds the URL from the URL template with the tile x and y set to 0.
     * Only a null table is accepted.
     *
     * @param tile must be null
     * @return the expanded URL
     */
    public String buildUrl(Hashtable tile)
    {
        // No parameters can be provided.
        if (tile != null) {
            throw new IllegalArgumentException();
        }

        return expand(getUrlTemplate(), defaultParams());
    }

    /**
     * Same contract as buildUrl, applied to the secondary template.
     */
    public String buildSecondaryUrl(Hashtable tile)
    {
        // No parameters can be provided.
        if (tile != null) {
            throw new IllegalArgumentException();
        }

        return expand(getSecondaryTemplate(), defaultParams());
    }

}

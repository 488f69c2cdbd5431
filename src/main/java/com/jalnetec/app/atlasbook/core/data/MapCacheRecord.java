package com.jalnetec.app.atlasbook.core.data;

import com.jalnetec.nb.data.GPSPoint;

/**
 * Plain holder for one MapCache row. mapId is not carried.
 */
public class MapCacheRecord
{
    public GPSPoint location;    //position of the cached image
    public long createDate; //creation time of the cache entry
    public byte[] image; //cached image data
}

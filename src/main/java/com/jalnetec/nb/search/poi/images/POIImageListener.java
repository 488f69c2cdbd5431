package com.jalnetec.nb.search.poi.images;

/**
 * Receives the images that the POIImageManager has downloaded.
 */
public interface POIImageListener {

    /**
     * Called with a batch of downloaded images.
     */
    public void onImageDownloaded(POIImageInformation imageInfo);
}

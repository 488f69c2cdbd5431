/*
 * Wraps the shared POIImageManager to download and read point-of-interest images. The manager is
 * obtained once in the constructor with one of two lazily built configurations. Which
 * configuration is used depends on the first entry of the device's connectivity states. Every
 * download call first re-checks that entry and pushes the other configuration when it has changed.
 * Downloaded images are reported to the optional listener one by one as STATUS_RESULT events. The
 * getters return the cached image bytes or null.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.search.poi.images.POIImageInformation;
import com.jalnetec.nb.search.poi.images.POIImageListener;
import com.jalnetec.nb.search.poi.images.POIImageManager;
import com.jalnetec.nb.search.poi.images.POIImageManagerConfig;
import com.jalnetec.pal.android.connection.ApnConnectionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public class PoiImageLoader implements POIImageListener {

    private UiEngine app;
    /**
     * Set once by initManager from the constructor; every other method dereferences it without a
     * null check.
     */
    private POIImageManager imageManager;
    private POIImageManagerConfig primaryConfig;
    private POIImageManagerConfig secondaryConfig;
    private StatusCallback listener;
    /**
     * Records which configuration the manager currently uses (true selects primaryConfig), so
     * refreshConfig can detect a change.
     */
    private boolean networkFlag;

    public PoiImageLoader(UiEngine app) {
        this.app = app;
        initManager();
    }

    /**
     * Each configuration is built on first request only, with cache sizes and thread count from
     * the BiHelper getters called with the same flag. Later changes to those values are not picked
     * up.
     */
    private POIImageManagerConfig getImageConfig(boolean bPrimary) {
        if (bPrimary) {
            if (primaryConfig == null) {
                primaryConfig = new POIImageManagerConfig();
                primaryConfig.setConnectionHandler(
                       new ApnConnectionHandler(app.getContext().getApplicationContext(), true));

                primaryConfig.setLargeImageCahceSize(app.getBiHelper().getDistanceRounding(true));
                primaryConfig.setThumbnailImageCahceSize(app.getBiHelper().getDistanceLong(true));
                primaryConfig.setDownloadThreadCount(app.getBiHelper().getDistanceShort(true));
            }
            return primaryConfig;
        } else {
            if (secondaryConfig == null) {
                secondaryConfig = new POIImageManagerConfig();
                secondaryConfig.setConnectionHandler(
                       new ApnConnectionHandler(app.getContext().getApplicationContext(), true));
                secondaryConfig.setLargeImageCahceSize(app.getBiHelper().getDistanceRounding(false));
                secondaryConfig.setThumbnailImageCahceSize(app.getBiHelper().getDistanceLong(false));
                secondaryConfig.setDownloadThreadCount(app.getBiHelper().getDistanceShort(false));
            }
            return secondaryConfig;
        }
    }

    private void initManager() {
        if (imageManager == null) {
            // The first connectivity state decides the configuration: true selects the primary
            // one, false the secondary one.
            networkFlag = UiEngine.getInstance().getDeviceMonitorEngine().getConnectivityStates()[0];
            POIImageManagerConfig config = getImageConfig(networkFlag);
            // The manager instance comes from POIImageManager.getInstance with the chosen config,
            // and this object becomes its download listener.
            imageManager = POIImageManager.getInstance(config);
            imageManager.setImageDownloadListener(this);
        }
    }

    private void refreshConfig() {
        boolean bPrimary = UiEngine.getInstance().getDeviceMonitorEngine().getConnectivityStates()[0];
        // The manager is updated only when the flag differs from the last one. For example, false
        // at start and true now builds the primary config if needed and pushes it; an unchanged
        // flag does nothing.
        if (bPrimary != networkFlag) {
            networkFlag = bPrimary;
            POIImageManagerConfig config = getImageConfig(networkFlag);
            imageManager.updateConfig(config);
        }
    }

    public void clearCache() {
        Logger.debug(this, "clearing...");
        imageManager.clear();
        Logger.debug(this, "...cleared");
    }

    /**
     * May be null; downloads still run, but their results are then not reported anywhere.
     */
    public void setListener(StatusCallback listener) {
        this.listener = listener;
    }

    public void downloadPoiImages(POI poi) {
        refreshConfig();
        int bStatus = imageManager.downloadImagesForPOI(poi);
        Logger.debug(this, "downloadImages: " + bStatus);
    }

    public void downloadThumbnails(ArrayList poiList) {
        refreshConfig();
        // The Vector is sized with nulls first because Collections.copy needs a destination at
        // least as long as the source. For example, 3 POIs give 3 null slots, which are then
        // overwritten in order.
        Vector svector = new Vector(poiList.size());
        svector.setSize(poiList.size());
        java.util.Collections.copy(svector, poiList);
        int bStatus = imageManager.downloadThumbnailImagesForSet(svector);
        Logger.debug(this, "downloadThumbnailImages: " + bStatus);
    }

    public void downloadThumbnailSet(Vector svector) {
        refreshConfig();
        int bStatus = imageManager.downloadThumbnailImagesForSet(svector);
        Logger.debug(this, "downloadThumbnailImages: " + bStatus);
    }

    /**
     * initManager runs only from the constructor, so no new manager is created after this.
     */
    public void destroyManager() {
        imageManager.destroy();
    }

    /**
     * Returns the cached thumbnail bytes, or null when none is available yet.
     */
    public byte[] getThumbnailImage(POI poi) {
        Logger.debug(this, "getThumbnailImage: " + poi);
        byte[] bImage = imageManager.getThumbnailImageForPOI(poi);
        if (bImage == null) {
            Logger.debug(this, "Thumbnail image is not available");
        } else {
            Logger.debug(this, "Thumbnail image is available");
        }

        return bImage;
    }

    public void cancelDownloads() {
        imageManager.cancelDownloading();
    }


    /**
     * Returns the cached large image bytes, or null when none is available yet.
     */
    public byte[] getLargeImage(POI poi) {
        Logger.debug(this, "getLargeImage: " + poi);
        byte[] bImage = imageManager.getLargeImageForPOI(poi);
        if (bImage == null) {
            Logger.debug(this, "Large image is not available");
        } else {
            Logger.debug(this, "Large image is available");
        }

        return bImage;
    }

    @Override
    public void onImageDownloaded(POIImageInformation imageInfo) {
        // Null or empty download information is ignored without notifying the listener.
        if (imageInfo == null || imageInfo.getImageCount() == 0) {
            return;
        }

        Logger.debug(this, "onImageDownloaded: imageInfo is not null");
        POIImageInformation.POIImageData poiImageData = null;
        int len = imageInfo.getImageCount();
        for (int i = 0; i < len; i++) {
            poiImageData = imageInfo.getImage(i);

            Logger.debug(this, "onImageDownloaded: poiID is" + poiImageData.poiID);
            Logger.debug(this, "onImageDownloaded: isThumbnail is" + poiImageData.isThumbnail);
            if (listener != null) {
                // Each image is reported with code 0 and parameters in the order poiID, image
                // bytes, isThumbnail.
                listener.handleStatus(0,
                        StatusCallback.STATUS_RESULT,
                        new Object[] { poiImageData.poiID, poiImageData.image, poiImageData.isThumbnail });
            }
        }
    }
}

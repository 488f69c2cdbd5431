package com.jalnetec.app.atlasbook.search;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.BaseAdapter;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

/**
 * A listener for receiving the POI image callback from AtlasBook.
 */
public class PoiImageListener implements StatusCallback {

    BaseAdapter adapter;

    final AbsBusinessResultList resultList;

    /**
     * @param adapter
     *            The adapter that the listener uses.
     */
    public PoiImageListener(AbsBusinessResultList resultList, BaseAdapter adapter) {
        this.resultList = resultList;
        DebugLog.debug(this, "POIImageListener:"); //$NON-NLS-1$
        this.adapter = adapter;
    }

    /**
     * listens to the status of POI result ready.
     */
    @Override
    public void handleStatus(int requestType, int requestStatus, Object[] result) {

        DebugLog.debug(this, "POIImageListener.onStatusChanged"); //$NON-NLS-1$

        switch (requestStatus) {

        // image data arrived: [0] is the cache key, [1] the bytes
        case StatusCallback.STATUS_RESULT:
            DebugLog.debug(this, "STATUS_GET_RESULT:"); //$NON-NLS-1$
            // The key is read from result[0], which this code treats as the URL string.
            String strUrl = (String) result[0];

            // Update the image directly into the cache.
            byte[] bytes = (byte[]) result[1];
            BitmapFactory.Options bitmapFactoryOptions;
            Bitmap bitmap;
            // Resize the input bitmap
            bitmapFactoryOptions = UiUtilities.calculateSampleOptions(bytes,
                    resultList.getResources().getDimensionPixelSize(R.dimen.poi_image_list_width), resultList.getResources()
                            .getDimensionPixelSize(R.dimen.poi_image_list_height));
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bitmapFactoryOptions);

            // A failed decode gives null, which the table does not take; it is not cached.
            if (bitmap != null) {
                resultList.bitmapCache.put(strUrl, bitmap);
            }
            // Adapter updates have to run on the UI thread, because this callback may arrive on
            // another thread.
            resultList.runOnUiThread(new AdapterRefreshRunnable(this));

            break;

        default:
            break;
        }

    }

}

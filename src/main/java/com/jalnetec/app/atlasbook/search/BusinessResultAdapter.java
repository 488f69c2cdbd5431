/*
 * Builds one row per POI for a business result list. Premium POIs are handed to the list's own
 * premium view builder. Other rows show name, address and a distance text, plus a rating bar and
 * thumbnail when enhanced data exists. A thumbnail comes from the list's bitmapCache keyed by the
 * enhanced-data ID; failing that, its bytes are fetched from the engine's POI image loader,
 * decoded with sampling for the list image size, and cached for later rows.
 */
package com.jalnetec.app.atlasbook.search;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.POI;
import com.alvedor.DROIDRAZR.R;

class BusinessResultAdapter extends ResultListAdapter {

    final BusinessResultList list;

    BusinessResultAdapter(BusinessResultList l) {
        super(l);
        this.list = l;
    }

    @Override
    public View getItemView(int index, View view, ViewGroup parent) {
        // Items are cast to POI, so the adapter must hold only POI objects.
        POI poi = (POI) getItem(index);
        // The premium check runs only when enhanced data exists, since isPremiumPOI is read from
        // it.
        if (poi.getEnhancedData() != null && poi.getEnhancedData().isPremiumPOI()) {
            return list.createViewForPremiumPOI(index, poi);
        }
        // A new row is inflated on every call with no parent, so the recycled view passed in is
        // never reused.
        View row = list.getLayoutInflater().inflate(R.layout.search_res_item, null);
        ((TextView) row.findViewById(R.id.search_res_item_text))
                .setText(poi.getPlace().getName());
        ((TextView) row.findViewById(R.id.search_res_item_add_text))
                .setText(Utilities.getAddressLinesDefault(poi.getPlace().getLocation()));
        ((TextView) row.findViewById(R.id.search_res_item_length))
                .setText(Utilities.formatSpeed(list, poi.getDistance()));

        // Without enhanced data the row keeps only its three text fields, with no rating or image
        // handling.
        if (poi.getEnhancedData() != null) {
            if (poi.getEnhancedData().hasRating()) {
                // The rating bar is made visible only when a rating exists; otherwise it keeps the
                // visibility set by the layout.
                RatingBar rb = (RatingBar) row.findViewById(R.id.rating);
                rb.setVisibility(View.VISIBLE);
                rb.setRating(poi.getEnhancedData().getAverageRating());
            }
            String thumbUrl = poi.getEnhancedData().getDataValue("thumbnail-photo-url");
            String poiId = poi.getEnhancedData().getID();
            Logger.info("BusinessResultList", "getView: " + poiId);
            if (thumbUrl != null) {
                Bitmap bm = null;
                // A cache hit skips fetching and decoding; since the key is the enhanced-data ID,
                // POIs with the same ID share one bitmap.
                if (list.bitmapCache.containsKey(poiId)) {
                    bm = (Bitmap) list.bitmapCache.get(poiId);
                    Logger.info("BusinessResultList", "image from bitmap cahce");
                } else {
                    // A null byte array leaves bm null, which hides the image view below.
                    byte[] data = UiEngine.getInstance().getPoiImageLoader().getThumbnailImage(poi);
                    if (data != null) {
                        Logger.info("BusinessResultList", "image from JCC");
                        // Sampling options come from the image bytes and the list image width and
                        // height, so large images are decoded at reduced size.
                        BitmapFactory.Options opts = UiUtilities.calculateSampleOptions(
                                data,
                                list.getResources().getDimensionPixelSize(R.dimen.poi_image_list_width),
                                list.getResources().getDimensionPixelSize(R.dimen.poi_image_list_height));
                        bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                        // Only decoded bitmaps are cached, so a failed decode is attempted again
                        // the next time this row is built.
                        if (bm != null) {
                            list.bitmapCache.put(poiId, bm);
                        }
                    }
                }
                if (bm != null) {
                    Logger.info("BusinessResultList", "image is in the cache");
                    ImageView iv = (ImageView) row.findViewById(R.id.ImageView02);
                    iv.setImageBitmap(bm);
                    // The image view's height is forced to the list image height, whatever the
                    // decoded bitmap's height is.
                    iv.getLayoutParams().height =
                            list.getResources().getDimensionPixelSize(R.dimen.poi_image_list_height);
                    iv.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, not GONE, keeps the image's space in the row so text stays
                    // aligned with rows that have thumbnails.
                    Logger.info("BusinessResultList", "image is not in the cache");
                    ((ImageView) row.findViewById(R.id.ImageView02)).setVisibility(View.INVISIBLE);
                }
            } else {
                // With no thumbnail URL the image view is left as the layout defines it.
                Logger.info("BusinessResultList", "image doesn't have thumbnail");
            }
        }
        return row;
    }
}

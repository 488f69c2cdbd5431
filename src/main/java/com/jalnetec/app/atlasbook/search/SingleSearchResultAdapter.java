/*
 * Builds rows for a single search result list, picking one of three layouts per item: an address
 * row when the place name is empty, a fuel row for a FuelPOI, and otherwise a POI row. Premium
 * POIs are built by the list itself. Each row the adapter inflates is tagged with its
 * SearchCategory, so a recycled view is reused only for the same kind of row and is inflated again
 * otherwise. POI thumbnails are decoded once, downsampled toward the list image size, and kept in
 * the list's bitmapCache by enhanced data id.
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
import com.jalnetec.app.util.log.AppLogger;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Price;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

class SingleSearchResultAdapter extends ResultListAdapter
{
    //
    // Fields
    //

    final SingleSearchResultList list;


    //
    // Constructors
    //

    SingleSearchResultAdapter(SingleSearchResultList i_list)
    {
        super(i_list);
        this.list = i_list;
    }


    //
    // Private
    //

    private View createPoiView(int i_social, POI i_poi, View i_cv)
    {
        // Premium needs enhanced data that is present and flagged premium; such rows come from
        // createViewForPremiumPOI and ignore the recycled view.
        boolean isPremium = i_poi.getEnhancedData() != null
                && i_poi.getEnhancedData().isPremiumPOI();
        View v;
        if (isPremium)
        {
            v = list.createViewForPremiumPOI(i_social, i_poi);
        }
        else
        {
            // We created this POI view before, just skip and reuse it.
            if (i_cv != null && i_cv.getTag() == SearchCategory.POI)
            {
                v = i_cv;
                // A reused row may still show the previous item's photo and rating, so both are
                // hidden before this item decides whether to show them.
                v.findViewById(R.id.ImageView02).setVisibility(View.GONE);
                v.findViewById(R.id.rating).setVisibility(View.GONE);
            }
            else
            {
                v = list.getLayoutInflater().inflate(R.layout.search_res_item, null);
                v.setTag(SearchCategory.POI);
            }

            ImageView img = (ImageView)v.findViewById(R.id.search_res_item_icon);
            // The first match wins: an airport gets the airport icon, a place passing
            // hasAccCategory gets the gas icon, and anything else gets the plain POI icon.
            if (Utilities.isAirportPoi(i_poi))
            {
                img.setImageResource(R.drawable.results_airport);
            }
            else if (Utilities.hasAccCategory(i_poi.getPlace()))
            {
                img.setImageResource(R.drawable.results_gas);
            }
            else
            {
                img.setImageResource(R.drawable.results_poi);
            }
            img.setVisibility(View.VISIBLE);

            TextView name = (TextView)v.findViewById(R.id.search_res_item_text);
            name.setText(i_poi.getPlace().getName());
            name.requestLayout();

            String address = Utilities.getAddressLinesDefault(i_poi.getPlace().getLocation());
            String distance = Utilities.formatDistanceKm(list,
                    i_poi.getDistance());

            ((TextView)v.findViewById(R.id.search_res_item_add_text)).setText(address);
            ((TextView)v.findViewById(R.id.search_res_item_length)).setText(distance);

            // Without enhanced data, the row shows no rating or photo; for a reused row they were
            // already hidden above.
            if (i_poi.getEnhancedData() != null)
            {
                if (i_poi.getEnhancedData().hasRating())
                {
                    RatingBar rb = (RatingBar)v.findViewById(R.id.rating);
                    rb.setVisibility(View.VISIBLE);
                    rb.setRating(i_poi.getEnhancedData().getAverageRating());

                }

                // The photo is looked up only when a thumbnail URL exists, but it is cached and
                // retrieved by the enhanced data id, not by the URL.
                String url = i_poi.getEnhancedData().getDataValue(
                        "thumbnail-photo-url");
                String id = i_poi.getEnhancedData().getID();

                AppLogger.trace("SingleSearchResultList", "getView: " + id);
                Bitmap bitmap = null;
                if (url != null)
                {
                    if (list.bitmapCache.containsKey(id))
                    {
                        bitmap = (Bitmap) list.bitmapCache.get(id);
                        AppLogger.trace("SingleSearchResultList", "image from bitmap cahce");
                    }
                    else
                    {
                        // On a cache miss the bytes come from the POI image loader; a null result
                        // leaves the bitmap null and caches nothing, so the next bind tries again.
                        byte[] bytes = UiEngine.getInstance().getPoiImageLoader().getThumbnailImage(i_poi);
                        if (bytes != null)
                        {
                            AppLogger.trace("SingleSearchResultList", "image from JCC");
                            // Sample options are computed from the encoded bytes and the list
                            // image width and height, so the decoded bitmap is scaled down toward
                            // that size instead of kept at full resolution.
                            BitmapFactory.Options opts = UiUtilities.calculateSampleOptions(bytes,
                                    list.getResources().getDimensionPixelSize(
                                            R.dimen.poi_image_list_width),
                                    list.getResources().getDimensionPixelSize(
                                            R.dimen.poi_image_list_height));
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                                    bytes.length, opts);
                            // Only a successful decode is cached, so a failed decode is retried on
                            // a later bind.
                            if (bitmap != null)
                            {
                                list.bitmapCache.put(id, bitmap);
                            }
                        }
                    }

                    if (bitmap != null)
                    {
                        AppLogger.trace("SingleSearchResultList", "image is in the cache");
                        ImageView imageView = (ImageView)v.findViewById(R.id.ImageView02);
                        // The image height is forced to the list image height, whatever the
                        // decoded bitmap's own height is.
                        imageView.getLayoutParams().height = list.getResources()
                                .getDimensionPixelSize(
                                        R.dimen.poi_image_list_height);
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        AppLogger.trace("SingleSearchResultList", "image is not in the cache");
                        // With a URL but no bitmap, the photo view is hidden, so a reused row
                        // never shows a stale image.
                        v.findViewById(R.id.ImageView02).setVisibility(View.GONE);
                    }
                }
                else
                {
                    // With enhanced data but no URL, the photo view keeps its current visibility:
                    // hidden for a reused POI row, the layout default for a new one.
                    AppLogger.trace("SingleSearchResultList", "image doesn't have thumbnail");
                }
            }
        }
        return v;
    }

    private View createFuelView(int i_social, POI i_poi, View i_cv)
    {
        View v = i_cv;

        // Fuel rows reuse the recycled view only when it is tagged FUEL; a null view or any other
        // tag inflates gas_search_res_item.
        if (v == null || v.getTag() != SearchCategory.FUEL)
        {
            v = list.getLayoutInflater().inflate(R.layout.gas_search_res_item, null);
            v.setTag(SearchCategory.FUEL);
        }

        FuelPOI fuelPOI = (FuelPOI)i_poi;
        String name = fuelPOI.getFuelPlace().getName();
        String address = Utilities.getAddressLinesDefault(fuelPOI.getFuelPlace().getLocation());
        String distance = Utilities.formatDistanceKm(list.getApplicationContext(), fuelPOI
                .getDistance());
        String fuelPrice;
        // Only the first fuel's price is shown, as the currency string followed by two decimals,
        // e.g. a value of 3.5 becomes the currency string plus "3.50"; with no fuels, a
        // placeholder string is shown.
        if (fuelPOI.getFuelPlace().getFuelCount() > 0)
        {
            Price price = fuelPOI.getFuelPlace().getFuel(0).getFuelPrice();
            double price1 = price.getValue();
            fuelPrice = Utilities.getCountryCurrency(price.getCurrency())
                    + Utilities.formatTwoDecimals(price1);
        }
        else
        {
            fuelPrice = list.getString(R.string.IDS_EMPTY_DISTANCE_NAV);
        }

        TextView lowestFlag = (TextView)v.findViewById(R.id.LowArrowImage);
        lowestFlag.setText(list.getString(R.string.IDS_LOWEST) + ":");
        // The lowest flag is hidden first so a reused row does not keep it. It is shown again only
        // when the first fuel's price exactly equals list.lowestPrice as a double.
        lowestFlag.setVisibility(View.GONE);
        if (fuelPOI.getFuelPlace().getFuelCount() > 0
                && fuelPOI.getFuelPlace().getFuel(0).getFuelPrice().getValue() == list.lowestPrice
                .doubleValue())
        {
            lowestFlag.setVisibility(View.VISIBLE);
        }

        ImageView img = (ImageView)v.findViewById(R.id.search_res_item_icon);
        img.setImageResource(R.drawable.results_gas);
        img.setVisibility(View.VISIBLE);

        TextView nameTextView = (TextView)v.findViewById(R.id.search_res_item_text);
        nameTextView.setText(name);
        nameTextView.requestLayout();
        ((TextView)v.findViewById(R.id.search_res_item_add_text)).setText(address);
        ((TextView)v.findViewById(R.id.search_res_item_length)).setText(distance);
        ((TextView)v.findViewById(R.id.search_res_item_price)).setText(fuelPrice);

        return v;

    }

    private View createAddressView(int i_social, POI i_poi, View i_cv)
    {
        View v = i_cv;
        // Address rows reuse only a view tagged ADDRESS, even though POI rows inflate the same
        // layout.
        if (v == null || v.getTag() != SearchCategory.ADDRESS)
        {
            v = list.getLayoutInflater().inflate(R.layout.search_res_item, null);
            v.setTag(SearchCategory.ADDRESS);
        }

        ImageView img = (ImageView)v.findViewById(R.id.search_res_item_icon);
        img.setImageResource(R.drawable.results_address);
        img.setVisibility(View.VISIBLE);

        // Both index 0 and index 1 are read below, so the returned array must have at least two
        // entries.
        String[] addressLocation = Utilities.getAddressLines(
                i_poi.getPlace().getLocation(), true);
        TextView addr1 = ((TextView)v.findViewById(R.id.search_res_item_text));
        TextView addr2 = ((TextView)v.findViewById(R.id.search_res_item_add_text));
        // When the first line is empty, the second line moves up into the main text and the lower
        // text is hidden, e.g. lines {"", "X"} show X alone.
        if (StringUtil.stringEmpty(addressLocation[0]))
        {
            addr1.setText(addressLocation[1]);
            // The hidden second text is made visible again in the other branch, so a reused
            // row shows it when needed.
            addr2.setVisibility(View.GONE);
        }
        else
        {
            addr1.setText(addressLocation[0]);
            addr2.setText(addressLocation[1]);
            addr2.setVisibility(View.VISIBLE);
        }
        addr1.requestLayout();

        String distance = Utilities.formatDistanceKm(list,
                i_poi.getDistance());

        ((TextView)v.findViewById(R.id.search_res_item_length)).setText(distance);
        return v;
    }

    //
    // Implements ResultListAdapter
    //

    @Override
    public View getItemView(int i_position, View i_cv, ViewGroup i_parent)
    {
        // getItem must return a POI for every position; the cast fails otherwise.
        POI poi = (POI)getItem(i_position);

        // Order matters: an empty name is checked first, so a FuelPOI whose getPlace name is empty
        // still gets an address row. The row position goes into i_social, which only the premium
        // path forwards.
        return StringUtil.stringEmpty(poi.getPlace().getName()) ? createAddressView(
                i_position, poi, i_cv) : poi instanceof FuelPOI ? createFuelView(i_position,
                poi, i_cv) : createPoiView(i_position, poi, i_cv);
    }

}

/*
 * Gallery adapter that supplies thumbnails of the nav_screenshots resources for
 * BundlePriceListActivity. Item and id are both the position. getView decodes the full image on
 * each call, crops it to a 150 by 200 dp thumbnail and frees the decoded bitmap. It returns a new
 * ImageView that centers the thumbnail.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

public class ScreenshotGalleryAdapter extends BaseAdapter {
    final BundlePriceListActivity activity;

    protected Context context;

    protected TypedArray screenshots;

    public ScreenshotGalleryAdapter(BundlePriceListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.screenshots = activity.getResources().obtainTypedArray(R.array.nav_screenshots);
    }

    @Override
    public int getCount() {
        return screenshots.length();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ThumbnailUtils scales and center-crops to the target size, and OPTIONS_RECYCLE_INPUT
     * recycles the full decoded bitmap once the thumbnail exists.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = new ImageView(context);
        Bitmap bm = BitmapFactory.decodeResource(UiEngine.getInstance().getContext().getResources(), screenshots
                .getResourceId(position, -1));
        bm = ThumbnailUtils.extractThumbnail(bm, Utilities.dpToPx(activity, 150), Utilities.dpToPx(activity,
                200), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        image.setImageBitmap(bm);
        image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
                Gallery.LayoutParams.FILL_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return image;
    }

}

/*
 * Full-screen, swipeable gallery of the navigation screenshots with captions. onCreate reads the
 * starting position from the purchase_screenshot_pos extra, and buildGallery fills a CustomGallery
 * with one inflated item per screenshot. finish always returns RESULT_OK with the current position
 * under the same key, which BundlePriceListActivity stores for its next gallery launch.
 */
package com.jalnetec.app.atlasbook.feature;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.widget.CustomGallery;
import com.alvedor.DROIDRAZR.R;

public class GalleryActivity extends BaseActivity {

   private int initialPos = 0;
   private CustomGallery galleryScreenshot;
   private LinearLayout llGalleryFullScreen;

   /**
    * Removes any previous gallery before adding a new one, so repeated calls do not stack views.
    * Captions are matched to screenshots by index, so the caption array needs at least as many
    * entries as the screenshot array.
    */
   private void buildGallery() {
      llGalleryFullScreen = (LinearLayout) findViewById(R.id.gallery_full_screen);
      if (galleryScreenshot != null) {
         llGalleryFullScreen.removeView(galleryScreenshot);
      }

      galleryScreenshot = new CustomGallery(this);
      galleryScreenshot.setSpacingWidth(100);

      TypedArray screenshots = getResources().obtainTypedArray(R.array.nav_screenshots);
      String[] captions = getResources().getStringArray(R.array.purchase_gallery_captions);
      int ssCount = screenshots.length();
      for (int i = 0; i < ssCount; i++) {
         View newView = View.inflate(this, R.layout.purchase_gallery_item, null);
         ImageView image = (ImageView) newView.findViewById(R.id.gallery_item_img);
         image.setImageDrawable(screenshots.getDrawable(i));
         TextView caption = (TextView) newView.findViewById(R.id.gallery_item_caption);
         caption.setText(captions[i]);
         galleryScreenshot.addView(newView, i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
               ViewGroup.LayoutParams.FILL_PARENT));
      }
      llGalleryFullScreen.addView(galleryScreenshot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT));
      // Set after the items are added, so that the requested position exists.
      galleryScreenshot.setCurrentScreen(initialPos);
   }

   @Override
   public void finish() {
      Intent i = new Intent();
      i.putExtra("purchase_screenshot_pos", galleryScreenshot.getCurrentScreen());
      setResult(Activity.RESULT_OK, i);
      super.finish();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.nav_gallery);
      initialPos = getIntent().getIntExtra("purchase_screenshot_pos", 0);
      buildGallery();
   }

}

/*
 * Shows the price options of one purchasable bundle and drives what happens after a choice is
 * made. onCreate reads the bundle name and navigation extras, then loadBundle fills the header
 * from the server message's product description and adds one clickable row per price of the
 * matching queued bundle. Header text is word-wrapped by hand with wrapTextToLines into a fixed
 * height budget, and is rebuilt on configuration change. Listener classes call back into
 * validatePromotion, redisplayDialog, handleCityData and dismissAndFinish. Dialog contents read
 * shared fields such as validationType, validationError and requiredSpace, so those must be set
 * before the matching showDialog call.
 */
package com.jalnetec.app.atlasbook.feature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.preference.CityInfoManager;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.NoticeDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.StorageUtil;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.data.FormattedText;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;
import java.util.Vector;

public class BundlePriceListActivity extends BaseActivity {

   /**
    * Height budget in dp shared by the title, subtitle and description in populateBundleHeader;
    * the measured height of each placed view is taken off it.
    */
   private static final int TITLE_HEIGHT_DP = 210;

   /**
    * Width in dp kept free for the price column; header text is wrapped into the screen width
    * minus this amount.
    */
   private static final int PRICE_WIDTH_DP = 160;

   /**
    * Ids passed to showDialog and resolved in onCreateDialog.
    */
   public static final int DIALOG_VALIDATING = 10;
   public static final int DIALOG_PURCHASING = 11;
   public static final int DIALOG_UPGRADE_CONGRATS = 12;
   public static final int DIALOG_NOT_AUTHORIZED = 13;
   public static final int DIALOG_DOWNLOADING = 14;

   /**
    * Request codes matched in onActivityResult.
    */
   public static final int REQUEST_LICENSE = 1;
   public static final int REQUEST_SCREENSHOT = 2;
   protected View.OnKeyListener keyListener = new PriceKeyListener(this);
   private String selectedBundleTitle;
   private String selectedBundleName;
   private String bundleName;
   private int navDestId;
   /**
    * Gallery position last returned by GalleryActivity under the purchase_screenshot_pos extra; it
    * stays 0 until a gallery result arrives.
    */
   int screenshotPos = 0;
   /**
    * Holds the server's product description for the header, but loadBundle overwrites it with each
    * price's block, so getPresenter must reload it before the header is rebuilt.
    */
   FormattedTextBlock productDescBlock;
   /**
    * Scratch field written by appendTextBlock and populateBundleHeader for the entry being
    * rendered.
    */
   FormattedText currentText;
   String promoCode;
   String bundleSubtitle;
   Place nearestPlace = null;
   TextView promotionKey;
   private static final int DIALOG_NOT_ENOUGH_SPACE = 15;
   private static final int DIALOG_NO_MEMORY_CARD = 16;
   private int maxPromoCodeLength = 30;
   /**
    * Remaining download size from handleCityData, formatted into the not-enough-space dialog; it
    * is -1 until set.
    */
   private long requiredSpace = -1;
   /**
    * Chooses the DIALOG_VALIDATING message: 1 gives the subscription text, 0 the license text, and
    * any other value no message.
    */
   int validationType;
   /**
    * Error whose message the DIALOG_PURCHASING notice shows.
    */
   NBException validationError;
   private boolean startDirectly;
   private boolean fromNavRequest;
   boolean routeTypeSelectorEnabled = false;

   int routeOptionsKey;

   private LinearLayout priceList;
   private Vector priceOptions;

   /**
    * Builds an HTML fragment for Html.fromHtml: a font tag with the entry's size and, if non-zero,
    * its color, then an optional b or i tag, then the content, wrapped in an anchor when the entry
    * has an href. The content comes from the caller, so it can be pre-wrapped text with br tags
    * instead of the entry's own text. Example: size 14.0, style 1, no href and content Hi give
    * <font size='14'><b>Hi</b></font>.
    */
   private String formatTextSpan(TextView tv, FormattedText text, String content) {
      String url = text.getHref();
      if (url != null) {
         if (!url.startsWith("http")) {
            url = "http://" + url;
         }
         // Links in the view only respond to taps once LinkMovementMethod is set.
         tv.setMovementMethod(LinkMovementMethod.getInstance());
      }

      StringBuffer buffer = new StringBuffer();
      if (0 != text.getColor()) {
         buffer.append("<font color='" + text.getColor() + "' size='"
               + (int) text.getFontSize() + "'>");
      } else {
         buffer.append("<font size='" + (int) text.getFontSize() + "'>");
      }
      // Font style 1 is bold, 3 is italic
      if (text.getFontStyle() == 1) {
         buffer.append("<b>");
      } else if (text.getFontStyle() == 3) {
         buffer.append("<i>");
      }

      if (url != null) {
         buffer.append("<a href=" + url + ">" + content + "</a>");
      } else {
         buffer.append(content);
      }
      if (text.getFontStyle() == 1) {
         buffer.append("</b>");
      } else if (text.getFontStyle() == 3) {
         buffer.append("</i>");
      }

      buffer.append("</font>");

      return buffer.toString();
   }

   /**
    * Breaks text at spaces into lines narrower than displayWidth pixels, as measured with the
    * view's paint, and joins them with br tags, dropping the final one. lastline is text already
    * on the current line and counts toward the width of the first line only. Example: if one two
    * fits but one two three does not, one two three gives one two <br/>three, with trailing spaces
    * kept. Once the view's current height plus the lines produced so far use up availableHeight,
    * the width becomes unlimited and all remaining words go on one line.
    */
   private String wrapTextToLines(TextView tv, String text, int displayWidth, int availableHeight, String lastline) {
      TextPaint paint = tv.getPaint();
      Rect bound = new Rect();
      paint.getTextBounds(text, 0, text.length(), bound);
      tv.measure(0, 0); // We should make sure view's height has the right height.
      int lineHeight = tv.getLineHeight();
      // Check available height for the first time to see if a whole line can't fill it. 
      if (availableHeight - tv.getMeasuredHeight() <= 0) {
         displayWidth = Integer.MAX_VALUE;
      }
      availableHeight = availableHeight - tv.getMeasuredHeight();
      String[] words = text.split(" ");
      StringBuffer result = new StringBuffer();
      int currentLine = 0;
      for (int i = 0; i < words.length;) {
         if (availableHeight - (lineHeight * currentLine) <= 0) {
            // No more space available, put the remaining text on one line.
            displayWidth = Integer.MAX_VALUE;
         }
         StringBuffer suitableStr = new StringBuffer();
         // Adds words while the candidate line plus lastline stays under the width. A word that
         // alone is too wide leaves this line empty, and such empty lines repeat until the height
         // runs out and the width limit is lifted.
         for (; i < words.length; i++) {
            String newStr = suitableStr.toString() + words[i] + " " + lastline;
            paint.getTextBounds(newStr, 0, newStr.length(), bound);
            tv.measure(0, 0);
            if (bound.width() < displayWidth) {
               suitableStr.append(words[i] + " ");
            } else {
               break;
            }
         }
         suitableStr.append("<br/>");
         result.append(suitableStr.toString());
         // lastline only applies to the first line produced.
         lastline = "";
         currentLine++;
      }
      // Removing the trailing br lets callers append further text without an extra blank line.
      if (result.lastIndexOf("<br/>") >= 0) {
         result.delete(result.lastIndexOf("<br/>"), result.length());
      }
      return result.toString();
   }

   /**
    * Shows a full-screen context dialog titled with the selected bundle's title and subtitle on
    * two lines. The item list and the neutral button are added only for non-zero string resource
    * ids.
    */
   final void showMessageDialog(Activity activity, int title, int titleText, int clearText) {
      DialogBuilder2 bd = DialogFactory.createContextDialog(this, true);
      bd.setTitleRes(title);
      bd.setFullScreen(true);
      bd.setTitleText(selectedBundleTitle + " \n" + bundleSubtitle);
      bd.setIconRes(17);
      if (titleText != 0) {
         bd.setItems(titleText, new PriceDialogClearListener(this));
      }
      if (clearText != 0) {
         bd.setNeutralButton(clearText, new CancelClickListener(this));
      }
      bd.build().show();
   }

   /**
    * Appends each entry of the block to description: a br for newline entries, otherwise a
    * formatted span of the entry's own text. A null block appends nothing.
    */
   private void appendTextBlock(TextView description, FormattedTextBlock textBlock) {
      if (textBlock != null) {
         int emlCount = textBlock.getFormattedTextCount();
         for (int i = 0; i < emlCount; i++) {
            currentText = textBlock.getFormattedText(i);
            if (currentText.isNewLine()) {
               description.append(Html.fromHtml("<br/>"));
            } else {

               description.append(Html.fromHtml(formatTextSpan(description, currentText,
                     currentText.getText())));
            }
         }
         if (emlCount > 1) {
            // Make text stick to top if there are multiple lines
            description.setGravity(Gravity.TOP);
         }
      }
   }

   /**
    * Rebuilds the three header views from the block. The first text entry becomes the title and
    * the next text entry the subtitle, each wrapped to displayWidth within the remaining height,
    * and its measured height is then taken off the budget. All later entries go to the
    * description, wrapped so that each continues the last line already written. Newline entries
    * before the title are skipped, and a null block leaves all three views empty.
    */
   private void populateBundleHeader(FormattedTextBlock textBlock) {
      TextView name = (TextView) findViewById(R.id.bundleTitle);
      TextView title = (TextView) findViewById(R.id.bundleSubTitle);
      TextView description = (TextView) findViewById(R.id.bundleDescription);

      boolean isTitleWarped = false;
      boolean isSubTitleWarped = false;
      // The title area available for populating text
      int availableHeight = Utilities.dpToPx(this, TITLE_HEIGHT_DP);
      // The screen width available for populating text
      int displayWidth = getResources().getDisplayMetrics().widthPixels
            - Utilities.dpToPx(this, PRICE_WIDTH_DP);

      // Clearing first makes the method repeatable, since onConfigurationChanged calls it again.
      name.setText("");
      title.setText("");
      description.setText("");

      if (textBlock != null) {
         Vector<FormattedText> entries = new Vector<FormattedText>(1);

         int emlCount = textBlock.getFormattedTextCount();
         for (int i = 0; i < emlCount; i++) {
            entries.add(textBlock.getFormattedText(i));
         }

         // Remove empty new line tags from the bottom of the string to format correct
         // display format
         for (int i = emlCount - 1; i >= 0; i--) {
            // Example: entries text, newline, empty text shrink to the first entry alone; the scan
            // stops at the first entry with real text.
            FormattedText text = entries.elementAt(i);
            if (text.isNewLine() || text.getText().equalsIgnoreCase("")) {
               entries.removeElementAt(i);
            } else {
               break;
            }
         }

         // Wrapped text written last; its final line feeds the next wrap as lastline, and its br
         // ending decides how newline entries are spaced.
         String padding = "";
         emlCount = entries.size();

         for (int i = 0; i < emlCount; i++) {
            currentText = entries.elementAt(i);

            if (!isTitleWarped) {
               if (!currentText.isNewLine()) {
                  // Wrap the title to fit the available width and height
                  padding = wrapTextToLines(name, currentText.getText(), displayWidth,
                        availableHeight, "");
                  name.setText(Html.fromHtml(formatTextSpan(name, currentText, padding)));
                  name.measure(0, 0);
                  availableHeight = availableHeight - name.getMeasuredHeight();
                  isTitleWarped = true;
               }
            } else {
               if (!isSubTitleWarped) {
                  if (!currentText.isNewLine()) {
                     // Wrap the subtitle to fit the available width and height
                     padding = wrapTextToLines(title, currentText.getText(), displayWidth,
                           availableHeight, "");
                     title.append(Html.fromHtml(formatTextSpan(title, currentText, padding)));
                     title.measure(0, 0);
                     availableHeight = availableHeight - title.getMeasuredHeight();
                     isSubTitleWarped = true;
                  } else {
                     // Line breaks are only kept once the subtitle has text
                     if (title.getText().length() != 0) {
                        title.append(Html.fromHtml("<br/>"));
                     }
                  }
               } else {
                  // Account for the text already on the last line when wrapping
                  if (!currentText.isNewLine()) {
                     // Only the part after the last br is on the current line, so a <br/>b leaves
                     // b.
                     if (padding.lastIndexOf("<br/>") >= 0) {
                        padding = padding.substring(padding.lastIndexOf("<br/>")
                              + "<br/>".length());
                     }
                     padding = wrapTextToLines(description, currentText.getText(), displayWidth,
                           availableHeight, padding);
                     description.append(Html.fromHtml(formatTextSpan(description, currentText,
                           padding)));
                  } else {
                     // After text that already ended in a br, or while the description is empty,
                     // one br gives a line break; otherwise two are needed, one to end the text
                     // line and one to break. padding records this so the next wrap starts with an
                     // empty last line.
                     if (padding.endsWith("<br/>") || description.getText().length() == 0) {
                        padding = "<br/>";
                        description.append(Html.fromHtml("<br/>"));
                     } else {
                        padding = "<br/><br/>";
                        description.append(Html.fromHtml("<br/><br/>"));
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Applies the city list it receives, then chooses between a storage dialog and finishing. On a
    * fresh install every city is selected and the connection type setting is written; otherwise
    * the saved selection is restored. The selection is then saved, applied to the cities and
    * dispatched, and markEcmInitial is called; requiresPurchase reads isEcmInitial.
    */
   void handleCityData(Object[] data) {
      // Throws ClassCastException unless data is an EnhancedDataCityInformation array.
      EnhancedDataCityInformation[] cities = (EnhancedDataCityInformation[]) data;

      CityInfoManager cim;
      if (AppSettings.getInstance(UiEngine.getInstance().getContext()).isFreshInstall()) {
         cim = CityInfoManager.create(cities);
         AppSettings.getInstance(this).setEcmConnectionType(1);
         int count = cim.getCityCount();
         for (int i = 0; i < count; i++) {
            cim.selectCity(i);
         }
         cim.selectByIds(cim.getSelectedCityIds());
      } else {
         cim = CityInfoManager.createWithSelectedIds(cities, AppSettings.getInstance(
               UiEngine.getInstance().getContext()).getSelectedCities());
      }
      AppSettings.getInstance(this).saveSelectedCities(cim.getSelectedCityIds());
      cim.applySelectionToCities();

      UiEngine.initialize(this).dispatch(90005, cim.getCities(), null);

      AppSettings.getInstance(this).markEcmInitial();
      // Missing external storage shows the memory card dialog. A positive remaining download size
      // shows the space dialog with that size, and zero or less finishes the flow.
      if (!StorageUtil.isExternalMounted()) {
         showDialog(DIALOG_NO_MEMORY_CARD);
      } else {
         // Must be stored before showDialog because onCreateDialog formats it. Android builds a
         // dialog for an id only once, so later calls reuse the first size text.
         requiredSpace = cim.getRemainingDownloadSize();
         if (requiredSpace > 0) {
            showDialog(DIALOG_NOT_ENOUGH_SPACE);
         } else {
            dismissAndFinish();
         }
      }
   }

   /**
    * Finds the queued bundle named bName and lists its prices. Only the first matching bundle is
    * used; if none matches, the header appears with no price rows.
    */
   private void loadBundle(String bName) {

      // Loads the server's product description into productDescBlock for the header.
      getPresenter();

      populateBundleHeader(productDescBlock);

      for (int i = 0; i < AtlasSessionState.getQueue().size(); i++) {
         PurchaseOption.Bundle b = (PurchaseOption.Bundle) AtlasSessionState.getQueue().get(i);
         if (!b.getName().equals(bName)) {
            continue;
         }
         selectedBundleName = b.getName();
         selectedBundleTitle = b.getTitle();
         priceOptions = b.getPriceOptions();

         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
               LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

         // One divider goes above the first row and one below each row.
         priceList.addView(createDivider(), params);

         for (PurchaseOption.Price price : (Vector<PurchaseOption.Price>) priceOptions) {
            TextView description = (TextView) View.inflate(this, R.layout.price_list_item, null);
            productDescBlock = null;
            currentText = null;
            // Reuses productDescBlock for the price's own text; the header block is lost until
            // getPresenter runs again.
            productDescBlock = price.getFormattedTextBlock();
            if (productDescBlock != null) {
               appendTextBlock(description, productDescBlock);
            } else {
               // Without a formatted block, the price's raw data is shown trimmed at the medium
               // bold font size.
               description.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                     getResources().getDimension(R.dimen.font_size_med_fnt_bold));
               description.setText(price.getData().trim());
            }

            // Stores the Price on its row view, where a click listener that is given the view can
            // read it.
            description.setTag(price);
            description.setFocusable(true);
            description.setOnClickListener(new PriceTagClickListener(this));
            priceList.addView(description, params);
            priceList.addView(createDivider(), params);
         }

         // Bundles other than VNM only get a hint and keep the visibility onCreate gave them; VNM
         // hides the field.
         if (!selectedBundleName.equalsIgnoreCase("VNM")) {
            promotionKey.setHint(R.string.IDS_PROMOTION_CODE);
         } else {
            promotionKey.setVisibility(View.GONE);
         }
         break;
      }
   }

   /**
    * Reads the product description from the server message when there is one; otherwise
    * productDescBlock keeps its current value.
    */
   private void getPresenter() {
      if (AtlasSessionState.getServerMessage() != null) {
         productDescBlock = AtlasSessionState.getServerMessage().getProductDescFormattedText();
      }

   }

   /**
    * Shows the promotion-code toast and removes the last character of the field while keeping the
    * cursor and selection state.
    */
   private void postPrivacyFeedback() {
      Toast.makeText(this, R.string.IDS_PROMOTION_CODE_LONG, Toast.LENGTH_SHORT).show();
      promotionKey.setTextKeepState(promotionKey.getText().toString().subSequence(0,
            promotionKey.getText().toString().length() - 1));
   }

   /**
    * Builds a divider view that draws the theme's divider image across its full width.
    */
   private ImageView createDivider() {
      LinearLayoutDivider divider = new LinearLayoutDivider(this);
      divider.setImageResource(ThemeManager.getInstance().getDividerRes());
      return divider;
   }

   /**
    * Runs the pending feature handler at most once and clears it so it cannot run again, then
    * closes with RESULT_OK. With no handler it just closes.
    */
   final void dismissAndFinish() {
      PurchaseHandler handler = FeatureManager.getInstance().getFeatureHandler();
      if (handler != null) {
         handler.execute();
         FeatureManager.getInstance().clearFeatureHandler();
      }
      finishWithResult();
   }

   /**
    * Returns true only when feature SCCP is enabled and isEcmInitial is false. If the feature is
    * enabled and the flag is set, the download status is refreshed first; outside that one case
    * the result is false.
    */
   private boolean requiresPurchase() {
      if (UiEngine.getInstance().getGjHelper().isFeatureEnabled("SCCP")) {
         if (AppSettings.getInstance(this).isEcmInitial()) {
            UiEngine.initialize(this).getBnHelper().updateDownloadStatus();
         } else {
            return true;
         }

      }
      return false;
   }

   /**
    * Dispatches the bundle name, the stored promoCode and the entered code; BundleStatusListener
    * receives the outcome.
    */
   public void validatePromotion(String promo) {
      UiEngine.initialize(this).dispatch(
            70003,
            new Object[] { selectedBundleName, promoCode, promo },
            new BundleStatusListener(this));
   }

   public void finishWithResult() {
      setResult(Activity.RESULT_OK);
      finish();
   }

   /**
    * Dispatches request 90001 with a CityInfoStatusListener when requiresPurchase holds; otherwise
    * it finishes at once.
    */
   public void redisplayDialog() {
      if (requiresPurchase()) {
         CityInfoStatusListener ecmListener = new CityInfoStatusListener(this);
         UiEngine.getInstance().dispatch(90001, null, ecmListener);
      } else {
         dismissAndFinish();
      }
   }

   /**
    * Only RESULT_OK results act. A license result finishes the flow, and a screenshot result keeps
    * the position GalleryActivity wrote, ignoring the -1 default used when the extra is absent.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (resultCode == Activity.RESULT_OK) {
         if (requestCode == REQUEST_LICENSE) {
            dismissAndFinish();
         } else if (requestCode == REQUEST_SCREENSHOT) {
            int pos = data.getIntExtra("purchase_screenshot_pos", -1);
            if (pos != -1) {
               screenshotPos = pos;
            }
         }
      }
   }

   /**
    * Screen width changes on rotation, so the header is wrapped again; getPresenter first restores
    * the description that loadBundle replaced.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      getPresenter();
      populateBundleHeader(productDescBlock);
   }

   /**
    * Reads name_of_bundle, start_directly and the navigation extras, so the intent must carry
    * extras. The free-directions button shows only for navigation requests, where the
    * destination's cached result under key 0 becomes nearestPlace. The decline button is set up
    * but then hidden.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must come before setContentView, since Android rejects window features requested after the
      // content is set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.price_list_view);

      UiUtilities.applyTextStyle(this, (TextView) findViewById(R.id.fb_name),
            R.string.IDS_PURCHASE_INFO);
      priceList = (LinearLayout) findViewById(R.id.price_list);

      promotionKey = (TextView) findViewById(R.id.promotion_key);
      // Hidden here; loadBundle only sets its hint, so the field stays hidden.
      promotionKey.setVisibility(View.GONE);

      Bundle bundle = getIntent().getExtras();

      bundleName = bundle.getString("name_of_bundle");
      startDirectly = bundle.getBoolean("start_directly");
      fromNavRequest = bundle.getBoolean("from_nav_request", false);
      Button button = (Button) findViewById(R.id.Button02);
      button.setText(R.string.IDS_FREE_DIRECTIONS);
      routeTypeSelectorEnabled = getIntent().getExtras().getBoolean(
            "nav_is_route_type_selector_enable", false);

      if (fromNavRequest) {
         navDestId = bundle.getInt("purchase_nav_dest", -1);
         routeOptionsKey = bundle.getInt("purchase_route_optionsKey", -1);

         if (fromNavRequest && navDestId != -1) {
            SearchResultPager pager = UiEngine.getInstance().getGaHelper().getEntry(navDestId);
            if (pager != null) {
               Hashtable placeList = pager.getResultCache();
               if (placeList != null && placeList.size() > 0) {
                  nearestPlace = (Place) (placeList.get(0));
               }
            }

         }
      } else {
         button.setVisibility(View.GONE);
      }

      button.setOnClickListener(new PlanTripClickListener(this));

      Button button1 = (Button) findViewById(R.id.Button01);
      // Requires a server message here, unlike getPresenter, which checks for null.
      button1.setText(AtlasSessionState.getServerMessage().getDeclineText());
      button1.setOnClickListener(new PriceCloseListener(this));
      button1.setVisibility(View.GONE);

      // Must follow the priceList and promotionKey lookups, because loadBundle uses both.
      loadBundle(bundleName);

      ImageView screenshot = (ImageView) findViewById(R.id.gallery_thumbnail);
      screenshot.setOnClickListener(new GalleryOpenListener(this));
   }

   /**
    * Builds each dialog from fields set before showDialog: validationType picks the validating
    * message, validationError gives the purchase error text and requiredSpace the space message.
    * Unknown ids go to the base class.
    */
   @Override
   protected Dialog onCreateDialog(int id) {
      switch (id) {
         case 3927450: {
            return UiUtilities.createExitDialog(this);
         }
         case DIALOG_VALIDATING: {
            ProgressDialog3 dlg = DialogFactory.createKeyableProgressDialog(this, null);
            if (validationType == 1) {
               dlg.setMessage(getString(R.string.IDS_VALIDATING_SUBSCRIPTION)
                     + getString(R.string.IDS_ELLIPSIS));
            } else if (validationType == 0) {
               dlg.setMessage(getString(R.string.IDS_VALIDATING_LICENSE)
                     + getString(R.string.IDS_ELLIPSIS));
            }
            // The validating progress cannot be cancelled, unlike the downloading one, whose
            // cancel goes to PriceDialogCancelPurchaseListener.
            dlg.setCancelable(false);
            return dlg.asAlertDialog();
         }
         case DIALOG_UPGRADE_CONGRATS: {
            ThemedDialog dlg = DialogFactory.createContextDialog(this, true)
                  .setTitleText(
                        Utilities.formatMessage(getApplicationContext(),
                              R.string.IDS_CONGRATULATIONS_ON_YOUR_UPGRADE,
                              new Object[] { selectedBundleTitle }))
                  .setItems(R.string.IDS_OK, new PriceDialogDismiss12Listener(this)).build();
            dlg.setOnCancelListener(new PriceDialogCancelRetryListener(this));
            return dlg;
         }
         case DIALOG_PURCHASING: {
            NoticeDialog dlg = ThemeManager.getInstance().createNoticeDialog(this, new PriceDialogDeclineListener(this),
                  ErrorMessages.getErrorMessage(validationError));
            dlg.setOnCancelListener(new PriceDialogCancelListener(this));
            return dlg;
         }
         case DIALOG_DOWNLOADING: {
            ProgressDialog3 dlg = DialogFactory.createKeyableProgressDialog(this, null);
            dlg.setMessage(getString(R.string.IDS_DOWNLOADING_DATA)
                  + getString(R.string.IDS_ELLIPSIS));
            dlg.setCancelable(true);
            dlg.setOnCancelListener(new PriceDialogCancelPurchaseListener(this));
            return dlg.asAlertDialog();
         }
         case DIALOG_NOT_AUTHORIZED: {
            ThemedDialog dialog = DialogFactory.createContextDialog(this, true)
                  .setMessageRes(R.string.IDS_PURCHASE_REQUEST_IS_NOT_AUTHORIZED)
                  .setItems(R.string.IDS_YES, new PriceDialogOkListener(this)).build();
            dialog.setOnCancelListener(new PriceCancelClearListener(this));
            return dialog;
         }
         case DIALOG_NOT_ENOUGH_SPACE: {
            return DialogFactory.createDismissableDialog(this, R.string.IDS_D_CITIES,
                  R.string.IDS_NOT_ENOUGH_SPACE, new PriceRetryAltListener(this))
                  .setTitleText(
                        Utilities.formatMessage(this, R.string.IDS_NOT_ENOUGH_SPACE,
                              new Object[] { StorageUtil.formatSize(this, requiredSpace, true) }))
                  .build();
         }
         case DIALOG_NO_MEMORY_CARD: {
            return DialogFactory.createDismissableDialog(this, R.string.IDS_D_CITIES,
                  R.string.IDS_MUST_MOUNT_THE_MEMORY_CARD, new PriceRetryClickListener(this))
                  .build();
         }
         default: {
            return super.onCreateDialog(id);
         }
      }
   }

   /**
    * Back clears the pending handler when the screen was started directly. It then leaves normally
    * if the promotion field is empty, or asks for confirmation otherwise. Other keys return false
    * without calling the base class.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (startDirectly) {
            FeatureManager.getInstance().clearFeatureHandler();
         }
         if (promotionKey.getText().length() <= 0) {
            return super.onKeyDown(keyCode, event);

         } else {
            UiUtilities.showConfirmDialog(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
                  R.string.IDS_YES, R.string.IDS_NO, new PriceDialogDismissListener(this),
                  null);
         }

      }
      return false;
   }

   /**
    * ImageView that stretches its drawable horizontally from x 0 to the view's right edge, keeping
    * the clip's top and bottom.
    */
   public class LinearLayoutDivider extends ImageView{

      public LinearLayoutDivider(Context context) {
         super(context);
      }

      @Override
      protected void dispatchDraw (Canvas canvas){
         Rect clip = canvas.getClipBounds();
         clip.left = 0;
         clip.right = super.getRight();
         Drawable image = getDrawable();
         image.setBounds(clip);

         image.draw(canvas);
      }
   }
}

/*
 * Turns status callbacks from search requests into progress, error and timeout dialogs on an
 * activity. handleStatus posts each callback to the given Handler as a TaskEventRunnable. A state
 * field, changed through setState, records which dialog state is active, with -1 for none.
 * Subclasses supply refresh, onStateChange, onStateEnd and onResponse. onSearchResult also drops
 * some premium POIs from each POI search result before it is used.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.ResultListener;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.PoiSearchRequest;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.atlasbook.theme.dialog.NoticeDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.POI;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;

public abstract class SearchRequestHandler
  implements StatusCallback, ResultListener
{
  /**
   * Same -1 value that the state field uses for no active state.
   */
  public static final int NO_VALUE = -1;
  private static final int SUFFIX_LENGTH = 9;
  /**
   * Activity whose strings, layout inflater and context build every dialog here.
   */
  protected BaseActivity activity;
  /**
   * getErrorDialog and handleError read this error without a null check, so it must be set before
   * either is called.
   */
  protected NBException error;
  private NoticeDialog errorDialog;
  private Handler handler;
  /**
   * Last progress text, kept so a progress dialog built later shows it.
   */
  protected String message;
  protected ProgressDialog3 progressDialog;
  /**
   * When true, onRequestCanceled resets progress and shows a toast; it goes back to true after
   * every cancel.
   */
  private boolean showCancelToast = true;
  /**
   * Current dialog state, -1 when none is active.
   */
  private int state = -1;
  private ThemedDialog messageDialog;
  
  protected SearchRequestHandler(BaseActivity activity, Handler handler)
  {
    this.activity = activity;
    this.handler = handler;
  }
  
  protected abstract void refresh();
  
  /**
   * The text is stored even when no dialog exists yet, so getProgressDialog picks it up later; the
   * call then moves to state 3927451.
   */
  protected void showStatusMessage(byte statusType)
  {
    this.message = (getStatusText(statusType) + this.activity.getString(R.string.IDS_ELLIPSIS));
    if (this.progressDialog != null) {
      this.progressDialog.setMessage(this.message);
    }
    setState(3927451);
  }
  
  protected abstract void onStateChange(int state);
  
  /**
   * Only runs when a progress dialog exists; for example, percent 40 with type 1 gives the
   * downloading-results text, then the ellipsis, then 40%.
   */
  protected void updateProgressPercent(int percent, byte statusType)
  {
    if (this.progressDialog != null)
    {
      this.message = (getStatusText(statusType) + this.activity.getString(R.string.IDS_ELLIPSIS) + percent + "%");
      this.progressDialog.setMessage(this.message);
    }
  }
  
  @Override
  public void handleStatus(int requestType, int status, Object[] data)
  {
    try
    {
      this.handler.post(new TaskEventRunnable(this, status, data, requestType));
    }
    catch (Exception exception)
    {
      Logger.error(this, exception.toString());
    }
  }
  
  protected abstract void onResponse(int status, SearchRequestBase request);
  
  @Override
  public void onSearchResult(PoiSearchRequest request)
  {
    // Matches are collected first and removed after the loop, because removing inside this index
    // loop would shift the later indexes.
    int resultCount = request.getPoiInformation().getResultCount();
    ArrayList filteredPois = new ArrayList<>();
    for (int i = 0; i < resultCount; i++)
    {
      POI poi = request.getPoiInformation().getPOI(i);
      String name = request.getPoiInformation().getPOI(i).getPlace().getName();
      // A premium_item layout is inflated for each POI only to borrow the paint of its poiName
      // view, so the text is measured in that view's font.
      TextPaint paint = ((TextView)this.activity.getLayoutInflater().inflate(R.layout.premium_item, null).findViewById(R.id.poiName)).getPaint();
      Rect bounds = new Rect();
      // premium POIs whose shortened name is too wide for the item layout are dropped
      paint.getTextBounds(name, 0, name.length() - 9 > 0 ? name.length() - 9 : 0, bounds);
      // Example: a 20-character name is measured over its first 11 characters, while a name of 9
      // characters or fewer measures an empty range and is never removed.
      if ((bounds.width() > Utilities.dpToPx(this.activity, 259)) && (poi.getEnhancedData() != null) && (poi.getEnhancedData().isPremiumPOI()))
      {
        filteredPois.add(poi);
        Logger.info("cxz", "filter: " + name);
      }
    }
    for (POI poi : (ArrayList<POI>)filteredPois) {
      request.getPoiInformation().removePOI(poi);
    }
  }
  
  protected void setShowCancelToast(boolean showCancelToast)
  {
    // Changing the flag always triggers refresh.
    this.showCancelToast = showCancelToast;
    refresh();
  }
  
  protected String getStatusText(byte statusType)
  {
    String text;
    // Type 0 gives the finding-location text; every other byte value gives the downloading-results
    // text.
    switch (statusType)
    {
    case 0: 
      text = this.activity.getString(R.string.IDS_FINDING_YOUR_LOCATION);
      break;
    default: 
      text = this.activity.getString(R.string.IDS_DOWNLOADING_RESULTS);
      break;
    }
    return text;
  }
  
  protected abstract void onStateEnd(int state);
  
  protected void setState(int state)
  {
    // Setting the current state again does nothing. Going from -1 to 3927451 calls only
    // onStateChange(3927451); then going to 3927452 calls onStateEnd(3927451) before
    // onStateChange(3927452).
    if (this.state != state)
    {
      if (this.state != -1) {
        onStateEnd(this.state);
      }
      this.state = state;
      onStateChange(state);
    }
  }
  
  /**
   * Builds a new indeterminate, non-cancelable progress dialog on every call, with
   * SearchDialogKeyListener for key events, and gives it the stored message.
   */
  public ProgressDialog3 getProgressDialog()
  {
    this.progressDialog = null;
    if (this.progressDialog == null)
    {
      SearchDialogKeyListener keyListener = new SearchDialogKeyListener(this);
      this.progressDialog = DialogFactory.createKeyableProgressDialog(this.activity, keyListener);
      this.progressDialog.setIndeterminate(true);
      this.progressDialog.setCancelable(false);
    }
    Logger.info(this, "progress text : " + this.message);
    this.progressDialog.setMessage(this.message);
    return this.progressDialog;
  }
  
  public Dialog showProgressDialog()
  {
    // Returns the AlertDialog form of a newly built progress dialog.
    return getProgressDialog().asAlertDialog();
  }
  
  /**
   * Creates a new notice dialog on every call and fills its message from the stored error; it also
   * reports that error through Utilities.reportError, so each call reports once.
   */
  public NoticeDialog getErrorDialog()
  {
    this.errorDialog = null;
    if (this.errorDialog == null) {
      this.errorDialog = ThemeManager.getInstance().createNoticeDialog((Context)this.activity, (DialogInterface.OnClickListener)null, R.string.IDS_ERROR_DOWNLOADING_RESULTS);
    }
    this.errorDialog.setMessage(ErrorMessages.getErrorMessage(this.error));
    Utilities.reportError((Context)this.activity, this.error);
    return this.errorDialog;
  }
  
  public Dialog showOkDialog()
  {
    String text = ErrorMessages.getErrorMessage(new NBException(NBException.NE_REQUEST_TIMEDOUT));
    if (Utilities.isNavigating()) {}
    // The message dialog is built once and reused, with its OK button wired to
    // SearchDialogClickListener; each call sets the request-timed-out error text on it.
    if (this.messageDialog == null)
    {
      this.messageDialog = DialogFactory.createBasicDialog(this.activity, false).setPositiveButton(this.activity.getString(R.string.IDS_OK), new SearchDialogClickListener(this)).build();
    }
    this.messageDialog.setMessage(text);
    return this.messageDialog;
  }
  
  protected void cancelRequest()
  {
    // Only acts while the progress dialog is showing: it changes the text to the canceling message
    // and asks the subclass to refresh.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
    {
      this.message = (this.activity.getString(R.string.IDS_CANCELING_REQUEST) + this.activity.getString(R.string.IDS_ELLIPSIS));
      this.progressDialog.setMessage(this.message);
      refresh();
    }
  }
  
  protected void resetProgress()
  {
    // Calls onStateEnd(3927451) whatever the current state is, then clears the state without any
    // onStateChange call.
    onStateEnd(3927451);
    this.state = -1;
  }
  
  protected void reset()
  {
    resetProgress();
  }
  
  public boolean isProgressShowing()
  {
    // False when no progress dialog has been built.
    boolean showing = false;
    if (this.progressDialog != null) {
      showing = this.progressDialog.isShowing();
    }
    return showing;
  }
  
  protected void onRequestCanceled()
  {
    // A false flag skips the toast and progress reset for this one cancel only, since the flag
    // returns to true afterwards.
    if (this.showCancelToast)
    {
      resetProgress();
      Utilities.showToastText(this.activity.getApplicationContext(), this.activity.getString(R.string.IDS_REQUEST_CANCELED));
    }
    this.showCancelToast = true;
  }
  
  protected void handleError()
  {
    // The active state is ended first, so the error path starts from -1.
    if (this.state != -1)
    {
      onStateEnd(this.state);
      this.state = -1;
    }
    // ResultListRequest handlers stop here with no state; other handlers send codes 4299 and 4277
    // to the GjHelper error display and stay stateless, and every other code moves to state
    // 3927453.
    if (!(this instanceof ResultListRequest))
    {
      if ((this.error.getErrorCode() == 4299) || (this.error.getErrorCode() == 4277))
      {
        String text = ErrorMessages.getErrorMessage(this.error);
        UiEngine.getInstance().getGjHelper().showError(this.activity, text, this.error);
        return;
      }
      setState(3927453);
    }
  }
  
  protected void showCompleted()
  {
    // Moves to state 3927452, ending whichever state was active before.
    setState(3927452);
  }
}

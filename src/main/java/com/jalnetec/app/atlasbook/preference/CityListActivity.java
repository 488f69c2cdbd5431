/*
 * Runs the screen where the user picks which cities' enhanced data to keep on the device, chooses
 * between Wi-Fi and cellular downloading, and sees how much storage the selection will use.
 * onCreate reads the launch extras and builds the views, then either shows the data disclaimer
 * dialog or starts the feature flow. The city list comes from getPresenter, either by an
 * asynchronous dispatch or from the cached list, and reaches onCitiesLoaded. That method
 * reconciles the saved selections, builds cityStore and snapshots the starting selection so that
 * back and cancel can restore it. Row, option and dialog listeners live in separate classes and
 * call back into the package-private methods here, while selection state is split between
 * cityStore and AppSettings.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.StorageUtil;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.contentmgr.EnhancedDataStorageStats;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityListActivity extends BaseActivity {
   /**
    * Message codes carried in Message.what. They share numeric values with the dialog ids below
    * but belong to a separate namespace, since dialog ids only pass through showDialog and
    * onCreateDialog.
    */
   private static final int MSG_CHECK_SPACE = 100;

   private static final int MSG_CHECK_UNINSTALL = 101;

   private static final int MSG_CHECK_MEMORY_CARD = 102;

   /**
    * Dialog ids handled by onCreateDialog. Each created dialog is kept and reused by the Activity
    * managed-dialog mechanism.
    */
   private static final int DIALOG_NOT_ENOUGH_SPACE = 100;

   private static final int DIALOG_UNINSTALL_CONFIRM = 101;

   private static final int DIALOG_MEMORY_CARD_REQUIRED = 102;

   private static final int DIALOG_WIFI_TO_MOBILE_ALERT = 103;

   private static final int DIALOG_MOBILE_TO_WIFI_ALERT = 104;

   private static final int DIALOG_DOWNLOADING = 1;

   private static final int DIALOG_REQUEST_FAILED = 2;

   private static final int DIALOG_ID_3 = 3;

   private static final int DIALOG_ID_4 = 4;

   private static final int DIALOG_ID_5 = 5;

   private static final int DIALOG_ID_6 = 6;

   private static final int DIALOG_PLEASE_WAIT = 7;

   private static final int DIALOG_NO_SELECTION = 8;

   private static final int DIALOG_NO_WIFI = 9;

   private static final int DIALOG_DATA_DISCLAIMER = 10;

   private static final int DIALOG_NO_SD_CARD = 11;

   ListView cityListView;

   CityListAdapter cityAdapter;

   /**
    * Holds the loaded cities and their working selection. It is null until onCitiesLoaded runs,
    * which is why finish and onBackPressed test it before use.
    */
   CityInfoManager cityStore;

   /**
    * Selected city IDs captured right after the store is built. hasUnsavedChanges compares against
    * it, and onBackPressed re-applies it to discard edits.
    */
   Set initialCityIds;

   CheckBox selectAllCheckBox;

   TextView totalStorageInfo;

   RadioButton wifiOption;

   RadioButton cellularOption;

   TextView connectDescription;

   private Button doneButton, cancelButton;

   private ThemedDialog notEnoughSpaceDialog;

   private CheckBox dontShowAgainCheckBox;

   private View selectAllContainer, wifiOptionContainer, cellularOptionContainer;

   /**
    * Non-null only between onResume and onPause, so the receiver is registered at most once at a
    * time.
    */
   private WiFiStatusReciever wifiStatusReceiver = null;

   /**
    * Set once the list is built. saveCitySelection dispatches the selection to the engine only
    * after this is true.
    */
   boolean citiesLoaded = false;

   boolean forceSelect = false;

   private boolean needSync = true;

   /**
    * Minus one marks "no index", the same convention as downloadingIndex.
    */
   int savedIndex = -1;

   /**
    * Position of the row currently labelled as preparing data, or -1 when none.
    * markFirstDownloading labels a row only while this is -1, and clearDownloadingIndex resets it.
    */
   int downloadingIndex = -1;

   /**
    * Written by hasInsufficientSpace and hasInsufficientSpaceFor, then read when the
    * not-enough-space dialog builds or refreshes its message. A space check must therefore run
    * before that dialog is shown.
    */
   private long requiredStorage = 0l;

   boolean wifiConnected = false;

   /**
    * One means cellular and zero means Wi-Fi. It stays at -1 until restoreConnectOption copies the
    * saved type, and -1 makes hasUnsavedChanges and onBackPressed skip the connection comparison.
    */
   int connectionOption = -1;

   boolean deferredCheck = false;

   /**
    * Only read here. When false, onCitiesLoaded disables the option and select-all controls and
    * updateDoneButton never enables Done. When true, an empty selection on back opens the
    * no-selection dialog.
    */
   boolean selectionRequired = false;

   boolean needsDisclaimer = false;

   /**
    * Also used by setupListView to post the delayed list refresh.
    */
   Handler uiHandler = new CityListMessageHandler(this);

   private View.OnClickListener selectAllClickListener = new CityListSelectAllClickListener(this);

   private View.OnClickListener wifiOptionClickListener = new CityListWifiModeClickListener(this);

   private View.OnClickListener cellularOptionClickListener = new CityListMobileClickListener(this);

   CityDownloadListener storageListener = new CityDownloadListener(this);

   StatusCallback dataListener = new EnhancedDataQueryListener(this);

   
   final void loadDisclaimerState()
   {
      // needsDisclaimer is only ever set to true here. When it is true, saveConnectOption records
      // that the user has made a selection.
      AppSettings settings = AppSettings.getInstance(CityListActivity.this);
      if (settings.isEcmSelectionByUser() == false)
      {
         needsDisclaimer = true;
      }
   }

   private boolean isAllCitiesSelected()
   {
      return cityStore.isAllSelected();
   }

   private boolean hasAnyDownloadable()
   {
      return cityStore.isSelectionComplete();
   }

   /**
    * Returns true when every selected city's data is complete, and also when nothing is selected.
    * onBackPressed uses it to decide whether leaving without Wi-Fi would strand a partial
    * download.
    */
   final boolean areSelectedCitiesComplete()
   {
      int size = cityStore.getCityCount();
      for (int i = 0; i < size; i++)
      {
         EnhancedDataCityInformation city = cityStore.getCity(i);
         if (cityStore.isSelected2(i))
         {
            if (false == city.isDataCompleted())
            {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Checks whether the whole selection, including common data, fits in the free space left after
    * subtracting what is already downloaded. Example: with 500 free, 800 total with common and 200
    * downloaded, the result is 500 - 800 + 200 = -100, so it returns true and requiredStorage
    * becomes 600.
    */
   final boolean hasInsufficientSpace()
   {
      long storage = StorageUtil.getAppFreeBytes() - cityStore.getTotalSizeWithCommon()
            + cityStore.getDownloadedTotalSize();
      requiredStorage = cityStore.getTotalSizeWithCommon() - cityStore.getDownloadedTotalSize();
      return storage < 0;
   }

   /**
    * Packs a message code and a row index into a Message for uiHandler. The index travels in arg1.
    */
   Message createMessage(int what, int index)
   {
      Message message = new Message();
      message.what = what;
      message.arg1 = index;
      return message;
   }

   /**
    * Rows are found with getChildAt at the adapter index. When no child view exists at that
    * position, setCityChecked does nothing.
    */
   void setCityCheckedAt(int index, boolean checked)
   {
      setCityChecked(cityListView.getChildAt(index), index, checked);
   }

   /**
    * Reads the download percentage on the calling thread and then posts the row update through
    * runOnUiThread, so callbacks arriving on other threads can use it. A missing row or item makes
    * it return without posting anything.
    */
   private void updateCityProgress(View view, int index)
   {
      final EnhancedDataCityInformation item = cityAdapter
            .getItem(index);

      if (view == null || item == null)
      {
         return;
      }

      int status = item.getCityDownloadedStatusPercentage();
      runOnUiThread(new CityListItemUpdateRunnable(this, view, item, status, index));
   }

   void setCityChecked(View view, int index, boolean checked)
   {
      if (view == null)
      {
         return;
      }
      CheckBox checkBox = (CheckBox) view.findViewById(R.id.city_checked_box);
      checkBox.setChecked(checked);

      updateCityProgress(view, index);
   }

   /**
    * Order matters here: the store is updated first, then the IDs are persisted, then
    * saveCitySelection pushes the store's cities to the engine. That last step only happens once
    * the list has loaded.
    */
   private void saveSelectedCities(Set cityids)
   {
      cityStore.selectByIds(cityids);

      AppSettings.getInstance(this).saveSelectedCities(cityids);

      saveCitySelection();
   }

   /**
    * Does nothing in cellular mode, because status text is only shown for Wi-Fi downloads.
    */
   void updateAllCityStatus(boolean forceUpdate)
   {
      if (! isWifiOption())
      {
         return;
      }

      int length = cityAdapter.getCount();
      for (int i = 0; i < length; i++)
      {
         updateCityStatus(forceUpdate, i);
      }
   }

  
   /**
    * Only touches a visible, checked row whose city is partly downloaded, meaning it has
    * downloaded bytes but is not complete. When update is true it shows the percentage followed by
    * the size view, for example "40% of " plus the size. When it is false it hides the size and
    * shows the waiting-for-Wi-Fi text.
    */
   void updateCityStatus(boolean update, int curIndex)
   {
      if (! isWifiOption())
      {
         return;
      }

      View view = cityListView.getChildAt(curIndex);
      if (view == null)
      {
         return;
      }

      final CheckBox selectionBox = (CheckBox) view.findViewById(R.id.city_checked_box);
      if (selectionBox.isChecked() == false)
      {
         return;
      }

      final EnhancedDataCityInformation city = cityAdapter
            .getItem(curIndex);

      if (city.getDownloadedDataSize() > 0 && city.isDataCompleted() == false)
      {
         TextView statusView = (TextView) view.findViewById(R.id.city_status);
         TextView tv = (TextView) view.findViewById(R.id.city_size);
         statusView.setVisibility(View.GONE);

         if (update)
         {
            tv.setVisibility(View.VISIBLE);
            statusView.setText(city.getCityDownloadedStatusPercentage() + "% "
                  + getString(R.string.IDS_OF) + " ");
         }
         else
         {
            tv.setVisibility(View.GONE);
            statusView.setText(getString(R.string.IDS_WAITING_FOR_WIFI)
                  + getString(R.string.IDS_ELLIPSIS));
         }

         statusView.setVisibility(View.VISIBLE);
      }
   }

   /**
    * When the activity was opened with the notification-failure extra set to 1, incomplete cities
    * are deselected in the fresh store.
    */
   private void loadCityStore(EnhancedDataCityInformation[] cities)
   {
      cityStore = CityInfoManager.create(cities);

      boolean failedFlag = (getIntent().getIntExtra("ecm_notification_fail", -1) == 1);
      if (failedFlag == true)
      {
         cityStore.deselectIncomplete();
      }
   }

   void updateCityAt(int index)
   {
      updateCityProgress(cityListView.getChildAt(index), index);
   }

   /**
    * The steps run in a fixed order. Saved selections are reconciled before the store is built, so
    * the store starts from pruned data. The store must exist before initialCityIds is snapshotted,
    * and the snapshot must exist before setupListView, because updateDoneButton calls
    * hasUnsavedChanges.
    */
   void onCitiesLoaded(EnhancedDataCityInformation[] cities)
   {
      AppSettings settings = AppSettings.getInstance(this);
      if (settings.isEcmInitial() == false)
      {
         settings.markEcmInitial();
      }

      processCityStatuses(cities);

      loadCityStore(cities);

      initialCityIds = new HashSet(cityStore.getSelectedCityIds());

      setupListView();

      AppStateHolder.isSearching = true;
      citiesLoaded = true;

      if (selectionRequired == false)
      {
         disableControls();
      }
   }

   /**
    * For cities with status 2, it selects them when both the profile and premium checks pass. For
    * cities with status 1, it records whether any of them is among the saved selections. It then
    * pushes either this array or the engine's cached city list to Utilities.updateCities,
    * depending on which of those cases occurred.
    */
   private void processCityStatuses(EnhancedDataCityInformation[] cities)
   {
      if (cities != null)
      {
         Set selectedCities = AppSettings.getInstance(this).getSelectedCities();
         boolean justDownloaded = false;
         boolean complete = false;

         int length = cities.length;
         for (int i = 0; i < length; i++)
         {
            if (cities[i].getStatus() == 2)
            {
               if (Utilities.isProfileSet(this) && Utilities.isPremiumEnabled(this))
               {
                  cities[i].setSelection(true);
               }
               justDownloaded = true;
            }
            else if (cities[i].getStatus() == 1)
            {
               if (selectedCities.contains(cities[i].getCityID()))
               {
                  complete = true;
               }
            }
         }

         if (Utilities.isProfileSet(this) && Utilities.isPremiumEnabled(this) && justDownloaded == true)
         {
            Utilities.updateCities(this, cities);
         }
         else
         {
            if (complete == true)
            {
               Utilities.updateCities(this, UiEngine.getInstance().getBnHelper().getCityList());
            }
         }
      }
      // This runs even when cities is null. In that case removeUnknownCities leaves the saved
      // selections as they are.
      removeUnknownCities(cities);
   }

   /**
    * Removes saved IDs that are no longer in the city list. Example: saved {A, B, C} with a list
    * of {A, C} leaves {A, C} saved. An empty saved set or a null array returns early.
    */
   private void removeUnknownCities(EnhancedDataCityInformation[] cities)
   {
      Set selectedCities = AppSettings.getInstance(this).getSelectedCities();
      if (selectedCities.size() == 0 || cities == null)
      {
         return;
      }

      List cityIds = new ArrayList();
      int length = cities.length;
      for (int i = 0; i < length; i++)
      {
         cityIds.add(cities[i].getCityID());
      }

      // The set is only rewritten when at least one saved ID is unknown.
      if (cityIds.containsAll(selectedCities) == false)
      {
         selectedCities.retainAll(cityIds);

         AppSettings.getInstance(this).saveSelectedCities(selectedCities);
      }
   }

   /**
    * Starts the "SCCP" dialog feature. The start and stop callbacks are this activity's own
    * callback classes.
    */
   final void redisplayDialog()
   {
      CityListStartCallback startCallback = new CityListStartCallback(this);
      CityListStopCallback stopCallback = new CityListStopCallback(this);
      FeatureManager.getInstance().startDialogFeature("SCCP", startCallback,
            FeatureManager.defaultFeatureHandler, stopCallback);
   }

   // query the city list when a sync is needed, otherwise use the cached one
   final void getPresenter()
   {
      // The asynchronous path shows the downloading dialog while the query runs, and the result
      // reaches dataListener. The cached path calls onCitiesLoaded directly and synchronously.
      if (needSync)
      {
         UiEngine.getInstance().dispatch(90001, null, dataListener);
         showDialogSafely(DIALOG_DOWNLOADING);
      }
      else
      {
         onCitiesLoaded(UiEngine.initialize(this).getBnHelper().getCityList());
      }
   }

   /**
    * Uses getFreeSpace, which already accounts for the current selection, and then subtracts this
    * city's full size. Example: projected free 300 and a city size of 500 give -200, so it returns
    * true and requiredStorage becomes 500.
    */
   final boolean hasInsufficientSpaceFor(int index)
   {
      // Total free space minus space needed
      EnhancedDataCityInformation info = cityAdapter.getItem(index);

      long storage = getFreeSpace() - info.getTotalDataSize();
      requiredStorage = info.getTotalDataSize();

      return storage < 0;
   }

   private void postPrivacyFeedback()
   {
      // Sent on every onResume, with results going to storageListener.
      UiEngine.initialize(this).dispatch(90009, null, storageListener);
   }

   /**
    * Expects a row view to exist at this index.
    */
   final void refreshCitySize(int index)
   {
      View view = cityListView.getChildAt(index);
      final EnhancedDataCityInformation city = cityAdapter
            .getItem(index);

      TextView infoTxt = (TextView) view.findViewById(R.id.city_size);
      infoTxt.setText(StorageUtil.formatSize(this, city.getTotalDataSize(), true));
   }

   private void initViews()
   {
      // The FROM_FTT extra controls how the title bar is hidden. setContentView must run before
      // the findViewById lookups below, and restoreConnectOption runs last because it needs the
      // radio buttons and description view.
      boolean fromRater = this.getIntent().getBooleanExtra("FROM_FTT", false);
      UiUtilities.hideTitleBar(this, fromRater);

      setContentView(R.layout.city_list);

      TextView titleBarTxt = (TextView) findViewById(R.id.city_list_title);
      UiUtilities.applyTextStyle(this, titleBarTxt, R.string.IDS_D_CITIES);

      selectAllContainer = findViewById(R.id.select_all_container);
      wifiOptionContainer = findViewById(R.id.option_wifi_container);
      cellularOptionContainer = findViewById(R.id.option_cellular_container);

      selectAllCheckBox = (CheckBox) findViewById(R.id.select_all_cities);
      totalStorageInfo = (TextView) findViewById(R.id.total_storage_info);
      wifiOption = (RadioButton) findViewById(R.id.connect_opt_wifi);
      cellularOption = (RadioButton) findViewById(R.id.connect_opt_cellular);
      connectDescription = (TextView) findViewById(R.id.connect_desc);

      doneButton = (Button) findViewById(R.id.city_list_done_button);

      cancelButton = (Button) findViewById(R.id.city_list_cancel_button);

      restoreConnectOption();
   }

   /**
    * Called only after cityStore exists. Done starts disabled and may be re-enabled by
    * updateStorageInfo. The list is made non-focusable while the adapter is attached and focusable
    * again afterwards. A refresh runnable is posted 500 ms later.
    */
   private void setupListView()
   {
      cityListView = (ListView) findViewById(R.id.city_list);

      UiEngine uiEngine = UiEngine.initialize(this);

      wifiConnected = uiEngine.getBnHelper().isWifiEnabled();

      cityAdapter = new CityListAdapter(this);

      cityListView.setFocusable(false);
      cityListView.setAdapter(cityAdapter);

      UiUtilities.setListViewHeightToContent(cityListView);

      cityListView.setOnKeyListener(new CityListKeyListener(this));

      doneButton.setEnabled(false);
      setClickListeners();
      updateSelectAllState();
      updateStorageInfo();

      cityListView.setFocusable(true);

      uiHandler.postDelayed(new CityListRefreshRunnable(this), 500);

   }

   /**
    * A saved type of 1 checks cellular and a saved type of 0 checks Wi-Fi, and each sets the
    * matching help text. Any other value leaves the radio buttons as they are but still copies the
    * value into connectionOption.
    */
   private void restoreConnectOption()
   {
      AppSettings settings = AppSettings.getInstance(this);
      connectionOption = settings.getEcmConnectionType();
      if (connectionOption == 1)
      {
         cellularOption.setChecked(true);
         wifiOption.setChecked(false);
         connectDescription.setText(R.string.IDS_CITIES_HELP_TEXT_MOBILE);
      }
      else if (connectionOption == 0)
      {
         wifiOption.setChecked(true);
         cellularOption.setChecked(false);
         connectDescription.setText(R.string.IDS_CITIES_HELP_TEXT_WIFI);
      }
   }

   private void disableControls()
   {
      cellularOptionContainer.setEnabled(false);
      wifiOptionContainer.setEnabled(false);
      cellularOption.setEnabled(false);
      wifiOption.setEnabled(false);
      selectAllCheckBox.setEnabled(false);
      selectAllContainer.setEnabled(false);
   }

   /**
    * Anything other than 1 counts as Wi-Fi, including the unset value -1.
    */
   final boolean isWifiOption()
   {
      return connectionOption != 1;
   }

   /**
    * Only ever turns the checkbox on. Turning it off is handled by syncSelectAllCheckBox.
    */
   private void updateSelectAllState()
   {
      if (isAllCitiesSelected())
      {
         selectAllCheckBox.setChecked(true);
         updateTotalStorage();
         totalStorageInfo.setVisibility(View.VISIBLE);
      }
   }

   private void setClickListeners()
   {
      wifiOptionContainer.setOnClickListener(wifiOptionClickListener);

      cellularOptionContainer.setOnClickListener(cellularOptionClickListener);

      wifiOption.setOnClickListener(wifiOptionClickListener);

      cellularOption.setOnClickListener(cellularOptionClickListener);

      doneButton.setOnClickListener(new CityListDoneClickListener(this));
      cancelButton.setOnClickListener(new CityListBackClickListener(this));

      selectAllContainer.setOnClickListener(selectAllClickListener);

      selectAllCheckBox.setOnClickListener(selectAllClickListener);
   }

   final void updateTotalStorage()
   {

      long totalSize = cityStore.getAllCitiesTotalSize();

      totalStorageInfo.setText(StorageUtil.formatSize(this, totalSize));
   }

   final void updateStorageInfo()
   {
      updateDoneButton();
      updateStorageBar();

   }

   /**
    * Enables Done only when a selection is required and either nothing is downloadable yet or the
    * selection or connection type differs from its starting state. This method never disables the
    * button.
    */
   private void updateDoneButton()
   {
      if (hasAnyDownloadable() == false || hasUnsavedChanges() == true)
      {
         if (selectionRequired == true)
         {
            doneButton.setEnabled(true);
         }
      }
   }

   /**
    * Shows used space as a percentage of the app's total space, based on the projected free space.
    * Example: 1000 total and 250 free give 75. A selection larger than the free space can make
    * free space negative, for example -100 gives 110, which is clamped to 100, and the text then
    * shows 0 available.
    */
   private void updateStorageBar()
   {

      long freeBytes = getFreeSpace();
      long totalBytes = StorageUtil.getAppTotalBytes();
      int usedPct = 0;
      if (totalBytes != 0)
      {
         usedPct = (int) (100 * (totalBytes - freeBytes) / totalBytes);
      }

      if (usedPct < 0)
         usedPct = 0;
      else if (usedPct > 100)
         usedPct = 100;
      
      if (freeBytes < 0) {
    	  freeBytes = 0l;
      }
  

      ProgressBar progressBar = (ProgressBar) findViewById(R.id.storage_status);
      progressBar.setProgress(usedPct);

      TextView infoTxt = (TextView) findViewById(R.id.storage_percent_used);
      infoTxt.setText(usedPct + "% " + getString(R.string.IDS_USED) + " " + getString(R.string.IDS_OF)
            + " " + StorageUtil.formatSize(this, freeBytes) + " "
            + getString(R.string.IDS_AVAILABLE));
   }

   /**
    * Projected free space once the remaining selected data is downloaded. Example: 1000 free, 600
    * selected and 200 already downloaded give 600.
    */
   private long getFreeSpace()
   {
      return StorageUtil.getAppFreeBytes() - cityStore.getSelectedTotalSize()
            + cityStore.getDownloadedTotalSize();
   }

   /**
    * Persists the connection type and the store's current selection. That selection is sent to the
    * engine once the list is loaded, and the user-selection flag is set only when the disclaimer
    * state asked for it.
    */
   final void saveConnectOption()
   {

      AppSettings.getInstance(this).setEcmConnectionType(connectionOption);
      Set selectedCities = cityStore.getSelectedCityIds();
      saveSelectedCities(selectedCities);
      if (needsDisclaimer == true)
      {
         AppSettings.getInstance(CityListActivity.this).setEcmSelectionByUser(true);
      }
   }

   private void saveCitySelection()
   {
      if (citiesLoaded == true)
      {
         cityStore.applySelectionToCities();

         UiEngine.initialize(this).dispatch(90005, cityStore.getCities(), null);

         markFirstDownloading();
      }
   }

   /**
    * Only acts in Wi-Fi mode when no row is already marked. It finds the first selected city. If
    * the common data is already fully downloaded, it stops without marking anything. Otherwise it
    * labels that row as preparing data and records its index, provided the row view exists.
    */
   final void markFirstDownloading()
   {
      if (downloadingIndex == -1 && isWifiOption() == true)
      {
         EnhancedDataCityInformation[] cities = cityStore.getCities();
         int length = cities.length;
         for (int i = 0; i < length; i++)
         {
            if (cityStore.getCity(i).isSelected() == true)
            {
               if (isCommonDataDownloaded() == true)
               {
                  return;
               }

               View view = cityListView.getChildAt(i);
               if (view != null)
               {
                  TextView statusView = (TextView) view.findViewById(R.id.city_status);
                  downloadingIndex = i;
                  statusView.setVisibility(View.VISIBLE);
                  statusView.setText(getString(R.string.IDS_PREPARING_DATA)
                        + getString(R.string.IDS_ELLIPSIS) + " ");
               }
               return;
            }
         }
      }
   }

   /**
    * Missing storage stats count as downloaded, so no preparing label is shown in that case.
    */
   final boolean isCommonDataDownloaded()
   {
      UiEngine uiEngine = UiEngine.getInstance();
      EnhancedDataStorageStats stats = uiEngine.getBnHelper().getStorageStats();
      if (stats == null)
      {
         return true;
      }
      else
      {
         return (stats.getDownloadedCommonAndMJOSize() == stats.getCommonAndMJOSize());
      }
   }

   /**
    * Redraws the marked row with its real progress before forgetting the index.
    */
   final void clearDownloadingIndex()
   {
      if (downloadingIndex != -1)
      {
         updateCityAt(downloadingIndex);
         downloadingIndex = -1;
      }
   }

   /**
    * The "don't show again" checkbox is kept in a field so its click listener class can read it.
    */
   private View createDisclaimerView()
   {
      LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
      View view = inflater.inflate(R.layout.city_description, null);
      dontShowAgainCheckBox = (CheckBox) view.findViewById(R.id.dont_show_again);

      dontShowAgainCheckBox.setOnClickListener(new CheckBoxClickListener(this));
      return view;
   }

   /**
    * Keeps the select-all checkbox, the total-size text and the persisted all-selected flag in
    * step with the store. Each branch runs only when the checkbox disagrees with the store.
    */
   final void syncSelectAllCheckBox()
   {
      if (selectAllCheckBox.isChecked() == false && isAllCitiesSelected())
      {
         selectAllCheckBox.setChecked(true);
         updateTotalStorage();
         totalStorageInfo.setVisibility(View.VISIBLE);

         AppSettings.getInstance(CityListActivity.this).setEcmAllCitiesSelected(true);
      }
      else if (selectAllCheckBox.isChecked() == true && isAllCitiesSelected() == false)
      {
         selectAllCheckBox.setChecked(false);
         totalStorageInfo.setText("");
         totalStorageInfo.setVisibility(View.INVISIBLE);

         AppSettings.getInstance(CityListActivity.this).setEcmAllCitiesSelected(false);
      }
   }
   
   @Override
public void populateOptionsMenu(Menu menu)
{
   // The menu is only inflated while a main view activity is counted in the common UI cache.
   if (AppStateHolder.commonUiCache.countOf(MainViewActivity.class) > 0)
   {
      MenuInflater mi = getMenuInflater();
      mi.inflate(R.menu.basic_option_menu, menu);
   }
}
@Override
public void prepareOptionsMenu(Menu menu)
{
    // Home is hidden when the configured home screen is "map".
    if (AppSettings.getInstance(this).getHome().equals("map"))
    {
       menu.findItem(R.id.menu_home).setVisible(false);   
    }
}

  /**
   * Reports a change when any city's selection differs from initialCityIds, or when the connection
   * option has been set and differs from the saved type. Example: if initial is {A} and the user
   * selects B, B is selected but not in the set, so the result is true.
   */
  public boolean hasUnsavedChanges()
  {
	  int size = cityStore.getCityCount();
	  for (int i = 0; i < size; i++) {
		  EnhancedDataCityInformation city = cityStore.getCity(i);
		  if(initialCityIds.contains(city.getCityID()))
		  {
			  if(cityStore.isSelected2(i) == false)
				  return true;
		  }
		  
		  else
		  {
			  if(cityStore.isSelected2(i) == true)
				  return true;
		  }
		  
		    
	  }
	  
	  
	  if (connectionOption != -1 && connectionOption != AppSettings.getInstance(this).getEcmConnectionType())
	  {
	     return true;
	  }
	  else
	  {
	     return false;
	  }
  }
   
   @Override
   public void finish()
   {
      // The store's selection is reverted after the activity is told to finish, so unsaved edits
      // do not persist in the shared city objects.
      super.finish();
      if (cityStore != null)
      {
         cityStore.revertSelection();
      }
   }

   /**
    * Back first discards edits by restoring the saved connection option and the initial city
    * selection. It then shows the no-selection dialog when a required selection is empty. In Wi-Fi
    * mode with Wi-Fi off and incomplete data selected, it shows the no-Wi-Fi dialog and stays. In
    * all other cases it leaves the screen.
    */
   @Override
   public void onBackPressed()
   {
      if (connectionOption != -1 && connectionOption != AppSettings.getInstance(this).getEcmConnectionType())
      {
         restoreConnectOption();
      }
      if (initialCityIds != null)
      {
         cityStore.selectByIds(initialCityIds);
      }

      if (cityStore != null && cityStore.getSelectedCityIds().size() == 0 && selectionRequired == true)
      {
         showDialogSafely(DIALOG_NO_SELECTION);
      }
      else
      {
         if (isWifiOption() && UiEngine.initialize(this).getBnHelper().isWifiEnabled() == false)
         {
            if (cityStore != null && areSelectedCitiesComplete() == false)
            {
               showDialogSafely(DIALOG_NO_WIFI);
               return;
            }
         }

         super.onBackPressed();
      }
   }

   @Override
   protected void onCreate(Bundle icicle)
   {

      super.onCreate(icicle);
      // needSync defaults to true, so the city list is queried unless the caller opts out.
      needSync = getIntent().getBooleanExtra("ecm_3d_need_sync", true); 
      forceSelect =  getIntent().getBooleanExtra("ecm_3d_force_select", false);
      initViews();
      
      boolean hidden = AppSettings.getInstance(getApplicationContext()).isEcmDescHidden();

      // The disclaimer is shown unless the user hid it. When it is hidden, the flow continues
      // straight into redisplayDialog.
      if (hidden == false)
      {
         showDialog(DIALOG_DATA_DISCLAIMER);
      }
      else
      {
         redisplayDialog();
      }
   }

   /**
    * Dialogs are built once per id and then reused. Any content that changes between shows has to
    * be refreshed in onPrepareDialog.
    */
   @Override
   protected Dialog onCreateDialog(int dialogId)
   {
      switch (dialogId)
      {
            
         case DIALOG_DOWNLOADING:
         {
            // Cancelling the data download dialog is handled by CityListCancelListener2.
            CityListCancelListener2 listener = new CityListCancelListener2(this);
            ProgressDialog3 dialog = DialogFactory.createKeyableProgressDialog(this, null);
            dialog.setMessage(getString(R.string.IDS_DOWNLOADING_DATA));
            dialog.setOnCancelListener(listener);
            return dialog.asAlertDialog();
         }

         case DIALOG_REQUEST_FAILED:
         {
            Dialog dialog = ThemeManager.getInstance().createNoticeDialog(this,
                  new CityListCloseClickListener(this),
                  R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
            return dialog;
         }

         case DIALOG_PLEASE_WAIT:
         {
            ProgressDialog3 dialog = DialogFactory.createKeyableProgressDialog(this, null);
            dialog.setMessage(getString(R.string.IDS_PLEASE_WAIT));
            // Cannot be dismissed with back.
            dialog.setCancelable(false);
            return dialog.asAlertDialog();
         }
         case DIALOG_NO_SELECTION:
         {
            CityListConfirmClickListener yesNoHandler = new CityListConfirmClickListener(this);
            DialogBuilder2 builder = DialogFactory.createYesNoDialog(this, R.string.IDS_D_CITIES,
                  R.string.IDS_YOU_HAVE_NOT_SELECTED_ANY_3D, yesNoHandler);
            builder.setFullScreen(true);
            builder.setCanceledOnTouchOutside(true);
            builder.setItems(R.string.IDS_YES, new CityListDismissClickListener(this));

            builder.setOnCancelListener(new CityListDismissCancelListener(this));
            return builder.build();
         }

         case DIALOG_NO_WIFI:
         {
            DialogBuilder2 builder = DialogFactory.createDismissableDialog(this, R.string.IDS_D_CITIES,
                  R.string.IDS_NO_WIFI_CONNECTION_MESSAGE, new CityListExitClickListener(this));
            return builder.build();
         }

         case DIALOG_DATA_DISCLAIMER:
         {

            DialogBuilder2 alertDialog = DialogFactory.createContextDialog(this, true);

            alertDialog.setItems(R.string.IDS_NAV_BKG_CONTINUE, new CityListDismissListener(this))
                  .setNeutralButton(R.string.IDS_CANCEL, new CityListDisableClickListener(this));
            alertDialog.setOnCancelListener(new CityListCancelListener(this));
            alertDialog.setCanceledOnTouchOutside(true);
            String msg = getString(R.string.IDS_D_CITIES);
            alertDialog.setMessage(msg);
            // The custom view carries the "don't show again" checkbox.
            alertDialog.setCustomView(createDisclaimerView());
            return alertDialog.build();
         }

         case DIALOG_NO_SD_CARD:
         {
            DialogBuilder2 builder = DialogFactory.createDismissableDialog(this, R.string.IDS_D_CITIES,
                  R.string.IDS_AN_SD_CARD_IS_NOT_AVAILABLE, new CityListRefreshClickListener(this));
            return builder.build();
         }
         // The message is set here for the first show. Later shows rely on onPrepareDialog to pick
         // up the new requiredStorage.
         case DIALOG_NOT_ENOUGH_SPACE:
         {
            notEnoughSpaceDialog = DialogFactory.createDismissableDialog(this,
                  R.string.IDS_D_CITIES, R.string.IDS_NOT_ENOUGH_SPACE, null).build();
            String msg = Utilities.formatMessage(getApplicationContext(),
                  R.string.IDS_NOT_ENOUGH_SPACE, new Object[]
                  {
                     StorageUtil.formatSize(this, requiredStorage, true)
                  });
            notEnoughSpaceDialog.setMessage(msg);
            return notEnoughSpaceDialog;
         }
         case DIALOG_UNINSTALL_CONFIRM:
         {
            CityListHandlerClickListener handler = new CityListHandlerClickListener(this);

            DialogBuilder2 dialog = DialogFactory.createYesNoDialog(this, R.string.IDS_D_CITIES,
                  R.string.IDS_UNINSTALL_CITY_DATA, handler);
            dialog.setItems(R.string.IDS_YES, handler);
            dialog.setNeutralButton(R.string.IDS_NO, null);
            dialog.setFullScreen(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog.build();
         }

         case DIALOG_MEMORY_CARD_REQUIRED:
         {
            final CityListConfirmExitClickListener listener = new CityListConfirmExitClickListener(
                  this);
            DialogBuilder2 builder = DialogFactory.createDismissableDialog(this,
                  R.string.IDS_D_CITIES, R.string.IDS_MUST_MOUNT_THE_MEMORY_CARD,
                  listener);
            return builder.build();
         }

         // "Change" applies cellular mode. Cancel and dismissal each have their own listener to
         // restore the previous choice.
         case DIALOG_WIFI_TO_MOBILE_ALERT:
         {
            final CityListMobileOnlyClickListener wifi2MobileListener = new CityListMobileOnlyClickListener(
                  CityListActivity.this);

            DialogBuilder2 builder = DialogFactory
                  .createYesNoDialog(this, R.string.IDS_D_CITIES, R.string.IDS_ALERT_WIFI_TO_MOBILE,
                        wifi2MobileListener);
            builder.setFullScreen(true);
            builder.setCanceledOnTouchOutside(true);
            builder.setItems(R.string.IDS_CHANGE, wifi2MobileListener);
            
            builder.setNeutralButton(R.string.IDS_CANCEL, new CityListWifiClickListener(CityListActivity.this));
            builder.setOnCancelListener(new CityListModeCancelListener(this));

            return builder.build();
         }
         case DIALOG_MOBILE_TO_WIFI_ALERT:
         {
            final CityListWifiOnlyClickListener mobile2WifiListener = new CityListWifiOnlyClickListener(
                  this);

            DialogBuilder2 builder = DialogFactory
                  .createYesNoDialog(this, R.string.IDS_D_CITIES, R.string.IDS_ALERT_MOBILE_TO_WIFI,
                        mobile2WifiListener);
            builder.setFullScreen(true);
            builder.setCanceledOnTouchOutside(true);
            builder.setItems(R.string.IDS_DOWNLOAD, mobile2WifiListener);
            builder.setNeutralButton(R.string.IDS_CANCEL, new CityListModeClickListener(CityListActivity.this));
            builder.setOnCancelListener(new CityListRevertCancelListener(this));
            
            return builder.build();
         }
         // This id builds the shared exit dialog from UiUtilities.
         case 3927450:
           return UiUtilities.createExitDialog(this);
         default:
         {
            return super.onCreateDialog(dialogId);
         }
      }
   }
   
   @Override
public boolean onMenuItemSelected(int iFeatureId, MenuItem item)
{
   // Both items fall through to the superclass handler after their own action.
   switch (item.getItemId())
   {
      case R.id.menu_home:
      {
         AppNavigator.openMainView(this);
         break;
      }
      case R.id.menu_exit:
      {
         // The exit action waits until UiUtilities reports the activity is ready.
         Runnable onRunnable = new CityListProgressRunnable(this);
         UiUtilities.runWhenReady(this, onRunnable);
         break;
      }
   }
   return super.onMenuItemSelected(iFeatureId, item);
}

   @Override
   protected void onPause()
   {
      super.onPause();
      
      // Unregisters from the application context it was registered on and clears the field, so
      // onResume registers a fresh receiver.
      if(wifiStatusReceiver != null)
      {
         this.getApplicationContext().unregisterReceiver(wifiStatusReceiver);
         wifiStatusReceiver = null;
      }
   }

   @Override
   protected void onPrepareDialog(int dialogId, Dialog dialog)
   {
      switch (dialogId)
      {
         // Refreshes the reused dialog's text with the latest requiredStorage.
         case DIALOG_NOT_ENOUGH_SPACE:
         {
            String msg = Utilities.formatMessage(getApplicationContext(),
                  R.string.IDS_NOT_ENOUGH_SPACE, new Object[]
                  {
                     StorageUtil.formatSize(this, requiredStorage, true)
                  });
            notEnoughSpaceDialog.setMessage(msg);
            break;
         }
         default:
         {
            break;
         }
      }
      super.onPrepareDialog(dialogId, dialog);
   }

   @Override
   protected void onResume()
   {  
      super.onResume();
      if(wifiStatusReceiver == null)
      {
         // Listens for connectivity changes while the screen is in the foreground, using the
         // application context.
         wifiStatusReceiver = new WiFiStatusReciever(this);
         IntentFilter intentFilter = new IntentFilter();
         intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
         this.getApplicationContext().registerReceiver(wifiStatusReceiver, intentFilter);
      }

      postPrivacyFeedback();
   }

}

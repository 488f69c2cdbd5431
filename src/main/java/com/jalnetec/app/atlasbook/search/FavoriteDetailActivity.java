/*
 * Adds or edits a favourite place. onCreate reads the edit flag, store id, favourite type and
 * phone from the intent, and fills the name from the wizard's place. The address button starts a
 * nearby lookup from the last known position. applyLocation and applyValue write that lookup's
 * result into the session cache under the wizard's key and redraw the wizard. refresh saves
 * through the home/work manager or the favourite store, depending on type and edit mode, then
 * finishes. Deleting goes through one of two confirmation dialogs; before showing one, the menu
 * handler stages the favourite in pendingFavorite or favoriteToDelete.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.FavoritePlaceStore;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

/**
 * Adds a favourite place or edits one ("favorite_place_edit"): its name, its location through
 * the location wizard (the session key "LOC_WIZARD_TYPE"), and its phone number.
 */
public class FavoriteDetailActivity extends BaseActivity implements View.OnClickListener {

    /** Address lookup dialogs get ids apart from the save request's, which use the state itself. */
    private static final int LOOKUP_DIALOG_OFFSET = 10;
    /**
     * The delete item is only added in edit mode, in populateOptionsMenu.
     */
    private static final int MENU_DELETE = Menu.FIRST + 1;

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper; work
     * posted to it runs on the UI thread.
     */
    final Handler progressHandler = new Handler();
    AddressLookupTask addressTask;
    FavoriteAddressLookupTask lookupTask;
    /**
     * Set to addressTask in onCreate, so status reports go to the address lookup.
     */
    StatusCallback statusCallback;

    View contentView;
    EditText nameText;
    EditText phoneText;
    LocWizardDropDownBtn locationWizard;
    Button actionButton;
    View addressButton;
    /**
     * Set only by applyLocation after a lookup returns a location. refresh passes its negation to
     * store.update.
     */
    boolean locationChanged;

    private boolean editMode;
    private int favoriteType;
    /**
     * -1 means no stored record. refresh updates in place only when editMode is on and this is 0
     * or more; otherwise it inserts.
     */
    private int storeId = -1;
    /**
     * Staged by the delete menu item for favourites other than the work place, before dialog
     * 3927454 shows.
     */
    SavedPlace pendingFavorite;
    /**
     * Staged instead of pendingFavorite when the favourite is the work place, before dialog
     * 3927455 shows.
     */
    SavedPlace favoriteToDelete;

    /** Puts the found location into the wizard's entry, keeping the entered name. */
    static void applyLocation(FavoriteDetailActivity activity, Location location) {
        // Re-enabled before the null check, so a lookup that found nothing still frees the button
        // onClick disabled.
        activity.addressButton.setEnabled(true);
        if (location == null) {
            return;
        }
        // The place keeps the name typed in the form, not a name from the lookup.
        Place place = new Place(activity.nameText.getText().toString(), location);
        // Writes the value 3 (the same type number onCreate passes to setType), the address text
        // and the place, all under the wizard's key. The wizard's refresh then redraws from the
        // cache.
        SessionCache.getInstance(activity).setValue(activity.locationWizard.getKey(), 3)
                .setText(activity.locationWizard.getKey(), Utilities.getAddressText(place))
                .setPlace(activity.locationWizard.getKey(), place);
        activity.locationWizard.setChangeFlag(true);
        // This later makes refresh pass false as the third argument of store.update.
        activity.locationChanged = true;
        activity.locationWizard.refresh();
    }

    /** Shows the text the lookup gave as the wizard's label. */
    static void applyValue(FavoriteDetailActivity activity, Object value) {
        // A null value leaves the wizard's label as it was.
        if (value != null) {
            SessionCache.getInstance(activity).setText(activity.locationWizard.getKey(), value.toString());
            activity.locationWizard.refresh();
        }
    }

    /**
     * Deletes by the favourite's record id from the favourite store. source only appears in the
     * log line. A null favourite does nothing.
     */
    static void deleteFavorite(FavoriteDetailActivity activity, SavedPlace favorite, byte source) {
        if (favorite == null) {
            return;
        }
        Logger.info(activity, "delete favorite " + favorite.getRecordId() + " from " + source);
        UiEngine.initialize(activity).getChHelper().getFavoriteStore().deleteById(favorite.getRecordId());
    }

    /**
     * Lifts a lookup state into the address dialog id range. For example, state 3927451 gives
     * 3927461, which onCreateDialog maps to addressTask's progress dialog.
     */
    int getDialogId(int state) {
        return state + LOOKUP_DIALOG_OFFSET;
    }

    /**
     * Copies only the wizard's place and the storeId. The typed name and phone are left out, which
     * is enough for deletion by record id.
     */
    private SavedPlace getEditedFavorite() {
        SavedPlace favorite = new SavedPlace(locationWizard.getPlace());
        favorite.setRecordId(storeId);
        return favorite;
    }

    /**
     * Saves the favourite as entered, as a new one or over the one being edited, then closes.
     */
    void refresh() {
        Place place = locationWizard.getPlace();
        SavedPlace favorite = new SavedPlace(place);
        String name = nameText.getText().toString().trim();
        // A blank name falls back to the place's own name. For example, "  " trims to "" and the
        // place's name is used.
        favorite.setName(name.length() > 0 ? name : place.getName());
        favorite.setPhoneNumber(phoneText.getText().toString().trim());
        FavoritePlaceStore store = UiEngine.initialize(this).getChHelper().getFavoriteStore();
        try {
            // Home and work (opened by AppNavigator.addHomeFavorite/addWorkFavorite) are kept by
            // the home/work manager, where the Go To list looks them up.
            if (favoriteType == SavedPlace.TYPE_HOME || favoriteType == SavedPlace.TYPE_WORK) {
                // A negative result from saveHomeOrWork becomes an ErrorCodeException, so it takes
                // the same failure path as the store calls.
                if (UiEngine.initialize(this).getChHelper().getHomeWorkManager()
                        .saveHomeOrWork(favorite, (byte) favoriteType) < 0) {
                    throw new ErrorCodeException("home/work place not saved");
                }
            } else if (editMode && storeId >= 0) {
                // The third argument is true when no lookup has changed the location.
                store.update(favorite, storeId, !locationChanged);
            } else {
                store.insert(favorite);
            }
            // Reached only after a save that did not throw; on failure the screen stays open with
            // the entered data.
            finish();
        } catch (ErrorCodeException e) {
            Logger.error(this, "favorite not saved: " + e.getMessage());
            // Re-enabled so the user can try saving again after the toast.
            actionButton.setEnabled(true);
            Utilities.showToastText(getApplicationContext(), getString(R.string.IDS_FAVORITE_COULD_NOT_BE_SAVED));
        }
    }

    @Override
    public void onClick(View v) {
        // The address button looks up the address of the last known position.
        android.location.Location last = Utilities.getLastKnownLocation();
        // With no known position nothing happens, and the button stays enabled.
        if (last != null) {
            // Stays disabled until applyLocation re-enables it, which stops overlapping lookups
            // from this button.
            addressButton.setEnabled(false);
            new NearbyFetchThread(this, "favorite_nearby", last).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtilities.hideWindowTitle(this);
        setContentView(R.layout.favorite_detail_layout);

        contentView = findViewById(R.id.linear_parent);
        nameText = (EditText) findViewById(R.id.place_edit);
        phoneText = (EditText) findViewById(R.id.msg_tel);
        locationWizard = (LocWizardDropDownBtn) findViewById(R.id.destination_button);
        actionButton = (Button) findViewById(R.id.BTN_DONE);
        addressButton = findViewById(R.id.gps_btn);

        editMode = getIntent().getBooleanExtra("favorite_place_edit", false);
        // A missing id gives -1, so a later save inserts instead of updating.
        storeId = getIntent().getIntExtra("favorite_place_store_id", -1);
        favoriteType = getIntent().getIntExtra("favorite_type", SavedPlace.TYPE_NONE);
        locationWizard.setType(getIntent().getStringExtra("LOC_WIZARD_TYPE"), 3);
        locationWizard.setOnContentChangedListener(new FavoriteDetailLocationListener(this));
        // The name field starts with the wizard's place name only when one exists; otherwise it
        // stays empty and a save falls back to the place's name.
        Place place = locationWizard.getPlace();
        if (place != null && place.getName() != null) {
            nameText.setText(place.getName());
        }
        String phone = getIntent().getStringExtra("favorite_place_phonenumber");
        if (phone != null) {
            phoneText.setText(phone);
        }

        // addressTask serves the dialog ids raised by LOOKUP_DIALOG_OFFSET; lookupTask serves the
        // plain ids in onCreateDialog.
        addressTask = new AddressLookupTask(this);
        lookupTask = new FavoriteAddressLookupTask(this);
        statusCallback = addressTask;
        actionButton.setOnClickListener(new FavoriteSaveClickListener(this));
        addressButton.setOnClickListener(this);
    }

    @Override
    protected void populateOptionsMenu(Menu menu) {
        // Delete is offered only when editing an existing favourite.
        if (editMode) {
            menu.add(0, MENU_DELETE, 0, R.string.IDS_DELETE);
        }
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_DELETE:
            // The work place has its own confirmation; any other favourite uses the first.
            if (favoriteType == SavedPlace.TYPE_WORK) {
                favoriteToDelete = getEditedFavorite();
                showDialog(3927455);
            } else {
                pendingFavorite = getEditedFavorite();
                showDialog(3927454);
            }
            return true;
        case R.id.menu_exit:
            UiUtilities.runWhenReady(this, new ShowFavoriteDialogRunnable(this));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        // The ids below without the offset belong to lookupTask. The same ids plus
        // LOOKUP_DIALOG_OFFSET belong to addressTask, as getDialogId computes them.
        case 3927450:
            return UiUtilities.createExitDialog(this);
        case 3927454:
            return DialogFactory.createBasicDialog(this, true)
                    .setMessage(getString(R.string.IDS_DELETE_THIS_FAVORITE))
                    .setPositiveButton(getString(R.string.IDS_YES), new FavoriteDeleteConfirmListener(this))
                    .setNegativeButton(getString(R.string.IDS_NO), new FavoriteDeleteCancelListener(this))
                    .build();
        case 3927455:
            return DialogFactory.createBasicDialog(this, true)
                    .setMessage(getString(R.string.IDS_DELETE_THIS_FAVORITE))
                    .setPositiveButton(getString(R.string.IDS_YES), new FavoriteDeleteConfirmListener2(this))
                    .setNegativeButton(getString(R.string.IDS_NO), new DismissRemoveDialogListener(this))
                    .build();
        case 3927451:
            return lookupTask.getProgressDialog();
        case 3927452:
            return lookupTask.getNetworkErrorDialog();
        case 3927453:
            return lookupTask.getErrorDialog();
        case 3927451 + LOOKUP_DIALOG_OFFSET:
            // The form is disabled when the address progress dialog is first created. Cancelling
            // that dialog goes to FavoriteCancelListener.
            contentView.setEnabled(false);
            Dialog progress = addressTask.getProgressDialog();
            progress.setOnCancelListener(new FavoriteCancelListener(this));
            return progress;
        case 3927452 + LOOKUP_DIALOG_OFFSET:
            return addressTask.getNetworkErrorDialog();
        case 3927453 + LOOKUP_DIALOG_OFFSET:
            // The address error dialog shows addressTask's message and offers OK and Exit, each
            // with its own listener.
            return DialogFactory.createBasicDialog(this, true)
                    .setMessage(addressTask.getErrorMessage())
                    .setPositiveButton(getString(R.string.IDS_OK), new FavoriteDismissListener(this))
                    .setNegativeButton(getString(R.string.IDS_EXIT), new FavoriteConfirmListener(this))
                    .build();
        default:
            return super.onCreateDialog(id);
        }
    }
}

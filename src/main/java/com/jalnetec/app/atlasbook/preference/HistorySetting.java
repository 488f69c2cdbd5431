/*
 * Multi-choice screen that erases chosen kinds of history. Row labels come from
 * preference_history_array, and each row's position picks what eraseSelected clears: the Recents
 * and Favorites tables in the ABV4 database, the POI handler or the history table. onListItemClick
 * mirrors the list's checks into checked, the button goes to HistoryEraseClickListener, and the
 * warning dialog's Yes goes to HistorySettingClickListener.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

public class HistorySetting extends ListActivity {
    String[] items;
    /**
     * The rows the user checked, kept in step with the list by onListItemClick.
     */
    Boolean[] checked;
    ListView listView;
    /**
     * The only dialog id onCreateDialog answers; any other id returns null.
     */
    int dialogWarningId = 0;
    
    private WindowTitleHelper titleHelper = new WindowTitleHelper(this,  R.layout.pref_fake_title);

    /**
     * True as soon as any row is checked; on an empty array it returns false.
     */
    final boolean hasSelection() {
        for (boolean ch : checked) {
            if (ch)
                return true;
        }
        return false;
    }

    /**
     * Opens the database read-write, clears what each checked row stands for, then closes it once
     * after the loop.
     */
    final void eraseSelected() {
        SQLiteDatabase db = openOrCreateDatabase("ABV4",
                SQLiteDatabase.OPEN_READWRITE, null);
        for (int i = 0; i < checked.length; ++i) {
            if (checked[i]) {
                // Cases follow row positions in preference_history_array, so reordering that array
                // changes what each row erases; positions past 3 do nothing.
                switch (i) {
                case 0:
                    // delete recents search
                    try {
                        // A delete on a missing table throws SQLiteException; catching it per row
                        // lets the other checked rows still be erased.
                        db.delete("Recents", null, null);
                    } catch (SQLiteException e) {
                        Logger.error(this, "there is no the table in db");
                    }
                    break;
                case 1:
                    // delete bookmarks
                    try {
                        db.delete("Favorites", null, null);
                    } catch (SQLiteException e) {
                        Logger.error(this, "there is no the table in db");
                    }
                    break;
                case 2:
                    UiEngine.getInstance()
                            .getChHelper().getPoiHandler().clearAll();
                    break;

                case 3:
                    UiEngine
                            .getInstance().getChHelper().getHistoryTable().clearAll();
                    break;

                default:
                    break;
                }
            }
        }
        db.close();
    }

    @Override
    public Resources getResources() {
        // Checks the locale before each resource lookup so strings match the app's chosen
        // language.
        LocaleUtils.verifyLocale(getBaseContext());
        return super.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleHelper.requestTitleFeature();
        items = getResources().getStringArray(
                R.array.preference_history_array);
        checked = new Boolean[items.length];
        // Filling with FALSE is needed because a new Boolean[] holds nulls, and unboxing a null in
        // hasSelection or eraseSelected would throw.
        java.util.Arrays.fill(checked, Boolean.FALSE);
        ListAdapter adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, items);
        setListAdapter(adapter);
        setContentView(R.layout.history_settings);

        listView = getListView();
        listView.setItemsCanFocus(false);
        // Multiple choice lets the list keep a check per row, which onListItemClick reads back.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        Button button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new HistoryEraseClickListener(this));
        
        titleHelper.setTitle(getResources().getString(R.string.IDS_HISTORY));
        
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == dialogWarningId) {
            return DialogFactory
                    .createBasicDialog(this, false)
                    .setIconRes(android.R.drawable.ic_dialog_alert)
                    .setTitleRes(R.string.IDS_WARNING)
                    .setMessageRes(R.string.IDS_THIS_WILL_ERASE_YOUR_PRODNAME)
                    .setPositiveButton(R.string.IDS_YES,
                            new HistorySettingClickListener(this))
                    .setNeutralButton(R.string.IDS_NO, new HistorySettingNoOpListener(this))
                    .build();
        }
        return null;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Copies the list's check state for the clicked row, so checked[i] follows the list; a
        // second tap on a row clears it again.
        checked[position] = l.isItemChecked(position);
    }

    @Override
    protected void onResume() {
        Logger.debug(this, "onResume");
        super.onResume();
        UiEngine.getInstance()
                .getDeviceMonitorEngine().setCurrentWindow(this.getWindow());
    }
    
    

}

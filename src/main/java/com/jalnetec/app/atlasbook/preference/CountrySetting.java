/*
 * Shows a list of country names and stores the code for the chosen country before closing.
 * onCreate registers the activity in the shared UI cache and calls cancel on every Cancellable in
 * AppStateHolder.recentItems. onResume rebuilds the parallel names and values arrays and the list
 * adapter. onListItemClick maps the clicked name back to its code, and finish removes the activity
 * from the cache.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.ListActivity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.Cancellable;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.LocationListBuilder;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CountrySetting extends ListActivity
{
    /**
     * Parallel to values: names[i] is shown in the list and values[i] is the code stored for it.
     */
    private String[] names;
    private String[] values;
    private WindowTitleHelper titleHelper = new WindowTitleHelper(this,
            R.layout.pref_fake_title);

    public void finish()
    {
        AppStateHolder.commonUiCache.remove(this);
        Logger.debug(getClass().getName(), "mActHistory stack:" + AppStateHolder.commonUiCache);

        super.finish();
    }

    public Resources getResources()
    {
        // The locale is checked before every resource lookup, so strings resolve in the app's
        // stored locale.
        LocaleUtils.verifyLocale(getBaseContext());
        return super.getResources();
    }

    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        AppStateHolder.commonUiCache.addActivity(this);

        // Calls cancel on each registered Cancellable as this screen opens.
        List receivers = AppStateHolder.recentItems;
        for (Iterator iterator = receivers.iterator(); iterator.hasNext();)
        {
            Cancellable e = (Cancellable) iterator.next();
            Logger.debug(this, "mActHistory stack listener:" + e);
            e.cancel();

        }

        titleHelper.requestTitleFeature();

    }

    protected void onListItemClick(ListView l, View v, int position, long id)
    {

        String item = l.getAdapter().getItem(position).toString();

        int index = 0;

        // Case-insensitive match of the clicked text against names. If nothing matches, index
        // stays 0 and the first country's code is stored; for example, clicking "france" with
        // names {"Austria","France"} stores values[1].
        for (int i = 0; i < names.length; i++)
        {
            if (item.equalsIgnoreCase(names[i]))
            {
                index = i;
                break;
            }
        }

        // Set the country code
        AppSettings.getInstance(this).setCountry(values[index]);

        // The same code sets both the country and the distance unit, so the two settings change
        // together.
        AppSettings.getInstance(this).setDistanceUnitFromMetric(values[index]);

        this.finish();
    }

    public void onResume()
    {
        super.onResume();
        UiEngine.getInstance().getDeviceMonitorEngine().setCurrentWindow(this.getWindow());
        Vector allCodeNames = new Vector();
        Vector allCodeValues = new Vector();

        // Refilled on every resume, so the list reflects the current data each time the screen
        // returns.
        LocationListBuilder.fillLists(this, allCodeNames, allCodeValues);

        names = new String[allCodeNames.size()];
        allCodeNames.toArray(names);

        values = new String[allCodeValues.size()];
        allCodeValues.toArray(values);

        setListAdapter(new ArrayAdapter(this, R.layout.custom_list_item, names));
        titleHelper.setTitle(getResources().getString(R.string.IDS_COUNTRY));


    }
}

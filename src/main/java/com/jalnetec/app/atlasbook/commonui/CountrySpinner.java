/*
 * Spinner of country names filled by LocationListBuilder. The constructor rebuilds the shared
 * AppStateHolder.sessionMap from list position to country code. It sets AppStateHolder.stateCode
 * to the position of the starting country and selects that position. Changes go to
 * CountrySpinnerListener, and setOnCountrySelectedListener stores a NameSelectionListener in a
 * package-visible field.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.widget.Spinner;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.util.LocationListBuilder;
import com.alvedor.DROIDRAZR.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CountrySpinner extends Spinner {
    private String[] countryNames;

    NameSelectionListener countrySelectedListener;

    /**
     * Default constructor
     *
     * @param context    Android context
     * @param countryISO code of the initially selected country
     */
    public CountrySpinner(Context context, String countryISO) {
        super(context);

        Vector country_names = new Vector();
        Vector country_codes = new Vector();

        // Retrieve the list of country names and codes.

        LocationListBuilder.fillLists(context, country_names,
            country_codes);

        // Are we interested in the Country which is currently selected or
        // another one? 

        String initCountry;
        // A null code means the country saved in AppSettings is used.
        if (countryISO == null) {
            initCountry = AppSettings.getInstance(context).getCountry();
        } else {
            initCountry = countryISO;
        }

        countryNames = new String[country_names.size()];
        Iterator state_iter = country_names.iterator();
        // The array is sized from the names list and filled in that list's order. Position i in
        // the adapter is name i.
        for (int i = 0; i < countryNames.length; i++) {
            countryNames[i] = (String) state_iter.next();
        }

        // A new map is made on every construction, replacing the one left by any earlier spinner.
        // Key i holds code i, matching adapter position i.
        AppStateHolder.sessionMap = new HashMap();
        int i = 0;
        for (Iterator iterator = country_codes.iterator(); iterator.hasNext(); i++) {
            String country = (String) iterator.next();
            // The last matching position wins. For example, codes [a, b, c] with starting code b
            // give stateCode 1. With no match, stateCode keeps whatever value it already held.
            if (initCountry.equals(country)) {
                AppStateHolder.stateCode = i;
            }
            AppStateHolder.sessionMap.put(i, country);
        }

        // Prompt and adapter

        this.setPrompt(context.getString(R.string.IDS_COUNTRY));

        CountryAdapter ad = new CountryAdapter(this, context,
            android.R.layout.simple_spinner_item, countryNames);
        ad
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.setAdapter(ad);
        // The starting selection comes from the shared stateCode, which may have been set before
        // this constructor ran.
        this.setSelection(AppStateHolder.stateCode);

        setOnItemSelectedListener(new CountrySpinnerListener(this));
    }

    public void setOnCountrySelectedListener(NameSelectionListener listener) {
        countrySelectedListener = listener;
    }
}

/*
 * Lets the user pick a country from the admin map of the BI helper. onCreate copies the map keys
 * into countryCodes and the values into countriesAvailable, keeping the same index in both arrays.
 * A map with exactly one entry sets that country through App2AppManager and finishes without
 * showing anything. Any other size shows dialog 0, which lists the names with a "don't show again"
 * checkbox. The click, cancel and checkbox listeners each receive this activity.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CountrySelectActivity extends BaseActivity {

    private CharSequence[] countriesAvailable;

    /**
     * Maps each country code to its display name. The arrays below follow this map's key iteration
     * order.
     */
    private Map countryMap;
    String[] countryCodes;
    /**
     * Not set by the code here; the listener classes hold this activity and can reach this
     * package-visible field.
     */
    boolean dontShowAgain;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        countryMap = UiEngine.initialize(this).getBiHelper().getAdminMap();
        countriesAvailable = new CharSequence[countryMap.size()];
        countryCodes = new String[countryMap.size()];
        Set entrySet = countryMap.keySet();
        int i = 0;
        for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); ) {
            countryCodes[i] = (String) iterator.next();
            // i is increased first, so i - 1 is the slot just filled. For example, the first key
            // k0 fills countryCodes[0] = k0 and countriesAvailable[0] = countryMap.get(k0).
            countriesAvailable[i++] = (CharSequence) countryMap
                .get(countryCodes[i - 1]);
        }

        // An empty map falls to the else branch and shows the dialog with no items.
        if (countryMap.size() == 1) {
            UiEngine.getInstance().getApp2AppManager().setCountry(countryCodes[0]);
            finish();
        } else {
            showDialog(0);
        }
    }

    protected Dialog onCreateDialog(int id) {
        Dialog d = null;
        if (id == 0) {
            LinearLayout l = new LinearLayout(this);
            l.setOrientation(LinearLayout.HORIZONTAL);
            l.setGravity(Gravity.CENTER_HORIZONTAL);

            CheckBox dontShowAgainCheck = new CheckBox(this);
            dontShowAgainCheck
                .setOnCheckedChangeListener(new CountrySelectCheckListener(
                    this));
            l.addView(dontShowAgainCheck, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView dontShowAgainText = new TextView(this);
            dontShowAgainText.setText(getString(R.string.IDS_DONT_SHOW_AGAIN));
            dontShowAgainText.setTextColor(Color.WHITE);
            dontShowAgainText.setTextSize(18f);
            l.addView(dontShowAgainText, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

            // The item list starts with index 0 as the initial selection. The checkbox row is
            // added below as the dialog's custom view.
            d = DialogFactory.createContextDialog(this, true).setItemsArray(
                countriesAvailable, 0,
                new CountrySelectClickListener(this))
                .setTitleRes(R.string.IDS_COUNTRY)
                .setOnCancelListener(new CountrySelectCancelListener(this))
                .setCustomView(l).build();

        } else {
            // Other ids go to BaseActivity, which only builds dialogs from its privacy manager.
            d = super.onCreateDialog(id);
        }
        return d;
    }
}

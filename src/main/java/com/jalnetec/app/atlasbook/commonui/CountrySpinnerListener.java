/*
 * Relays spinner selections to the spinner's country-selected listener, looking up the country
 * name in the shared session map by the selected position.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.AppStateHolder;

class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {
                // a listener to trace the selection of countries.
        final CountrySpinner spinner;
        
        CountrySpinnerListener(CountrySpinner spinner) {
            this.spinner = spinner;
        }

        @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Nothing happens when no listener is set; otherwise the map value for that
                // position is cast to String, so a non-string value would throw here.
                if (spinner.countrySelectedListener != null)
                    spinner.countrySelectedListener.onNameSelected((String) AppStateHolder.sessionMap.get(position), position);
            }

        @Override
            public void onNothingSelected(AdapterView parent) {
                // nothing to do here.
            }

    }

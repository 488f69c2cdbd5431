/*
 * Asks the engine to fill a code-to-name map and an ordered code list, then appends each code and
 * its name to the caller's vectors in that order, so index i of both vectors belongs together.
 */
package com.jalnetec.app.util;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.UiEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Lists the countries the map configuration offers: their names and codes, in parallel and in the
 * configuration's order.
 */
public class LocationListBuilder {

    public static void fillLists(Context context, Vector names, Vector codes) {
        Map countryNames = new HashMap();
        List countryCodes = new ArrayList();
        UiEngine.initialize(context).getBiHelper().fillAdminMaps(countryNames, countryCodes);
        for (Iterator iterator = countryCodes.iterator(); iterator.hasNext();) {
            Object code = iterator.next();
            // A code with no entry in the map still adds null here, so the two vectors keep the
            // same length and indices.
            names.add(countryNames.get(code));
            codes.add(code);
        }
    }
}

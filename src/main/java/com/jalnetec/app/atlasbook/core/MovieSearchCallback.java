/*
 * Purchase handler whose execute appends "flag_movie" to the list given to its constructor; the
 * caller's list itself is changed.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

import java.util.ArrayList;

class MovieSearchCallback extends PurchaseHandler {
    final AtlasLocationController owner;
    final ArrayList flags;

    MovieSearchCallback(AtlasLocationController controller, ArrayList flagList) {
        super();
        this.owner = controller;
        this.flags = flagList;
    }

    @Override
    public void execute() {
        this.flags.add("flag_movie");
    }
}

/*
 * Holds a named, indexed group of items tied to the LanguageConfig given at construction; the item
 * list starts empty and can be replaced wholesale with setItems.
 */
package com.jalnetec.app.atlasbook.config;

import java.util.ArrayList;

public class FeatureGroup {
    private String name;
    private int index;
    /**
     * Package-visible and fixed at construction; no method of this class reads it.
     */
    final LanguageConfig owner;
    private ArrayList items;

    public FeatureGroup(LanguageConfig owner) {
        this.owner = owner;
        this.items = new ArrayList();
    }

    public String getName() {
        return this.name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public int getIndex() {
        return this.index;
    }

    public ArrayList getItems() {
        return this.items;
    }
}

/*
 * Holds a title, an icon and a fixed key. toString returns the title, and equality and hashing use
 * only the key.
 */
package com.jalnetec.app.atlasbook.preference;

import android.graphics.drawable.Drawable;

public class LabeledIcon {

    private String title;
    private Drawable icon;
    private final String key;
    
    public LabeledIcon(String title, String key, Drawable icon) {
        super();
        this.title = title;
        this.key = key;
        this.icon = icon;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Two instances with the same key are equal even if their titles or icons differ, and two null
     * keys also count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null) {
            return false;
        }
        if(getClass() != obj.getClass()) {
            return false;
        }
        LabeledIcon other = (LabeledIcon) obj;
        if(key == null) {
            if(other.key != null) {
                return false;
            }
        }else if(!key.equals(other.key)) {
            return false;
        }
        return true;
    }

    /**
     * The key is final, so the hash stays stable while the object sits in a hash set; a null key
     * hashes to 31.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        return prime + ((key == null) ? 0 : key.hashCode());
    }
    
    @Override
    public String toString() {
        return title;
    }
}

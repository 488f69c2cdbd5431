/*
 * Plain holder that pairs a name with a Vector of items and a count.
 */
package com.jalnetec.app.atlasbook.core.data;

import java.util.Vector;

public class NamedList {
    
    public static final String CODE_R = "R";
    public static final String CODE_F = "F";
    
    /**
     * Set on its own and never derived from items.size(), so it can differ from the number of
     * items.
     */
    private int count;
    private Vector items;
    private String name;

    public NamedList(){
        
    }
    public NamedList(int count, Vector items, String name) {
        this.items = items;
        this.name = name;
        this.count = count;
    }

    public int getCount() {
        return count;
    }
    
    public void setCount(int count){
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(Vector items) {
        this.items = items;
    }

    public Vector getItems() {
        return items;
    }


    public String getName() {
        return name;
    }
}

package com.jalnetec.app.atlasbook.search;

/**
 * An integer box class.
 */
public class IntHolder {
    public int value;

    public IntHolder(int val) {
        this.value = val;
    }

}

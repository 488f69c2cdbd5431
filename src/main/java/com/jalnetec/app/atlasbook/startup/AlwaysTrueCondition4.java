/*
 * Condition whose isAllowed answers true on every call, so it never blocks.
 */
package com.jalnetec.app.atlasbook.startup;

class AlwaysTrueCondition4 implements Condition {

    @Override
    public boolean isAllowed() {
        return true;
    }
}

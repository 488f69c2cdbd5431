/*
 * Condition that always permits, since isAllowed returns true unconditionally.
 */
package com.jalnetec.app.atlasbook.startup;

class AlwaysTrueConditionC implements Condition {

    @Override
    public boolean isAllowed() {
        return true;
    }
}

/*
 * A Condition whose isAllowed check passes unconditionally, returning true on every call.
 */
package com.jalnetec.app.atlasbook.startup;

class AlwaysTrueCondition implements Condition {
    @Override
    public boolean isAllowed() {
        return true;
    }
}

package com.jalnetec.app.atlasbook.startup;

/**
 * The condition always returns false.
 */
class AlwaysFalseCondition implements Condition {
    
    @Override
    public boolean isAllowed () {
        // The guarded action of a task using this condition never runs.
        return false;
    }
}

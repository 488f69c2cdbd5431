package com.jalnetec.app.atlasbook.startup;

/**
 * The condition always returns true.
 */
class AlwaysTrueCondition2 implements Condition {
    
    @Override
    public boolean isAllowed () {
        // Lets a task always run its main action.
        return true;
    }
}

/*
 * Condition that allows unconditionally, with no state and no checks.
 */
package com.jalnetec.app.atlasbook.startup;

class AlwaysTrueCondition5 implements Condition
{

    AlwaysTrueCondition5()
    {
    }

    @Override
    public boolean isAllowed()
    {
        return true;
    }
}

/*
 * A Condition that grants every isAllowed query and has no state to consult.
 */
package com.jalnetec.app.atlasbook.startup;

class AlwaysEnabledCheck implements Condition {
	@Override
	public boolean isAllowed() {
		return true;
	}
}

/*
 * Condition that permits on every check: isAllowed reads no state and returns true each time.
 */
package com.jalnetec.app.atlasbook.startup;

class AlwaysTrueCondition7 implements Condition {
	@Override
	public boolean isAllowed() {
		return true;
	}
}

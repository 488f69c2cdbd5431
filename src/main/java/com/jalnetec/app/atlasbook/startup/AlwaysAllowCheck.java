/*
 * Condition that grants permission unconditionally: isAllowed returns true on every call.
 */
package com.jalnetec.app.atlasbook.startup;

class AlwaysAllowCheck implements Condition {


	@Override
	public boolean isAllowed() {
		return true;
	}
}

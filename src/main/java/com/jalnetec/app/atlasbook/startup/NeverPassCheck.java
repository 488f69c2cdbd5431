/*
 * A Condition that refuses every isAllowed call by returning false.
 */
package com.jalnetec.app.atlasbook.startup;

class NeverPassCheck implements Condition {
	@Override
	public boolean isAllowed() {
		return false;
	}
}

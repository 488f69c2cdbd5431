/*
 * Condition comparing two distinct fixed literals, so isAllowed always returns true.
 */
package com.jalnetec.app.atlasbook.startup;

class BuildTypeCondition implements Condition {
	@Override
	public boolean isAllowed() {
		return !"11".equals("5");
	}
}

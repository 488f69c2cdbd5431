/*
 * Yes-or-no gate whose only method, isAllowed, each implementation answers.
 */
package com.jalnetec.app.atlasbook.startup;

interface Condition{
	boolean isAllowed();
}

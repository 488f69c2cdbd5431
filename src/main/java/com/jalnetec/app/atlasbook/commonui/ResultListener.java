/*
 * Callback that receives a single integer result code.
 */
package com.jalnetec.app.atlasbook.commonui;

public interface ResultListener
{
	void onResult(int resultCode);
}

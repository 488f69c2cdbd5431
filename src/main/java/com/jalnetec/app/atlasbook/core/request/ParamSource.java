/*
 * A SearchRequestBase result whose single value is read through getValue as a plain Object.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

/**
 * A result that carries one found value, such as the address text of a lookup.
 */
public interface ParamSource extends SearchRequestBase {
	public Object getValue();
}

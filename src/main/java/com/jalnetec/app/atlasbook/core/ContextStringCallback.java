/*
 * Contract for a callback that receives an Android Context and one string value.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

public interface ContextStringCallback
{
    abstract void accept(Context context, String s);
}

/*
 * Single-method callback with no arguments, invoked when something completes.
 */
package com.jalnetec.app.atlasbook.feature;

public interface FeatureCallback
{
    void onComplete();
}

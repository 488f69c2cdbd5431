/*
 * Callbacks for fileset loading: receive the loaded properties, signal completion, or report an
 * NBException.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.nb.NBException;

public interface FilesetCallback {
    void onPropertiesLoaded(FilesetProperty[] fileset);

    void onComplete();

    void onError(NBException exp);
}

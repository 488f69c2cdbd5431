/*
 * Describes a data source by its ID and URL and supplies a stream for reading it.
 */
package com.jalnetec.nb.data;

import java.io.InputStream;

public interface DataChannel {
    String getID();

    String getURL();

    InputStream getInputStream();
}

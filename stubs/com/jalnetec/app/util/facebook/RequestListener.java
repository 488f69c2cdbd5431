/*
 * STAND-IN (stubs/): the callbacks of a request to the Facebook service; part of the plain
 * replacement for that service (see FacebookSession). The app implements it.
 */
package com.jalnetec.app.util.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface RequestListener {
    void onComplete(String response, Object state);

    void onIOException(IOException e, Object state);

    void onFileNotFoundException(FileNotFoundException e, Object state);

    void onMalformedURLException(MalformedURLException e, Object state);

    void onFacebookError(FacebookError e, Object state);
}

/*
 * Client-supplied source of formatting, network settings, a template stream and integer-keyed
 * properties; BuildConfig reads its flags and app name through isEnabled and getProperty.
 */
package com.jalnetec.nb.client;

import java.io.InputStream;

public interface IClientConfig {
    String formatLocation(Object address);

    String formatPhoneNum(Object value);

    String formatRouteSettings(Object routeOptions);

    NetworkConfig getNetworkConfig();

    String getProperty(int key);

    InputStream getTemplateStream(); 

    boolean isEnabled(int key);
}

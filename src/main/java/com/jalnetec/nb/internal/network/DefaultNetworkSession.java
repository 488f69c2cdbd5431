/*
 * Exposes HttpNetworkChannel under a session type, and its two-argument constructor leaves
 * encryption off.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.pal.IPAL;

public class DefaultNetworkSession extends HttpNetworkChannel {
    public DefaultNetworkSession(final IPAL pal, final IClientConfig config) {
        this(pal, config, false);
    }

    public DefaultNetworkSession(final IPAL pal, final IClientConfig config, final boolean encrypt) {
        super(pal, config, encrypt);
    }
}

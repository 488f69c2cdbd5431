/*
 * Configures an HTTP connection that always reports port 80 and answers "POST" for the request
 * type. Every other property comes from the NetworkConfig-based settings.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.nb.client.NetworkConfig;

class PostHttpConnection extends NetworkConnectionConfig
{
  final HttpNetworkChannel  owner;

  PostHttpConnection(final HttpNetworkChannel owner, final NetworkConfig config, final boolean encrypt) {
    super(config, encrypt);
    this.owner = owner;
  }

  @Override
  public int getHostPort() {
      return 80;
  }

  @Override
  public String getProperty(final String key) {
    return key == "request.type" ? "POST" : super.getProperty(key);
  }
}

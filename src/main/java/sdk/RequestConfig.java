/*
 * Holds the settings for a request: a rendering store handler, a state listener, a connection
 * handler, primary and alternate host name arrays, and a timeout. No field is given a default
 * except the timeout, which starts at zero.
 */
package sdk;

import com.jalnetec.nb.tile.unifiedmap.StateChangeListener;
import com.jalnetec.pal.network.IConnectionHandler;

public class RequestConfig
{
  private LayerRenderingStore handler;
  private StateChangeListener stateListener;
  private IConnectionHandler connectionHandler;
  private String[] hostNames;
  private String[] altHostNames;
  private int timeout;

  public IConnectionHandler getConnectionHandler()
  {
    return connectionHandler;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public void setStateListener(StateChangeListener stateListener) {
    this.stateListener = stateListener;
  }

  public void setConnectionHandler(IConnectionHandler connectionHandler) {
    this.connectionHandler = connectionHandler;
  }

  public void setHandler(LayerRenderingStore handler) {
    this.handler = handler;
  }
  
  public void setHostNames(String[] hostNames) {
      // The array is stored as given, without a copy, so later changes by the caller show through
      // getHostNames.
      this.hostNames = hostNames;
  }
  
  public void setAltHostNames(String[] altHostNames) {
      // Like the primary hosts, the alternate array is kept by reference and may be null until it
      // is set.
      this.altHostNames = altHostNames;
  }
  public String[] getHostNames() {
      return hostNames;
  }
  
  public String[] getAltHostNames() {
      return altHostNames;
  }
  
  /**
   * Returns zero until setTimeout has been called.
   */
  public int getTimeout() {
    return timeout;
  }

  public LayerRenderingStore getHandler() {
    return handler;
  }

  public StateChangeListener getStateListener() {
    return stateListener;
  }
}

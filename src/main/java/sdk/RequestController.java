/*
 * Contract for a controller that runs a request for a ConfigEntry and reports the outcome through
 * Callback. It exposes the current and previous StringHolder results, and isSupported tells
 * whether an entry can be handled.
 */
package sdk;

import com.jalnetec.nb.NBException;

public abstract interface RequestController
{
  public abstract void reset();

  public abstract void execute(ConfigEntry entry, Callback callback);

  public abstract void cancel();

  public abstract StringHolder getResult();

  public abstract StringHolder getLastResult();

  public abstract boolean isSupported(ConfigEntry entry);

  public static abstract interface Callback
  {
    public abstract void onResult(StringHolder result);

    public abstract void onError(NBException exception);
  }
}

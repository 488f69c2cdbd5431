/*
 * Abstract entry point for running a sync. Callers get an instance only through getHandler, which
 * checks its arguments and returns the concrete SyncRequestHandler bound to the listener, and then
 * call startRequest with SyncParameters. Results reach the client through the SyncListener
 * callbacks rather than a return value, and a second startRequest on the same handler before the
 * first completes throws IllegalStateException.
 */
package com.jalnetec.ab.sync;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.SyncRequestHandler;

/**
 * The synchronize handler allows synchronization operations to be performed between the
 * client and an external data store.
 */
public abstract class SyncHandler implements NBHandler
{
  /**
   * Protected constructor defined to avoid javadoc warning, should not be
   * called directly.
   */
  protected SyncHandler()
  {
  }

  /**
   * Returns a new synchronization handler that can be utilized to perform
   * synchronization operations with a data store.
   *
   * @param listen
   *          the synchronize listener that will callback the client as a
   *          synchronization operation completes
   * @param context
   *          the NB context for the current NB session
   *
   * @throws
   *           IllegalArgumentException if the listener or the context is null,
   *           or the context is not valid
   * @return a new synchronize handler
   */
  public static SyncHandler getHandler(SyncListener listen, NBContext context)
  {
    // All three checks run before anything is built, so a null context, or one whose isValid
    // returns false, is rejected with the same message as a null listener.
    if (listen == null || context == null || !context.isValid())
      throw new IllegalArgumentException(
          "Invalid input parameter"); //$NON-NLS-1$

    // The context is used only for validation; the returned handler receives the listener alone.
    return new SyncRequestHandler(listen);
  }

  /**
   * Initiates a synchronization operation for a list of data bases.
   *
   * @param params
   *          the list of dbnames to synchronize as well as the previous
   *          generation id
   * @throws IllegalStateException
   *           if a synchronization request has already been started using this
   *           handler but not yet completed
   */
  public abstract void startRequest(SyncParameters params)
      throws IllegalStateException;
}
// vim: sw=2 ts=2 noet

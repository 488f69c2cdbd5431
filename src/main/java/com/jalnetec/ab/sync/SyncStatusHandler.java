/*
 * Abstract entry point for asking the server for the current sync generation of each named
 * database. getHandler validates the listener and context and returns a SyncStatusRequest bound to
 * the listener, and startRequest then sends the SyncStatusParameters. Answers arrive through the
 * SyncListener, not as return values, and a second startRequest before the first completes throws
 * IllegalStateException. It follows the same pattern as SyncHandler, which performs the sync
 * itself.
 */
package com.jalnetec.ab.sync;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.SyncStatusRequest;

/**
 * This class can be utilized to request the synchronization generation for a list
 * of requested databases/data stores to synchronize from the server.
 */
public abstract class SyncStatusHandler implements NBHandler
{
  /**
   * Protected constructor defined to avoid javadoc warning, should not be
   * called directly.
   */
  protected SyncStatusHandler()
  {
  }

  /**
   * Returns a new synchronization status handler that can be utilized to perform
   * synchronization status operations for a list of dbNames to synchronize
   *
   * @param listen
   *          is the sync listener that will callback the client
   *          as a synchronization status operation completes
   * @param context
   *          the NB context for the current NB session
   *
   * @throws
   *           IllegalArgumentException if the listener or the context is null,
   *           or the context is not valid
   * @see SyncListener
   * @return a new synchronize status handler
   */
  public static SyncStatusHandler getHandler(SyncListener listen, NBContext context)
  {
    // Rejects a null listener, a null context and a context whose isValid returns false, all with
    // the same message.
    if (listen == null || context == null || !context.isValid())
      throw new IllegalArgumentException(
          "Invalid input parameter"); //$NON-NLS-1$

    // Only the listener goes to the concrete request; the context is used for validation alone.
    return new SyncStatusRequest(listen);
  }

  /**
   * This method will retrieve the sync generation status from the server for
   * each of the specified dbNames.
   *
   * @param params
   *          the list of database/datastores to request from the server
   * @throws
   *           IllegalStateException if a synchronize operation has already
   *           been started using this handler but not yet completed
   */
  public abstract void startRequest(SyncStatusParameters params)
      throws IllegalStateException;
}
// vim: sw=2 ts=2 noet

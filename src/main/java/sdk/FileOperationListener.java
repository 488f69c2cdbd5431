/*
 * Receives file-operation events for data items, keyed by operation id and item. It reports byte
 * progress and errors, resolves an item's path, adds or removes files by type, and answers whether
 * an item has an operation.
 */
package sdk;

import com.jalnetec.nb.NBException;

public abstract interface FileOperationListener
{
  public abstract String getPath(DataItemIdentifier item);

  public abstract void onProgress(int operationId, DataItemIdentifier item, long bytesCompleted);

  public abstract void onError(int operationId, DataItemIdentifier item, NBException exception);

  public abstract void addFiles(String[] fileNames, byte type);

  public abstract void removeFiles(String[] fileNames, byte type);

  public abstract boolean hasOperation(DataItemIdentifier item);
}

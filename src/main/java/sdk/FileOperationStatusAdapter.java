/*
 * Adapts a platform file-operation status listener to the callback of the owning DiskDataCache.
 * Each event is tagged with the operation id and item the adapter was created for.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.pal.store.IFileFactory;
import com.jalnetec.pal.store.NBFileOperationException;

class FileOperationStatusAdapter implements IFileFactory.FileOperationStatusListener
{
  final DiskDataCache owner;
  final int operationId;
  final DataItemIdentifier operation;
  final String customData;

  FileOperationStatusAdapter(DiskDataCache owner, int op, DataItemIdentifier id, String data)
  {
    this.owner = owner;
    this.operationId = op;
    this.operation = id;
    this.customData = data;
  }

  @Override
  public void onStart() {
    // The start of an operation is reported as progress of 0 bytes.
    owner.callback.onProgress(operationId, operation, 0L);
  }

  @Override
  public void onProgress(long bytesCompleted)
  {
    owner.callback.onProgress(operationId, operation, bytesCompleted);
  }

  /**
   * Completion and cancellation are not passed on to the callback.
   */
  @Override
  public void onComplete()
  {
  }

  @Override
  public void onError(NBFileOperationException ex)
  {
    // Translates the platform error code into an NBException code and attaches customData, so the
    // receiver can tell which operation failed.
    NBException exception = new NBException(NBException.translateFileOperationErrorCode(ex.getErrorCode()), ex.getMessage(), ex);
    exception.setCustomData(customData);
    owner.callback.onError(operationId, operation, exception);
  }

  @Override
  public void onCancel()
  {
  }
}

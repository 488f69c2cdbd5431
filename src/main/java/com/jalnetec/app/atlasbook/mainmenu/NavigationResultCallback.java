/*
 * Routes status callbacks of a location request to the controller by status code. Status 6 passes
 * the LocationRequest in data[1] to handleLocationAction with the stored mode and PurchaseHandler,
 * then posts an EmptyTask to the UI thread. Status 0 re-enables the list button and clears the
 * pending flags. Statuses 3 and 5 store an NBException in lastError and send it as what 11 to the
 * controller's handler, which reports it, and other statuses are ignored.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Message;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.LocationRequest;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.nb.NBException;

class NavigationResultCallback
  implements StatusCallback
{
  final MainMapController controller;
  final int mode;
  final PurchaseHandler lt;

  NavigationResultCallback(MainMapController paramMainMapController, int paramInt, PurchaseHandler paramPurchaseHandler)
  {
    this.controller = paramMainMapController;
    this.mode = paramInt;
    this.lt = paramPurchaseHandler;
  }

  @Override
  public void handleStatus(int paramInt1, int paramInt2, Object[] paramArrayOfObject)
  {
    if (paramInt2 == 6)
    {
      LocationRequest localLocationRequest = (LocationRequest)paramArrayOfObject[1];
      this.controller.handleLocationAction(this.mode, localLocationRequest, this.lt);
      this.controller.activity.runOnUiThread(new EmptyTask(this));
      this.controller.cancelPending = false;
      return;
    }
    if (paramInt2 == 0)
    {
      this.controller.poiListButton.setEnabled(true);
      this.controller.cancelPending = false;
      this.controller.requestPending = false;
      return;
    }
    if (paramInt2 == 3)
    {
      // Search state is restored before the exception from the ErrorResult in data[1] is sent on.
      this.controller.restoreSearchState();
      this.controller.lastError = ((ErrorResult)paramArrayOfObject[1]).getException();
      this.controller.handler.sendMessage(Message.obtain(this.controller.handler, 11, this.controller.lastError));
      return;
    }
    if (paramInt2 == 5)
    {
      this.controller.lastError = new NBException(NBException.NE_REQUEST_TIMEDOUT);
      this.controller.handler.sendMessage(Message.obtain(this.controller.handler, 11, this.controller.lastError));
    }
  }
}

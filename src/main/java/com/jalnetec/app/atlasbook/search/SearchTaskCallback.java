/*
 * Routes status callbacks to the WeatherLoadRunnable's activity. A start status sends message 1 to
 * its handler, and a result goes to handleResult. A timeout or error stores an NBException on the
 * activity and dismisses its progress dialog. Any other status code is ignored.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.nb.NBException;

class SearchTaskCallback implements StatusCallback {
    final WeatherLoadRunnable host;

    SearchTaskCallback(final WeatherLoadRunnable host) {
        this.host = host;
    }

    @Override
    public void handleStatus(int callbackCode, int statusCode, Object[] parameters) {

        switch (statusCode) {
            case StatusCallback.STATUS_START:
                host.activity.handler.sendEmptyMessage(1);
                break;

            case StatusCallback.STATUS_RESULT:
                host.activity.handleResult(parameters);
                break;

            case StatusCallback.STATUS_TIMEOUT:
                host.activity.exception = new NBException(NBException.NE_REQUEST_TIMEDOUT);
                host.activity.progressDialog.dismiss();
                break;

            case StatusCallback.STATUS_ERROR:
                // An error status must carry an ErrorResult as the second parameter, or the cast
                // fails.
                host.activity.exception = ((ErrorResult) parameters[1]).getException();
                host.activity.progressDialog.dismiss();
                break;
        }
    }
}

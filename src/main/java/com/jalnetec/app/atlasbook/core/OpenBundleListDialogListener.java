/*
 * Dialog callback that opens BundleListActivity when the dialog is shown. The activity is filtered
 * by the current session key, and the first parameter of that key is passed as the country code;
 * the dialog is then closed. Without a session key it only logs the context class, and the dialog
 * stays open. Dismiss and cancel simply close the dialog.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.util.DebugLog;

class OpenBundleListDialogListener implements DialogCallback {
    final ListUpdateResultCallback resultCallback;
    
    OpenBundleListDialogListener(ListUpdateResultCallback offhand) {
        resultCallback = offhand;
    }
    
    @Override
    public void onShow() {
        // The intent is built with the result callback's context, but it is started from the
        // UiEngine context further down.
        Intent intent = new Intent(resultCallback.context,BundleListActivity.class);
        intent.putExtra("filter_featureId", AtlasSessionState.getKey());
        // With a null key, no country code can be looked up and the activity is not started; the
        // featureId extra put above is then null.
        if(AtlasSessionState.getKey() == null){
            DebugLog.error(resultCallback.owner, "[doBackgroundListUpdateAndProcessError]showAlertDialog");
            DebugLog.error(resultCallback.owner, resultCallback.context.getClass().toString());
        }else{
          // Element 0 of the key's parameter array is used as the country code, so getParams must
          // return at least one element for a non-null key.
          String cc = AtlasSessionState.getParams(AtlasSessionState.getKey())[0];
          intent.putExtra("filter_countrycode", cc);
          UiEngine.getInstance().getContext().startActivity(intent);
          DialogLauncher.dismissDialog();
        }
    }
    
    @Override
    public void onDismiss() {
        DialogLauncher.dismissDialog();
    }
    
    @Override
    public void onCancel() {
        DialogLauncher.dismissDialog();
    }
}

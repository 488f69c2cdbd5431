/*
 * Shows one modal dialog about a request that cannot go ahead while roaming, and closes itself
 * when a button is chosen. onCreate registers the activity in the shared commonUiCache, cancels
 * every Cancellable in recentItems, then requests dialog 0. onCreateDialog picks the message and
 * listeners from the GLBL feature flag, and each listener finishes the activity and then either
 * exits the process or forwards the startup context.
 */
package com.jalnetec.app.atlasbook.roaming;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.Cancellable;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

import java.util.List;

public class RoamingPromptionActivity extends Activity {

    /**
     * Set from the app2app_start_startupscreen intent extra. Listeners read it when a button is
     * clicked to decide whether to forward the context extra.
     */
    boolean fromStartupScreen = false;

    @Override
    public void finish() {
        // Removes the activity from commonUiCache before finishing, so the shared stack no longer
        // holds it.
        AppStateHolder.commonUiCache.remove(this);
        Logger.debug(getClass().getName(),"mActHistory stack:" + AppStateHolder.commonUiCache);
        super.finish();
    }

    public Resources getResources() {
        LocaleUtils.verifyLocale(getBaseContext());
        return super.getResources();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppStateHolder.commonUiCache.addActivity(this);

        List<Cancellable> Listenlist = AppStateHolder.recentItems;
        for(Cancellable item :Listenlist ){
            Logger.debug(this, "mActHistory stack listener:"+item);
            item.cancel();
        }

        showDialog(0);

        // This is read after showDialog(0), which works because the listeners only read the flag
        // at click time, after onCreate has returned.
        fromStartupScreen = getIntent().getBooleanExtra("app2app_start_startupscreen", false);
    }

    protected Dialog onCreateDialog(int id) {   
        DialogBuilder2 builder = DialogFactory.createContextDialog(this, true);        

        // never true: the roaming-settings prompt is disabled
        if("11".equals("5")){        
            builder.setMessageRes(R.string.IDS_IN_ROAMING_AREA_ROAMING_SETTINGS)
            .setItems(R.string.IDS_OK, new FinishAndSendContextListener(this))
            .setCanceledOnTouchOutside(false);            
        }else{
            // With GLBL enabled the user gets a yes/no choice; without it there is only an OK
            // button, which exits the app.
            if( UiEngine.getInstance().getGjHelper().isFeatureEnabled("GLBL") ){
                builder.setMessageRes(R.string.IDS_ERROR_IN_ROAMING)
                .setItems(R.string.IDS_YES, new ErrorYesListener(this))
                .setNeutralButton(R.string.IDS_NO,new ExitAppNoListener(this))
                .setCanceledOnTouchOutside(false);
            }else{
                builder.setMessageRes(R.string.IDS_UNABLE_TO_PROCESS_YOUR_REQUEST)
                .setItems(R.string.IDS_OK, new ExitAppOkListener(this))
                .setCanceledOnTouchOutside(false);
            }
        }

        return builder.build();
    }

    @Override
    protected void onResume(){
        super.onResume();
        UiEngine.getInstance().getDeviceMonitorEngine().setCurrentWindow(getWindow());
    }
}

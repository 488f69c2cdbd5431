/*
 * A startup task that requests a download of every fileset when the stored app version differs
 * from the current one. Whether or not it downloads, it then stores the current version and hands
 * itself back to the host. Network errors are ignored.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.Context;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;

public class CheckVersionTask extends BaseNetworkTask {

    private Context context;

    CheckVersionTask(TaskHost taskHost, Context context) {
        super(new VersionChangedCheck(context), taskHost);
        this.context = context;
    }

    private void downloadAllData() {
        // DataType.AllDATA selects the full fileset list, which is passed to the GL helper of the
        // UiEngine returned by initialize.
        FilesetProperty rnProps[] = FilesetStatusDownloadTask.buildFilesets(DataType.AllDATA);
        UiEngine uiEngine = UiEngine.initialize(context);
        uiEngine.getGlHelper().downloadFilesets(rnProps);
    }

    @Override
    public void onStart() {

        if (isConditionMet()) {
            DebugLog.debug(this, "execute " + " CheckVersionCodeTask");
            downloadAllData();
        }

        AppSettings.getInstance(context).setAppVersionNum("9.0.1.114");
        getContext().startTask(this);
    }

    @Override
    public void onError(int statusCode, NBException error) {
    }
}

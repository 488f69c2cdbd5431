/*
 * Menu task that asks for the latest subscription status and offers dialogs around it. prepare
 * reports status 3 so the queue can run it. execute takes the activity, resets the
 * AtlasSessionState count, dispatches request 70004 with a LatestGbbSyncListener, then reports
 * status 5 without waiting for a reply. Other classes reach the validating, notice and
 * traffic-launch helpers through the static access$ bridges, and openBundleList shows bundles
 * filtered to NAV_TRAFFIC.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.app.Activity;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.FeatureRequest;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

public class SubscriptionFlow extends MenuStateBase
{

    MainViewActivity   activity;

    /**
     * The error whose message the notice dialog shows; it is read here but not set.
     */
    NBException        lastError;

    ProgressDialog3    progressDialog;

    public SubscriptionFlow()
    {
        // Lower values win in TaskStateTracker, so this task preempts a running task with a larger
        // priority value.
        setPriority(2);
    }

    void showValidatingDialog(Activity activity)
    {
        progressDialog = DialogFactory.createOkDialog(activity, null);
        progressDialog.setMessage(activity.getString(R.string.IDS_VALIDATING_SUBSCRIPTION)
                                  + activity.getString(R.string.IDS_ELLIPSIS));
        // RequestCancelListener2, given this flow and the activity, handles cancelling the
        // validating dialog.
        progressDialog.setOnCancelListener(new RequestCancelListener2(this, activity));
        progressDialog.show();
    }

    private void launchTrafficFeature(PurchaseHandler purchaseHandler)
    {
        // Runs only when the session holds a server or pending message. The call uses mode 2, puts
        // the caller's handler in both the pre-purchase and in-use slots, and the null group-buy
        // slot falls back to FeatureManager's primary handler.
        if (AtlasSessionState.getServerMessage() != null
            || AtlasSessionState.getPendingMessage() != null)
            FeatureManager.getInstance().startDialogFeatureFlagged(FeatureRequest.NAV_TRAFFIC,
                                                                   purchaseHandler,
                                                                   null,
                                                                   new DefaultUpgradableFeature(this),
                                                                   true,
                                                                   purchaseHandler);
    }

    static void access$800(SubscriptionFlow flow, Activity activity)
    {
        flow.showSubscriptionDialog(activity);
    }

    static void access$900(SubscriptionFlow flow, PurchaseHandler purchaseHandler)
    {
        flow.launchTrafficFeature(purchaseHandler);
    }

    void showSubscriptionDialog(Activity activity)
    {
        ThemeManager.getInstance()
                    .createNoticeDialog(activity,
                                       new StartSyncClickListener(this),
                                       ErrorMessages.getErrorMessage(lastError))
                    .show();
    }

    static void access$1100(SubscriptionFlow flow, Activity activity)
    {
        flow.showValidatingDialog(activity);
    }

    private void requestSubscriptionStatus()
    {
        // Resets the session count to 0 before each request.
        AtlasSessionState.setCount(0);
        UiEngine.getInstance()
                .dispatch(70004,
                          null,
                          new LatestGbbSyncListener(this));
    }

    @Override
    protected void prepare(TaskQueue taskQueue)
    {
        // Status 3 is the ready state that PendingTaskCallback and TaskStateTracker react to.
        setStatus(3);
    }

    @Override
    protected void execute(TaskQueue taskQueue)
    {
        if (getContext() != null)
        {
            this.activity = getContext();
            if (this.activity == null)
            {
                DebugLog.error(this, "[start]activity is null!");
                return;
            }
            requestSubscriptionStatus();
        }
        // Status 5 is set even when there is no context; TaskStateTracker then removes the task
        // and may process the queue.
        this.setStatus(5);
    }

    protected void openBundleList()
    {
        Intent intent = new Intent(UiEngine.getInstance().getContext(),
                                   BundleListActivity.class);
        intent.putExtra("filter_featureId", FeatureRequest.NAV_TRAFFIC);
        intent.putExtra("filter_countrycode", "");
        UiEngine.getInstance().getContext().startActivity(intent);
    }
}

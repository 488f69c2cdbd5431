/*
 * Singleton that turns a feature request into a FeatureEntry and hands it, with an open mode, a
 * flag and the argument strings, to UiEngine.startFeature. The constructor fills four fallback
 * handler fields once. Every public start method only fixes an open mode, the flags and which
 * handler goes in which slot, then funnels into dispatchFeature or dispatchFeatureSimple, which
 * replace null handler slots with those fallbacks. It also raises the two not-available alert
 * dialogs, and reads or clears a handler kept in the static AppStateHolder.featureManager field.
 */
package com.jalnetec.app.atlasbook.feature;

import android.app.Activity;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.alvedor.DROIDRAZR.R;

public final class FeatureManager
{

    /**
     * Shared NoOpFeatureHandler instance that several start methods put into slots themselves;
     * because it is public and mutable, reassigning it changes every later call that uses it.
     */
    public static PurchaseHandler            defaultFeatureHandler = new NoOpFeatureHandler();

    /**
     * Created eagerly when the class is initialized, so the handler choice in the constructor
     * happens only once.
     */
    private final static FeatureManager      instance              = new FeatureManager();

    /**
     * Fallback for the group-buy slot when a caller passes null.
     */
    private PurchaseHandler                  primaryHandler;

    /**
     * Fallback for the upgrade slot when a caller passes null.
     */
    private PurchaseHandler                  secondaryHandler;

    /**
     * Put in the active slot when noArgs is true; otherwise the pre-purchase handler fills that
     * slot.
     */
    private PurchaseHandler                  tertiaryHandler;

    /**
     * Fallback for the error slot in dispatchFeature and for the in-use slot in
     * dispatchFeatureSimple.
     */
    private PurchaseHandler                  quaternaryHandler;

    public static FeatureManager getInstance()
    {
        return instance;
    }

    private FeatureManager()
    {
        // the alternate handler set is only used when the build id is "5"
        if ("11".equals("5"))
            initAltHandlers();
        else
            initDefaultHandlers();
    }

    private void dispatchFeature(int openMode, String action, boolean noArgs, PurchaseHandler prePurchaseHandler,
                                 PurchaseHandler groupBuyHandler, PurchaseHandler upgradeHandler,
                                 boolean available, PurchaseHandler featureInUseHandler,
                                 boolean useGroupBuy, PurchaseHandler errorHandler,
                                 String... args)
    {
        // For callers that pass (String) null, args is a one-element array holding null, not a
        // null array.
        FeatureEntry entry = new FeatureEntry(action, args);

        if (groupBuyHandler == null)
            groupBuyHandler = primaryHandler;
        if (upgradeHandler == null)
            upgradeHandler = secondaryHandler;
        // Every caller in this class passes noArgs as false, so the active slot receives
        // prePurchaseHandler itself.
        PurchaseHandler activeHandler = noArgs ? tertiaryHandler : prePurchaseHandler;
        if (errorHandler == null)
            errorHandler = quaternaryHandler;

        // Unlike dispatchFeatureSimple, this path sets the entry's enabled flag and fills six
        // slots, with the error slot, not the in-use slot, falling back to quaternaryHandler.
        entry.setEnabled(available);
        entry.configureWithAlternate(prePurchaseHandler, groupBuyHandler, upgradeHandler,
                                     activeHandler, featureInUseHandler, errorHandler);
        UiEngine.getInstance().startFeature(openMode, entry, useGroupBuy, args);
    }

    private void dispatchFeatureSimple(int openMode, String action, boolean noArgs,
                                       PurchaseHandler prePurchaseHandler, PurchaseHandler groupBuyHandler,
                                       PurchaseHandler upgradeHandler, boolean useGroupBuy,
                                       PurchaseHandler featureInUseHandler,
                                       String... args)
    {
        // Same fallbacks as dispatchFeature, except that a null in-use handler takes
        // quaternaryHandler and the entry's enabled flag is left untouched.
        FeatureEntry entry = new FeatureEntry(action, args);

        if (groupBuyHandler == null)
            groupBuyHandler = primaryHandler;
        if (upgradeHandler == null)
            upgradeHandler = secondaryHandler;
        PurchaseHandler activeHandler = noArgs ? tertiaryHandler : prePurchaseHandler;
        if (featureInUseHandler == null)
            featureInUseHandler = quaternaryHandler;

        entry.configure(prePurchaseHandler, groupBuyHandler, upgradeHandler, activeHandler,
                        featureInUseHandler);
        UiEngine.getInstance().startFeature(openMode, entry, useGroupBuy, args);
    }

    private void initDefaultHandlers()
    {
        primaryHandler = new GbbDisabledHandler(this);
        quaternaryHandler = new GbbExpiredHandler(this);
        secondaryHandler = new GbbUpgradeHandler(this);
        tertiaryHandler = new ActiveFeatureHandler(this);
    }

    private void initAltHandlers()
    {
        primaryHandler = new BillingDisabledHandler(this);
        secondaryHandler = new BillingUpgradeHandler(this);
        tertiaryHandler = new AvailableFeatureHandler(this);
    }

    final void showNotAvailableDialog()
    {
        // The message comes from the UiEngine context, so that context must already exist when
        // this runs.
        String message = UiEngine.getInstance().getContext().getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE);
        DialogLauncher.showAlertWithButtons(message, 0, R.string.IDS_OK, new FeatureDialogHandler(this));
    }

    final void showNotAvailableInDialog()
    {
        String message = UiEngine.getInstance().getContext().getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE_IN);
        // Same pattern as the dialog above, but the OK resource id is in the other button position
        // and an UpgradeDialogHandler handles the press.
        DialogLauncher.showAlertWithButtons(message, R.string.IDS_OK, 0, new UpgradeDialogHandler(this));
    }

    public void startFeature(int openMode, final String action, PurchaseHandler prePurchaseHandler,
                             PurchaseHandler groupBuyHandler, PurchaseHandler upgradeHandler)
    {
        // No args, both flags false, and the shared default handler in the in-use slot; a null
        // group-buy or upgrade handler falls back to primaryHandler or secondaryHandler.
        dispatchFeatureSimple(openMode, action, false, prePurchaseHandler, groupBuyHandler,
                              upgradeHandler, false, defaultFeatureHandler, (String) null);
    }

    public void startFeatureWithOptions(int openMode, final String action, PurchaseHandler prePurchaseHandler,
                                        PurchaseHandler groupBuyHandler, PurchaseHandler upgradeHandler,
                                        boolean useGroupBuy, PurchaseHandler featureInUseHandler,
                                        String... args)
    {
        // The arguments map by position: the caller's useGroupBuy becomes the entry's enabled
        // flag, UiEngine receives true as its flag, and the error slot falls back to
        // quaternaryHandler.
        dispatchFeature(openMode, action, false, prePurchaseHandler, groupBuyHandler,
                        upgradeHandler, useGroupBuy, featureInUseHandler, true, null,
                        args);
    }

    public void startFeatureWithActivity(int openMode, final String action,
                                         PurchaseHandler prePurchaseHandler, boolean useGroupBuy,
                                         PurchaseHandler groupBuyHandler, PurchaseHandler upgradeHandler,
                                         Activity async)
    {
        // The group-buy and upgrade slots are forced to the fallbacks. The caller's
        // groupBuyHandler fills the in-use slot, and its upgradeHandler fills the error slot.
        dispatchFeature(openMode, action, false, prePurchaseHandler, null, null, useGroupBuy,
                        groupBuyHandler, false, upgradeHandler, (String) null);
    }

    public void startFeatureWithArgs(int openMode, final String action, PurchaseHandler prePurchaseHandler,
                                     boolean useGroupBuy, PurchaseHandler groupBuyHandler, String... args)
    {
        // Passes the fallbacks explicitly instead of null, with useGroupBuy as the enabled flag,
        // groupBuyHandler in the in-use slot, and true to UiEngine.
        dispatchFeature(openMode, action, false, prePurchaseHandler, primaryHandler,
                        secondaryHandler, useGroupBuy, groupBuyHandler, true, null,
                        args);
    }

    public void startFeatureSimple(int openMode, final String action, PurchaseHandler mainHandler,
                                   String... args)
    {
        // The in-use slot is null, so it becomes quaternaryHandler; UiEngine receives true and the
        // caller's args.
        dispatchFeatureSimple(openMode, action, false, mainHandler, primaryHandler,
                              secondaryHandler, true, null, args);
    }

    public void startFeatureByName(final String action, PurchaseHandler handler)
    {
        // Puts the shared default handler in both the group-buy and the upgrade slot, so neither
        // falls back to the primary or secondary handler.
        startDialogFeature(action, handler, defaultFeatureHandler, defaultFeatureHandler);
    }

    public void startDialogFeature(final String action, PurchaseHandler handler,
                                   PurchaseHandler groupBuyHandler, PurchaseHandler upgradeHandler)
    {
        // Open mode 2 with no args; a null group-buy or upgrade handler falls back to the primary
        // or secondary handler.
        dispatchFeatureSimple(2, action, false, handler, groupBuyHandler, upgradeHandler, false,
                              defaultFeatureHandler, (String) null);
    }

    public void startDialogFeatureWithHandler(final String action,
                                              PurchaseHandler prePurchaseHandler,
                                              PurchaseHandler groupBuyHandler,
                                              PurchaseHandler upgradeHandler,
                                              PurchaseHandler featureInUseHandler)
    {
        dispatchFeatureSimple(2, action, false, prePurchaseHandler, groupBuyHandler,
                              upgradeHandler, false, featureInUseHandler, (String) null);
    }

    public void startDialogFeatureWithArgs(final String action, PurchaseHandler purchaseHandler,
                                           PurchaseHandler groupBuyHandler,
                                           PurchaseHandler upgradeHandler,
                                           PurchaseHandler featureInUseHandler, String... args)
    {
        dispatchFeatureSimple(2, action, false, purchaseHandler, groupBuyHandler, upgradeHandler,
                              true, featureInUseHandler, args);
    }

    public void startDialogFeatureFlagged(final String action, PurchaseHandler prePurchaseHandler,
                                          PurchaseHandler groupBuyHandler, PurchaseHandler upgradeHandler,
                                          boolean useGroupBuy, PurchaseHandler featureInUseHandler)
    {
        // Mode 2 through dispatchFeature: useGroupBuy becomes the enabled flag, and UiEngine
        // receives false.
        dispatchFeature(2, action, false, prePurchaseHandler, groupBuyHandler, upgradeHandler,
                        useGroupBuy, featureInUseHandler, false, null, (String) null);
    }

    public void startDialogFeatureFlaggedWithArgs(final String action, PurchaseHandler prePurchaseHandler,
                                                  PurchaseHandler groupBuyHandler, PurchaseHandler upgradeHandler,
                                                  boolean useGroupBuy, PurchaseHandler featureInUseHandler,
                                                  String... args)
    {
        // Uses open mode 1, unlike the other dialog starters, which use 2, and passes true to
        // UiEngine.
        dispatchFeature(1, action, false, prePurchaseHandler, groupBuyHandler, upgradeHandler,
                        useGroupBuy, featureInUseHandler, true, null, args);
    }

    public void startDialogFeatureWithText(final String action, PurchaseHandler prePurchaseHandler,
                                           String text)
    {
        // The single text becomes the only argument; the other three slots hold the shared default
        // handler, so none falls back.
        dispatchFeatureSimple(2, action, false, prePurchaseHandler, defaultFeatureHandler,
                              defaultFeatureHandler, true, defaultFeatureHandler, text);
    }

    public void startDialogFeatureWithStrings(final String action,
                                              PurchaseHandler prePurchaseHandler,
                                              String... args)
    {
        // Mode 1; the in-use slot is null and falls back to quaternaryHandler.
        dispatchFeatureSimple(1, action, false, prePurchaseHandler, primaryHandler,
                              secondaryHandler, true, null, args);
    }

    public void clearFeatureHandler()
    {
        // Clears the static handler, so getFeatureHandler returns null until
        // AppStateHolder.featureManager is set again.
        AppStateHolder.featureManager = null;
    }

    public PurchaseHandler getFeatureHandler()
    {
        return AppStateHolder.featureManager;
    }
}

/*
 * Runs the auth and license round trips behind purchases and the feature list. Callers start a
 * feature-list request, a license validation or a bundle delete. Results come back through the
 * AuthListener callbacks, which store server messages in AtlasSessionState, apply the returned
 * features and pass status codes to registered StatusCallbacks. handlerListeners maps each
 * AuthHandler to its callback list; the done, cancel, error and time-out paths notify that list
 * and then drop the entry. The volatile state moves to in progress on start and to complete or
 * error when a request ends, and monitorListFeatures reads it to answer at once, start a request
 * or join the running one. Each new start call overwrites requestCode, context, showMessage and
 * forceRefresh, and later callbacks reuse those values.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jalnetec.ab.auth.AuthHandler;
import com.jalnetec.ab.auth.AuthInformation;
import com.jalnetec.ab.auth.AuthListener;
import com.jalnetec.ab.auth.AuthParameters;
import com.jalnetec.ab.auth.Feature;
import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.ab.license.License;
import com.jalnetec.ab.license.LicenseHandler;
import com.jalnetec.ab.license.LicenseInformation;
import com.jalnetec.ab.license.LicenseParameters;
import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.BundlePriceListActivity;
import com.jalnetec.app.atlasbook.feature.FeatureRequest;
import com.jalnetec.app.atlasbook.preference.MyAccountActivityForGBB;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.search.thirdparty.ThirdPartyAppManager;
import com.jalnetec.nb.search.thirdparty.ThirdPartyAppManagerParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class PurchaseAuthListener
    implements AuthListener
{
    private LicenseHandler licenseHandler;
    private AuthInformation authInformation;
    /**
     * Maps each AuthHandler to an ArrayList of StatusCallbacks that receive its status codes; the
     * done, cancel, error, time-out and status-1 error paths remove the key.
     */
    private HashMap handlerListeners;
    /**
     * Set from the second element of a two-element params array; when true, onAuth dispatches
     * event 30035 for a repeated no-purchase reply and then clears it, so the event is raised once
     * per setting.
     */
    private boolean showMessage = false;
    /**
     * Set from a one-element params array and consumed by processFeatures, which passes true to
     * updateFeatures once and then resets the flag.
     */
    private boolean forceRefresh = false;
    /**
     * Set by handleStoreMessages only when new store and subscribed messages were saved;
     * processFeatures does nothing unless it is true, and onAuth clears it before each check.
     */
    private boolean messagesPending = false;
    private Context context;
    /**
     * Request code of the most recent start call; every notification reports this value, including
     * notifications for handlers that an earlier call started.
     */
    int requestCode;
    private StatusCallback listener;
    private Handler mainHandler;
    LicenseInformation licenseInformation;
    private Vector features;
    private StatusCallback clientListener;
    StatusCallback cancelListener;
    private int STATE_IDLE = 0;
    private int STATE_IN_PROGRESS = 1;
    private int STATE_COMPLETE = 2;
    private int STATE_ERROR = 3;
    /**
     * onRequestStart sets in progress; handleRequestDone, onRequestComplete and onAuth's messages
     * path set complete; onAuth without messages, onRequestError and onRequestTimedOut set error.
     */
    private volatile int state = STATE_IDLE;

    UiEngine app;

    /**
     * Passed as params[0] to listeners: the cancel and time-out paths pass cancelled, and the
     * other paths pass done.
     */
    public static final int SHOW_ACTION_CANCELLED = 0;
    public static final int SHOW_ACTION_DONE = 1;

    PurchaseAuthListener(UiEngine uiEngine)
    {
        app = uiEngine;
        handlerListeners = new HashMap();

        // Bound to the application's main looper so processFeatures can post ItemRefreshTask to
        // the main thread.
        mainHandler = new Handler(app.getContext().getMainLooper());
    }

    // status codes: 0 cancelled, 1 complete, 2 progress, 3 error, 4 started, 5 timed out
    private void notifyListeners(int reqCode, int code, Object[] params, AuthHandler h)
    {
        // A handler with no entry or an empty list notifies nobody, and null entries in the list
        // are skipped.
        ArrayList hListeners = (ArrayList)handlerListeners.get(h);

        if(hListeners != null && !hListeners.isEmpty())
        {
            for(Iterator it = hListeners.iterator(); it.hasNext();)
            {
                StatusCallback s = (StatusCallback)it.next();
                if(s != null)
                    s.handleStatus(reqCode, code, params);
            }
        }
    }

    private void startPurchaseRequest(AuthHandler handler)
    {
        // The purchase message is requested with the current session count; the reply's ts is
        // later compared with that count to spot a repeated reply.
        AuthParameters params = new AuthParameters((byte)2);

        params.setLanguage(app.getE2Helper().getCurrentLocale());
        params.setWantPurchaseMessage(true, AtlasSessionState.getCount());
        params.setWantMarketingMessage(true);
        params.setWantExtendedMarketingMessage(true);
        params.setWantRegionInfo(true);
        params.setWantProductDescription(true);

        handler.startRequest(params);
    }

    private void registerListener(AuthHandler h, StatusCallback listener)
    {
        // Prunes every handler whose request is no longer running before registering, then gives
        // the new handler a fresh one-element list that replaces any earlier list for it.
        ArrayList handlers = new ArrayList(handlerListeners.keySet());
        for(Iterator it = handlers.iterator(); it.hasNext();)
        {
            AuthHandler key = (AuthHandler)it.next();
            if(!key.isRequestInProgress())
            {
                handlerListeners.remove(key);
            }
        }

        ArrayList handler = new ArrayList();
        handler.add(listener);
        handlerListeners.put(h, handler);
    }

    private void handleStoreMessages(AuthInformation info)
    {
        if(info == null)
            return;

        // Nothing is saved unless both the store and the subscribed message are present.
        if(info.getClientStoreMessage() != null
                && info.getSubscribedMessage() != null)
        {

            // A store message whose ts equals the saved count counts as already seen: with count
            // 42 and ts 42 this returns, messagesPending stays false and processFeatures skips the
            // features.
            if(AtlasSessionState.getCount() == info.getClientStoreMessage().getTs())
                return;

            messagesPending = true;

            saveStoreMessage(info.getClientStoreMessage());
            saveSubscribedMessage(info.getSubscribedMessage());
        }
    }

    private void saveTokenIndex(PurchaseOption purchaseOption)
    {
        app.getE2Helper().setTokenIndex(purchaseOption.getTokenIndex());
    }

    private void saveStoreMessage(ServerMessage serverMessage)
    {
        // The message's ts becomes the new session count, which the next reply is compared
        // against.
        AtlasSessionState.setServerMessage(serverMessage);
        AtlasSessionState.setCount((int)serverMessage.getTs());

        if(serverMessage.getPurchaseOption() != null
                && serverMessage.getPurchaseOption().getBundles() != null)
        {

            Vector bundles = serverMessage.getPurchaseOption().getBundles();
            // The store message's bundles become the queue; without a purchase option or bundle
            // list the queue is set to null, so no stale bundles remain.
            AtlasSessionState.setQueue(bundles);
        }

        else
            AtlasSessionState.setQueue(null);

    }

    private void handleRequestDone(NBHandler handler)
    {
        // Only handlers that still have a listener entry are notified; the entry is then removed
        // so later callbacks for the handler find no listeners, and state becomes complete for any
        // handler type.
        if(handler instanceof AuthHandler)
        {
            if(handlerListeners.get(handler) != null)
                notifyListeners(requestCode, 1, new Object[] {SHOW_ACTION_DONE, null}, (AuthHandler)handler);
        }

        if(handlerListeners.containsKey(handler))
            handlerListeners.remove(handler);

        state = STATE_COMPLETE;
    }

    private void startLicenseRequest(String licenseKey)
    {
        // Uses a fresh handler registered with clientListener, which
        // startLicenseValidationWithCode or startBundleDelete sets.
        AuthHandler handler = AuthHandler.getHandler(this, app.getNbContext());

        registerListener(handler, clientListener);

        AuthParameters params = new AuthParameters(licenseKey);

        String language = app.getE2Helper().getCurrentLocale();

        // Reuses the transaction id from licenseInformation when one is present.
        if(licenseInformation != null && licenseInformation.getTransactionId() != null)
            params.setTransactionID(licenseInformation.getTransactionId());

        params.setLanguage(language);
        // Asks for the purchase message with count 0, unlike startPurchaseRequest, which passes
        // the session count.
        params.setWantPurchaseMessage(true, 0);
        params.setWantRegionInfo(true);

        handler.startRequest(params);
    }

    private void updateFilesetState(Vector features)
    {
        Feature feature = null;
        String poiName = UiEngine.getInstance().getE2Helper().getFilesetName(4);

        // The CPOI scan runs only when this fileset is already present; if it is absent, no reload
        // happens.
        if(UiEngine.getInstance().getGlHelper().hasFileset(new FilesetProperty(poiName)))
        {
            for(Iterator fIter = features.iterator(); fIter.hasNext();)
            {
                feature = (Feature)fIter.next();
                if(feature.getName().equals("CPOI"))
                {
                    return;
                }
            }
            // refresh only when no CPOI feature is present
            UiEngine.getInstance().getEpHelper().reload();
        }
    }

    private AuthHandler getOrCreateHandler(final StatusCallback statusCallback)
    {
        // Joins the first handler whose request is still running by adding the callback to its
        // list, so several callers share one request.
        ArrayList handlers = new ArrayList(handlerListeners.keySet());

        AuthHandler handler = null;
        boolean inprocess = false;

        if(handlers != null && !handlers.isEmpty())
        {
            for(Iterator it = handlers.iterator(); it.hasNext();)
            {
                AuthHandler aHandler = (AuthHandler)it.next();

                if(aHandler.isRequestInProgress())
                {
                    inprocess = true;
                    handler = aHandler;
                    ArrayList listeners = (ArrayList)handlerListeners.get(handler);
                    listeners.add(statusCallback);
                    break;
                }
            }
        }

        if(!inprocess)
        {
            // When nothing is running, a new handler is created with its own list; its request is
            // not started here, so callers such as monitorListFeatures must start it.
            handler = AuthHandler.getHandler(this, app.getNbContext());

            ArrayList listeners = new ArrayList();
            listeners.add(statusCallback);

            handlerListeners.put(handler, listeners);
        }
        return handler;
    }

    private String actionFor(String promoCode)
    {
        String action;

        // A non-empty promo code gives Validate. Otherwise Update is chosen when the stored
        // subscribed message holds at least one bundle, and Create is chosen in all other cases.
        // For example, promo "X" gives Validate, a null promo with two subscribed bundles gives
        // Update, and an empty promo with no subscribed message gives Create.
        if(promoCode != null && !promoCode.equalsIgnoreCase(""))
            action = "Validate";
        else if(authInformation != null && authInformation.getSubscribedMessage() != null
                && authInformation.getSubscribedMessage().getPurchaseOption() != null
                && authInformation.getSubscribedMessage().getPurchaseOption().getBundles().size() > 0)
            action = "Update";
        else
            action = "Create";

        return action;
    }

    private void processFeatures(AuthInformation authInformation)
    {
        boolean supportCarousel = false;
        // Features are applied only when handleStoreMessages saved new messages from this reply; a
        // repeated or incomplete reply also skips the refresh post at the end.
        if(messagesPending)
        {
            if(authInformation != null && authInformation.getFeatures() != null
                    && authInformation.getFeatures().size() > 0)
            {
                features = authInformation.getFeatures();

                // Consuming forceRefresh here means only the first apply after it is set passes
                // the extra true flag.
                if (forceRefresh)
                {
                    forceRefresh = false;
                    app.getGjHelper().updateFeatures(features, true);
                }
                else
                    app.getGjHelper().updateFeatures(features);

                updateFilesetState(features);
                updateThirdPartyFlags(features);

                // The home setting switches to carousel only when CAROSL is found and the stored
                // setting did not yet support carousel.
                for(Iterator fIter = features.iterator(); fIter.hasNext();)
                {
                    Feature feature = (Feature)fIter.next();
                    if(feature.getName().equals("CAROSL"))
                    {
                        supportCarousel = true;
                        if (!AppSettings.getInstance(app.getContext()).isSupportCarousel())
                            AppSettings.getInstance(app.getContext()).setHome("carousel");
                        break;
                    }
                }

	            // Every feature marked as an external app is added to the helper before the size
	            // check below reads its list.
	            for(Feature feature: (Vector<Feature>) features)
	            {
		            if(feature.isExternalApp())
		            {
			            UiEngine.getInstance().getGjHelper().addExternalApp(feature);
		            }
	            }

	            // start partner app sync
	            if(UiEngine.getInstance().getGjHelper().getExternalApps().size() > 0)
	            {
		            // The manager is stored on UiEngine first, because startSync is then called
		            // through that getter.
		            UiEngine.getInstance().setThirdPartyAppManager(ThirdPartyAppManager.getInstance());
		            ThirdPartyAppManagerParameters param = new ThirdPartyAppManagerParameters();
		            param.setFeatures(app.getGjHelper().getExternalApps());
		            param.setLanguage(app.getE2Helper().getCurrentLocale());
		            UiEngine.getInstance().getThirdPartyAppManager().startSync(param);
	            }

	            //when the initial list feature request is finished, if carousel is not supported, set map as main view
                if(!supportCarousel){
                    UiUtilities.setMainViewToMap();
                }

                // Stored after the checks above, so the next reply's CAROSL check compares against
                // this reply's result.
                AppSettings.getInstance(app.getContext()).setSupportCarousel(supportCarousel);
            }
            else
            {
                // since no features are returned... display and utilize the default ones.
                app.getGjHelper().getFeatureMap().clear();
                // Without returned features, the feature map is replaced by the servlet mapping
                // and the main view is set to the map.
                Hashtable defaultFeatures = app.getBiHelper().getServletMapping();
                app.getGjHelper().getFeatureMap().putAll(defaultFeatures);

                // set main view to map.
                UiUtilities.setMainViewToMap();

            }

            // The item refresh is posted in both branches, but only while messages are pending.
            if(mainHandler != null)
                mainHandler.post(new ItemRefreshTask(this));
        }
    }


    private void saveSubscribedMessage(ServerMessage serverMessage)
    {
        // The subscribed message becomes the pending message that startBundleDelete later reads
        // for bundles to delete.
        AtlasSessionState.setPendingMessage(serverMessage);
        PurchaseOption purchaseOption = serverMessage.getPurchaseOption();
        if(purchaseOption != null
                && purchaseOption.getBundles() != null)
        {

            Vector bundles = purchaseOption.getBundles();
            // Its bundles become the list and its token index is saved; without a purchase option
            // or bundles the list is set to null instead.
            AtlasSessionState.setList(bundles);

            saveTokenIndex(purchaseOption);
        }
        else
            AtlasSessionState.setList(null);

    }

    private void updateThirdPartyFlags(final Vector features)
    {
        // SCCP presence is written to settings on every call. When SCCP is absent, any running
        // download is cancelled and the download view refreshed; failures are only logged, so
        // feature processing continues.
        boolean hasSCCP = false;
        for(Feature feature : (Vector<Feature>) features)
        {
            if(feature.getName().equals("SCCP"))
            {
                hasSCCP = true;
                break;
            }
        }

        AppSettings.getInstance(UiEngine.getInstance().getContext().getApplicationContext()).setHasSccpFeature(hasSCCP);

        if (!hasSCCP) {
            // if the sccp is not returned, and there is an existing download progress
            // popped up, stop the download action.
            try {
                EnhancedDataController bnHelper = UiEngine.getInstance().getBnHelper();
                bnHelper.cancelDownload();
                bnHelper.refreshDownloadView();
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    private boolean hasPendingPurchase()
    {
        // Reads the stored authInformation, not a parameter. It is true when the client store
        // message has type 7 and at least one bundle, while the subscribed message is missing or
        // has no purchase option or no bundles.
        return authInformation != null
                && authInformation.getClientStoreMessage() != null
                && authInformation.getClientStoreMessage().getType() == 7
                && authInformation.getClientStoreMessage().getPurchaseOption() != null
                && authInformation.getClientStoreMessage().getPurchaseOption().getBundles() != null
                && authInformation.getClientStoreMessage().getPurchaseOption().getBundles().size() > 0
                && (authInformation.getSubscribedMessage() == null
                || authInformation.getSubscribedMessage().getPurchaseOption() == null
                || authInformation.getSubscribedMessage().getPurchaseOption().getBundles().size() == 0);
    }

    private String[] buildMessageTexts(AuthInformation authInfo)
    {
        // Returns five slots: title, joined text, center, accept and decline texts from the last
        // message. When no text piece has content, all five slots stay null.
        String[] messageToShow = new String[5];

        ServerMessage sm = (ServerMessage)authInfo.getMessages().lastElement();

        StringBuilder sb = new StringBuilder("");
        // Non-null pieces are joined with <br> between them, so pieces A, B and C give
        // A<br>B<br>C.
        for(int a = 0; a <sm.getFormattedTextBlock().getFormattedTextCount(); a++)
        {
            
            if ( sm.getFormattedTextBlock().getFormattedText(a).getText() != null) {
                sb.append(sm.getFormattedTextBlock().getFormattedText(a).getText());
                if(a < sm.getFormattedTextBlock().getFormattedTextCount() - 1)
                    sb.append("<br>");
            }
        }
        String messageText = sb.toString();


        if(messageText.length() > 0)
        {
            messageToShow[0] = sm.getTitle();
            messageToShow[1] = sb.toString();
            messageToShow[2] = sm.getCenterText();
            messageToShow[3] = sm.getAcceptText();
            messageToShow[4] = sm.getDeclineText();
        }
        return messageToShow;
    }

    private boolean isFeatureListEmpty()
    {
        // A null map counts the same as an empty one.
        return (app.getGjHelper().getFeatureMap() == null ||
            app.getGjHelper().getFeatureMap().size() == 0);
    }

    private boolean isNoPurchaseState(AuthInformation authInfo)
    {
        // True when both messages exist and neither carries a bundle; a missing purchase option
        // counts as no bundles.
        return (authInfo != null && authInfo.getClientStoreMessage() != null && ((authInfo.getClientStoreMessage().getPurchaseOption() == null) ||
            (authInfo.getClientStoreMessage().getPurchaseOption() != null &&authInfo.getClientStoreMessage().getPurchaseOption().getBundles().size() == 0))
            && authInfo.getSubscribedMessage() != null && ((authInfo.getSubscribedMessage().getPurchaseOption() == null) ||
            (authInfo.getSubscribedMessage().getPurchaseOption() != null && authInfo.getSubscribedMessage().getPurchaseOption().getBundles().size() == 0)));
    }

    public void  initFeatureList() {
        DebugLog.debug(this, "[initFeatureList]");
        app.getGjHelper().initFeatureList();
    }

    public void monitorListFeatures(int requestCode, Object[] params, StatusCallback statusCallback)
    {
        DebugLog.debug(this, "[monitorListFeatures] listFeaturesStatus:" + state);
        if(state == STATE_COMPLETE)
        {
            // When already complete, the callback gets code 1 with the stored request code and no
            // params, and no new request is made.
            statusCallback.handleStatus(this.requestCode, 1, null);
        }
        else if(state == STATE_IDLE || state == STATE_ERROR)
        {
            // In the idle or error state, takes over the request code and options, registers the
            // callback and starts a purchase request.
            this.requestCode = requestCode;
            // Two elements are a Context and the showMessage flag, and one element is the
            // forceRefresh flag; any other length keeps the earlier values.
            if(params != null && params.length == 2)
            {
                context = (Context)params[0];
                showMessage = ((Boolean)params[1]).booleanValue();
            }
            else if(params != null && params.length == 1){
                forceRefresh = ((Boolean)params[0]).booleanValue();
            }

            startPurchaseRequest(getOrCreateHandler(statusCallback));
        }
        else if(state == STATE_IN_PROGRESS)
        {
            // While a request is in progress, the callback joins the running handler and is told
            // start (4) and then progress (2) at once.
            getOrCreateHandler(statusCallback);
            statusCallback.handleStatus(this.requestCode, 4, null);
            statusCallback.handleStatus(this.requestCode, 2, null);
        }
    }

    void setContext(Context context1)
    {
        context = context1;
    }

    public void cancelAllRequests(StatusCallback statusCallback)
    {
        // Cancels only handlers that are still running, and does not remove their entries here;
        // the callback becomes cancelListener, and any license request is cancelled too.
        ArrayList handlers = new ArrayList(handlerListeners.keySet());
        for(Iterator it = handlers.iterator(); it.hasNext();)
        {
            AuthHandler authHandler = (AuthHandler) it.next();
            if(authHandler.isRequestInProgress())
                authHandler.cancelRequest();
        }

        cancelListener = statusCallback;

        if(licenseHandler != null)
            licenseHandler.cancelRequest();

    }

    public void handleAuthResult(Object[] params)
    {
        // Expects params as {AuthInformation, AuthHandler}.
        AuthInformation authInfo = (AuthInformation)params[0];
        AuthHandler authHandler = (AuthHandler)params[1];

        // a purchase is outstanding: clear the home setting and wait for it
        if(hasPendingPurchase() == true && app.getEhHelper().isActive() == false) {
            AppSettings.getInstance(app.getContext()).setHome("");
            AtlasSessionState.setWaiting(true);
        }
        else {
            processFeatures(authInfo);
        }
        handleRequestDone(authHandler);
    }

    void startLicenseValidation()
    {
        // licenseInformation must be set before this call. The count is reset to 0, so the next
        // reply is not taken as a repeat unless its ts is 0.
        AtlasSessionState.setCount(0);
        Vector licenses = licenseInformation.getLicenses();
        int size = licenses.size();
        for(int i = 0; i < size; i++)
        {
            License license = (License)licenses.elementAt(i);
            String key = license.getKey();

            // A non-blank key is saved and validated, a blank key starts a plain purchase request,
            // and a null key is skipped; each license starts its own request.
            if(key != null)
            {
                if(!key.trim().equals(""))
                {
                    AppSettings.getInstance(UiEngine.getInstance().getContext()).setLicenseKey(key);
                    startLicenseRequest(key);
                }
                else
                {
                    AuthHandler handler = AuthHandler.getHandler(this, app.getNbContext());
                    registerListener(handler, clientListener);
                    startPurchaseRequest(handler);
                }
            }
        }
    }

    public void startAuthFlow(int requestCode, Object[] params, StatusCallback statusCallback)
    {
        // Unlike monitorListFeatures, this ignores state and always creates a new handler, which
        // registerListener records after pruning finished ones.
        this.requestCode = requestCode;
        listener = statusCallback;
        if(params != null && params.length == 2)
        {
            context = (Context)params[0];
            showMessage = ((Boolean)params[1]).booleanValue();
        }
        else if(params != null && params.length == 1){
            forceRefresh = ((Boolean)params[0]).booleanValue();
        }

        AuthHandler handler = AuthHandler.getHandler(this, app.getNbContext());
        registerListener(handler, listener);
        startPurchaseRequest(handler);
    }

    void launchBundleList(Context context1)
    {
        if(context != null)
        {
            Intent intent = new Intent(context, BundleListActivity.class);
            intent.putExtra("filter_featureId", (String)null);
            context1.startActivity(intent);
        }
    }

    public void startLicenseValidationWithCode(int requestCode, Object[] params, StatusCallback statusCallback)
    {
        // params are bundle name, bundle type and promo code; the callback becomes both
        // clientListener, used by the follow-up license request, and cancelListener.
        this.requestCode = requestCode;
        clientListener = statusCallback;
        cancelListener = clientListener;

        String bundleName = (String)params[0];
        String bundleType = (String)params[1];
        String promoCode = (String)params[2];

        licenseHandler = LicenseHandler.getHandler(new LicenseRequestListener(this), app.getNbContext());
        LicenseParameters licParams = new LicenseParameters();

        // The current time in milliseconds, cast to int, serves as the request id and is also
        // passed to the License.
        String requestID = String.valueOf((int)System.currentTimeMillis());
        licParams.setRequestId(requestID);
        licParams.setCountry("USA");

        String action = actionFor(promoCode);

        licParams.setAction(action);

        licParams.setVendorName("verizon");
        licParams.setLanguage(app.getE2Helper().getCurrentLocale());

        if(licenseInformation != null && licenseInformation.getTransactionId() != null)
            licParams.setTransactionId(licenseInformation.getTransactionId());

        License license = new License("VZN5", "", requestID);
        license.addBundle(bundleName, "2037-12-31T12:00Z", bundleType);
        licParams.addLicense(license);

        // A null promo code is left unset; an empty one is still sent, though actionFor then
        // chooses Update or Create.
        if(promoCode != null)
        {
            licParams.setPromoCode(promoCode);
        }

        licenseHandler.startRequest(licParams);

    }

    public void startBundleDelete(int requestCode, Object[] params, StatusCallback statusCallback)
    {
        this.requestCode = requestCode;

        clientListener = statusCallback;
        cancelListener = clientListener;

        Vector bundles;
        // Nothing is sent, and no callback is made, unless a pending subscribed message with a
        // bundle list was saved.
        if(AtlasSessionState.getPendingMessage() != null
                && AtlasSessionState.getPendingMessage().getPurchaseOption() != null
                && AtlasSessionState.getPendingMessage().getPurchaseOption().getBundles() != null)
        {

            bundles =AtlasSessionState.getPendingMessage().getPurchaseOption().getBundles();
            licenseHandler = LicenseHandler.getHandler(new LicenseRequestListener(this), app.getNbContext());
            LicenseParameters licParams = new LicenseParameters();
            licParams.setLanguage(app.getE2Helper().getCurrentLocale());

            String requestID = String.valueOf((int)System.currentTimeMillis());
            licParams.setVendorName("verizon");
            licParams.setRequestId(String.valueOf((short)System.currentTimeMillis()));
            licParams.setSubscriberKey(UiEngine.getInstance().getE2Helper().getPhoneNumber(true));
            licParams.setAction("Delete");

            // The license key saved by startLicenseValidation is proposed for the delete.
            String keyProposed = AppSettings.getInstance(UiEngine.getInstance().getContext()).getLicenseKey();

            License license = new License("VZN5", keyProposed, requestID);

            for(int l = 0, size = bundles.size(); l < size; l++)
            {
                PurchaseOption.Bundle bundle = (PurchaseOption.Bundle)bundles.elementAt(l);
                {
                    // Only bundles whose feature codes contain a cancel code are added, each with
                    // the end date and type of its first price option.
                    if(FeatureRequest.containsCancel(bundle.getFeatureCodes()))
                    {

                        PurchaseOption.Price price = (PurchaseOption.Price) (bundle.getPriceOptions().elementAt(0));
                        long time = price.getEndDate();
                        license.addBundle(bundle.getName(), String.valueOf(time), price.getType());
                    }
                }

            }

            licParams.addLicense(license);
            licenseHandler.startRequest(licParams);
        }
    }

    void openBundlePriceList(int requestCode, Object[] params, StatusCallback statusCallback) {
        // params[0] = nameOfBundle
        String nameOfBundle = (String)params[0];
        // params hold the bundle name, the launching Activity and the start-directly flag.
        Activity activity = (Activity) params[1];
        Intent intent = new Intent(activity, BundlePriceListActivity.class);
        intent.putExtra("name_of_bundle", nameOfBundle);

        Boolean isStartPlanlistDirectly = (Boolean)params[2];
        intent.putExtra("start_directly", isStartPlanlistDirectly);

        // Exactly six elements add the navigation destination, the route options key and the
        // route-type selector flag; any other length sends only the first three.
        if(params.length == 6) {
            //params[3]== nav_dest; params[4]== route_options; params[5]=route_type_enabled

            int nav_dest = ((Integer)params[3]).intValue();
            int routeOptionsKey = ((Integer)params[4]).intValue();
            boolean isRouteTypeSelectorEnabled = ((Boolean)params[5]).booleanValue();

            intent.putExtra("from_nav_request", true);
            intent.putExtra("purchase_nav_dest", nav_dest);
            intent.putExtra("purchase_route_optionsKey", routeOptionsKey);
            intent.putExtra("nav_is_route_type_selector_enable", isRouteTypeSelectorEnabled);

        }

        // Started for a result with request code 0 from the given activity.
        activity.startActivityForResult(intent, 0);
    }

    void openMyAccount(int requestCode, Object[] params, StatusCallback statusCallback) {
        Intent intent = new Intent(app.getContext(), MyAccountActivityForGBB.class);
        app.getContext().startActivity(intent);
    }

    void finishBundleList(int requestCode, Object[] params, StatusCallback statusCallback)
    {
        BundleListActivity bundleListActivity = (BundleListActivity)params[0];
        // Uses the same pending-purchase rule as handleAuthResult: while a purchase is outstanding
        // and the helper is inactive, the activity shows dialog 1 instead of closing.
        if(app.getEhHelper().isActive() == false && hasPendingPurchase() == true) {
            bundleListActivity.showDialog(1);
        }
        else {
            bundleListActivity.finish();
        }
    }

    void removeListener(int requestCode, Object[] params, StatusCallback statusCallback)
    {
        // Removes the callback only from the first list that holds it; the handler entry stays
        // even when its list becomes empty, and notifyListeners then notifies nobody.
        ArrayList handlers = new ArrayList(handlerListeners.keySet());

        if(handlers != null && !handlers.isEmpty())
        {
            for(Iterator it = handlers.iterator(); it.hasNext();)
            {
                AuthHandler handler = (AuthHandler)it.next();

                ArrayList listeners = (ArrayList)handlerListeners.get(handler);
                if(listeners != null && listeners.contains(statusCallback))
                {
                    listeners.remove(statusCallback);
                    break;
                }
            }
        }
    }

    @Override public void onAuth(AuthInformation authInfo, AuthHandler authHandler)
    {
        // A reply without both messages sets the error state without telling any listener.
        if (authInfo == null || (authInfo.getClientStoreMessage() == null && authInfo.getSubscribedMessage() == null))
        {
            DebugLog.debug(this, "getClientStoreMessage and getSubscribedMessage both are null");
            state = STATE_ERROR;
            return;
        }
        // A no-purchase reply whose ts equals the session count is a repeat: it leaves
        // authInformation and state unchanged and only raises event 30035 when showMessage is set.
        if(isNoPurchaseState(authInfo) && AtlasSessionState.getCount() == (int)authInfo.getClientStoreMessage().getTs())
        {
            if (showMessage)
            {
                app.dispatch(30035, null, null);
                showMessage = false;
            }
            return;
        }

        authInformation = authInfo;
        // Status 1 records license status 1; if no features are loaded yet, it reports error 2002
        // with code 3, drops the entry and stops. Status 10 records license status 0, and other
        // codes leave the license status alone.
        switch (authInfo.getStatusCode()) {
            case 1:
                AppSettings.getInstance(UiEngine.getInstance().getContext()).setLicenseStatus(1);
                if (isFeatureListEmpty())
                {
                    if(authHandler instanceof AuthHandler)
                    {
                        if(handlerListeners.get(authHandler) != null)
                        {
                            ErrorResult error = new ErrorResult(new NBException(2002));
                            notifyListeners(requestCode, 3,
                                new Object[]{SHOW_ACTION_DONE, error}, authHandler);
                            handlerListeners.remove(authHandler);
                        }
                    }
                    return;
                }
                break;
            case 10:
                AppSettings.getInstance(UiEngine.getInstance().getContext()).setLicenseStatus(0);
                break;
        }
        // Cleared before handleStoreMessages so that processFeatures acts only on messages saved
        // from this reply.
        messagesPending = false;
        handleStoreMessages(authInfo);
        // With server messages, features are applied and listeners get code 1 with the texts, the
        // reply and the handler, and the entry is kept. Without messages, handleAuthResult decides
        // and finishes the request.
        if(authInfo.getMessages() != null && authInfo.getMessages().size() > 0)
        {
            processFeatures(authInfo);

            if(authHandler instanceof AuthHandler)
            {
                if(handlerListeners.get(authHandler) != null)
                    notifyListeners(requestCode, 1, new Object[]{SHOW_ACTION_DONE, buildMessageTexts(authInfo), authInfo,
                        authHandler}, (AuthHandler)authHandler);

            }
            state = STATE_COMPLETE;
        }
        else
        {
            handleAuthResult(new Object[]{authInfo, authHandler});
        }
    }

    @Override public void onRequestCancelled(NBHandler nbhandler)
    {
        if(nbhandler instanceof AuthHandler)
        {
            if(handlerListeners.get(nbhandler) != null)
                notifyListeners(requestCode, 0,
                        new Object[] {SHOW_ACTION_CANCELLED, null}, (AuthHandler)nbhandler);
        }

        if(handlerListeners.containsKey(nbhandler))
            handlerListeners.remove(nbhandler);
    }

    @Override public void onRequestComplete(NBHandler nbhandler)
    {
        // When the stored reply had messages, onAuth's messages path has already notified, so only
        // the state is set; otherwise handleRequestDone sends done and drops the entry.
        if(authInformation != null && authInformation.getMessages() != null
                && authInformation.getMessages().size() > 0)
        {
            state = STATE_COMPLETE;
            return;
        }

        handleRequestDone(nbhandler);
    }

    @Override public void onRequestError(NBException nbexception, NBHandler nbhandler)
    {
        if(nbhandler instanceof AuthHandler)
        {
            // Listeners get code 3 with the exception. The entry is then dropped and the state
            // becomes error, so the next monitorListFeatures call starts a new request.
            if(handlerListeners.get(nbhandler) != null)
            {
                DebugLog.debug(this,
                        "auth onRequestError :: " + nbexception.getErrorCode());
                notifyListeners(requestCode, 3, new Object[] {SHOW_ACTION_DONE, nbexception},
                        (AuthHandler)nbhandler);
            }
        }

        if(handlerListeners.containsKey(nbhandler))
            handlerListeners.remove(nbhandler);

        state = STATE_ERROR;
    }

    @Override public void onRequestProgress(int i, NBHandler nbhandler)
    {
        if(nbhandler instanceof AuthHandler)
        {
            // Progress is reported as code 2 with the boxed value in params[0]; the entry is kept.
            if(handlerListeners.get(nbhandler) != null)
                notifyListeners(requestCode, 2, new Object[] {Integer.valueOf(i), null},
                        (AuthHandler)nbhandler);
        }
    }

    @Override public void onRequestStart(NBHandler nbhandler)
    {
        if(nbhandler instanceof AuthHandler)
        {
            if(handlerListeners.get(nbhandler) != null)
                notifyListeners(requestCode, 4, new Object[]{SHOW_ACTION_DONE}, (AuthHandler)nbhandler);
        }

        // Set for any handler type, even one with no listeners.
        state = STATE_IN_PROGRESS;
    }

    @Override public void onRequestTimedOut(NBHandler nbhandler)
    {

        if(nbhandler instanceof AuthHandler)
        {
            // Reported as code 5 with the cancelled action, then handled like an error: the entry
            // is dropped and the state becomes error.
            if(handlerListeners.get(nbhandler) != null)
                notifyListeners(requestCode, 5, new Object[] {SHOW_ACTION_CANCELLED, null},
                        (AuthHandler)nbhandler);
        }

        if(handlerListeners.containsKey(nbhandler))
            handlerListeners.remove(nbhandler);

        state = STATE_ERROR;
    }
}

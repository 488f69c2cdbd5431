/*
 * Handles Facebook linking and sharing through three server requests: profile activation, a
 * profile get for an activation-code URL, and sending a place message. Each request has a handler
 * that is created lazily on first use and then reused, and each reports to its own listener object
 * that holds a reference back to this controller. callback and callbackId are overwritten by every
 * start method and are read by cancelFacebookUpdate. sendPlaceToFacebook checks whether the place
 * has a usable address; if not, it waits for a location first, otherwise it sends straight away.
 * The remaining methods open the update and activation screens.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.ab.profile.ProfileParameters;
import com.jalnetec.ab.share.ContentMessage;
import com.jalnetec.ab.share.ShareHandler;
import com.jalnetec.ab.share.ShareListener;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;
import com.jalnetec.ab.share.ShareParameters;
import com.jalnetec.app.atlasbook.share.FacebookActivateActivity;
import com.jalnetec.app.atlasbook.share.FacebookUpdateActivity;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;

public class FacebookController {

	UiEngine appContext;
	private ShareHandler shareHandler;
	private ProfileHandler activateHandler;
	private ProfileHandler keyUrlHandler;
	/**
	 * Last caller's callback and request id, overwritten by activateFacebook, requestKeyUrl and
	 * sendPlaceToFacebook. cancelFacebookUpdate reads them when it cancels a reverse-geocode
	 * request.
	 */
	StatusCallback callback;
	int callbackId;
	/**
	 * Read only by cancelFacebookUpdate. waitForPlaceLocation resets it to false.
	 */
	boolean hasPendingRequest;
	/**
	 * Created once per controller, so every handler created later reports to the same listener
	 * instance.
	 */
	private ProfileListener activateListener = new ProfileResetListener(
			this);
	private ProfileListener keyUrlListener = new ProfileCallbackListener(
			this);
	private ShareListener shareListener = new ShareCallbackListener(this);

	FacebookController(UiEngine appContext) {
		this.appContext = appContext;
	}

	final void clearNotifications() {
		// Marks Facebook as activated in the app settings.
		AppSettings.getInstance(appContext.getContext())
				.markFacebookActivated();
	}

	/**
	 * params[0] must be a Place, params[1] a non-null message (its toString is used), and
	 * params[2] the access token. A null token is only logged and is still sent as the recipient
	 * value.
	 */
	final void sendFacebookMessage(int callbackId1,
			Object[] params,
			StatusCallback aCallback) {

		if (shareHandler == null) {
			shareHandler = ShareHandler.getHandler(
					shareListener, appContext.getE2Helper().getNBContext());
		}

		// The sender is built from the phone-number fallback, with an empty second field.
		ShareMessageSender sender = new ShareMessageSender(UiEngine.getInstance()
				.getE2Helper().getPhoneNumberFallback(), "");

		String accessToken = (String) params[2];
		if (accessToken == null) {
			Logger.debug(this, "access token is null!");
		}

		ShareMessageRecipient recipient = new ShareMessageRecipient(
				"facebook", accessToken);

		ContentMessage fMessage = new ContentMessage(params[1]
				.toString());
		Place facebookedPlace = (Place) params[0];
		fMessage.setPlace(facebookedPlace);

		ShareParameters sParas = new ShareParameters(sender, recipient,
				fMessage);

		shareHandler.startRequest(sParas);
	}

	// set up callback about getting the location
	private void waitForPlaceLocation(int sessionId,
			Object[] params, StatusCallback aCallback) {

		// Reports STATUS_START under the fixed id 8036, whatever sessionId is, before asking for
		// the named "message" location.
		hasPendingRequest = false;

		aCallback.handleStatus(8036,
				StatusCallback.STATUS_START, null);

		appContext.getLocationHelper().requestNamedLocation(
				this,
				"message",
				new LocationRequestCallback(
						this, params,
								aCallback, sessionId));
	}

	// ----------- Profile
	public final void cancelActivation() {
		Logger.debug(this, "cancelActivate");
		// activateHandler is null until activateFacebook runs. Calling this first does
		// nothing.
		if (activateHandler != null && activateHandler.isRequestInProgress()) {
			activateHandler.cancelRequest();
		}
	}

	public final void activateFacebook(int requestId,
			Object[] params,
			StatusCallback aCallback) {
		Logger.debug(this, "doActivate");
		callback = aCallback;
		callbackId = requestId;
		// params[0] must be non-null, since its toString becomes the activation code.
		String activationCode = params[0].toString();
		if (activateHandler == null) {
			activateHandler = ProfileHandler.getHandler(
					activateListener, appContext.getE2Helper().getNBContext());
		}

		// The user is set to an empty string, and the activation code is set as the single value
		// "fb:activation-code".
		ProfileParameters para = new ProfileParameters();
		para.setUser("");
		para.addSetValue(new Pair("fb:activation-code",
				activationCode));

		activateHandler.startRequest(para);
	}

	// launch UI begin
	public final void openUpdateActivity(Object[] params) {
		launchUpdateActivity(params);
	}

	// showing update wizard
	private final void launchUpdateActivity(Object[] params) {
		// With null params the screen opens with no extras. Otherwise params[0] must be a Boolean
		// and params[1] a String, and LOC_WIZARD_TYPE is added only when a third element exists.
		Intent i = new Intent(appContext.getContext(),
				FacebookUpdateActivity.class);
		if (params != null) {
			i.putExtra("clean_wizard", (Boolean) params[0]);
			i.putExtra("msg_content", (String) params[1]);
			if (params.length >= 3)
				i.putExtra("LOC_WIZARD_TYPE", (String) params[2]);
		}
		appContext.getContext().startActivity(i);

	}

	// ----------- Profile END

	// ------------ getKeyURL Begin
	public final void cancelKeyUrlRequest() {
		Logger.debug(this, "cancelGetKeyURL");
		// keyUrlHandler is null until requestKeyUrl runs. Calling this first does
		// nothing.
		if (keyUrlHandler != null && keyUrlHandler.isRequestInProgress()) {
			keyUrlHandler.cancelRequest();
		}
	}

	public final void requestKeyUrl(
			int requestId, Object[] params, StatusCallback aCallback) {
		Logger.debug(this, "getKeyURL");
		callback = aCallback;
		callbackId = requestId;
		if (keyUrlHandler == null) {
			keyUrlHandler = ProfileHandler.getHandler(
					keyUrlListener, appContext.getE2Helper().getNBContext());
		}
		// Requests the "fb:activation-code-url" value with an empty placeholder, for the same
		// empty user.
		ProfileParameters para = new ProfileParameters();
		para.setUser("");
		para.addGetValue(new Pair("fb:activation-code-url",
				""));

		keyUrlHandler.startRequest(para);

	}

	public final void openActivateActivity(Object[] params) {
		// Takes the same clean_wizard and msg_content extras as the update screen, but never a
		// wizard type.
		Intent i = new Intent(appContext.getContext(),
				FacebookActivateActivity.class);
		if (params != null) {
			i.putExtra("clean_wizard", (Boolean) params[0]);
			i.putExtra("msg_content", (String) params[1]);
		}
		appContext.getContext().startActivity(i);
	}

	// ------------ getKeyURL End

	// --------------- share
	public final void cancelFacebookUpdate() {
		Logger.debug(this, "cancelUpdate");
		// Only one thing is cancelled, checked in this order: a share in progress, then an
		// outstanding location request, then a reverse-geocode request when hasPendingRequest is
		// set.
		if (shareHandler != null && shareHandler.isRequestInProgress()) {
			shareHandler.cancelRequest();
		} else {
			if (appContext.getLocationHelper().hasListener(this)) {
				appContext.getLocationHelper().cancel(this);
			} else {
				if (hasPendingRequest) {

					UiEngine.getInstance().getReverseGeocodeRequester().cancelRequest2(
							callbackId, null,
							callback);
				}
			}
		}
	}

	public final void sendPlaceToFacebook(
			int requestId, Object[] params, StatusCallback aCallback) {
		callback = aCallback;
		callbackId = requestId;

		// params[0] must be a Place.
		Place facebookThisPlace = (Place) params[0];

		if (facebookThisPlace.getLocation() == null
				||
				// include both blank address and null location
				Utilities.getAddressLinesDefault(
						facebookThisPlace.getLocation()).trim().length() == 0) {
			// A place without a usable address goes through a location request first, and the same
			// params and callback are handed on.
			waitForPlaceLocation(requestId, params,
					aCallback);
		} else {
			sendFacebookMessage(requestId, params,
					aCallback);
		}

	}

}

/*
 * Sends a "location" network request built from NetworkLocationParameters and turns the outcome
 * into NetworkLocationListener callbacks, passing the CellIdLocationHandler as the handle.
 * Success, failure, cancel and reply each end with clearReferences, which resets the handle and
 * drops both references. Each object therefore serves a single terminal outcome, while status
 * updates leave the references in place.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.location.network.NBLocationTiles;
import com.jalnetec.nb.location.network.NetworkLocationInformation;
import com.jalnetec.nb.location.network.NetworkLocationListener;
import com.jalnetec.nb.location.network.NetworkLocationParameters;

import java.util.Enumeration;
import java.util.Vector;

class NetworkLocationHandler2 extends NetRequest {
	NetworkLocationParameters parameters;
	NetworkLocationListener listener;
	CellIdLocationHandler requestHandle;

	NetworkLocationHandler2(NetworkLocationParameters parameters,
			NetworkLocationListener startupListener,
			CellIdLocationHandler requestHandle) {
		this.parameters = parameters;
		this.requestHandle = requestHandle;
		this.listener = startupListener;
	}

	private void clearReferences() {
		// The handle is reset before the references are dropped; afterwards listener and
		// requestHandle are null.
		this.requestHandle.reset();
		this.requestHandle = null;
		this.listener = null;
	}

	@Override
	protected String buildQuery() {
		return "location";
	}

	@Override
	public void onSuccess(NetListener netListener) {
		// QA code 25 is logged on success; failure logs the exception's code and cancel logs 4101.
		if (BuildConfig.QA_LOGGING) {
			NBQALogger.logCellIDReply(25);
		}

		super.onSuccess(netListener);
		// Success reaches the listener as onRequestCancelled with the handle.
		this.listener.onRequestCancelled(this.requestHandle);
		clearReferences();
	}

	@Override
	public void onStatus(NetListener netListener, int nbStatusCode) {
		super.onStatus(netListener, nbStatusCode);
		// Status codes are forwarded as progress without clearing references, so they may arrive
		// any number of times before the end.
		this.listener.onRequestProgress(nbStatusCode, this.requestHandle);
	}

	@Override
	public void onFailure(NetListener netListener, NBException exception) {
		if (BuildConfig.QA_LOGGING) {
			NBQALogger.logCellIDReply(exception.getErrorCode());
		}

		super.onFailure(netListener, exception);
		this.listener.onRequestError(exception, this.requestHandle);
		clearReferences();
	}

	@Override
	public void onReply(NetListener netListener, DataNode reply) {
		// Becomes true once a position is delivered, and is passed along with any tiles.
		boolean locationOnly = false;
		boolean useLocationSetting = false;

		if (NodeUtils.hasChild(reply, "use-location-setting")) {
			useLocationSetting = true;
		}

		// The reply's use-location-setting flag is passed to the listener, whose return value
		// decides whether the rest of the reply is read; both branches make the same call.
		if (useLocationSetting) {
			useLocationSetting = this.listener
					.onUseLocationSettings(useLocationSetting);
		} else {
			useLocationSetting = this.listener
					.onUseLocationSettings(useLocationSetting);
		}

		if (useLocationSetting) {
			// A position is parsed and delivered. An error node in the same reply is delivered
			// too, so one reply can produce both callbacks.
			if (NodeUtils.hasChild(reply, "networklocation-position")) {
				NetworkLocationInformation info = NetworkLocationHelper
						.parseLocation(NodeUtils.getSingleChild(reply,
								"networklocation-position"));
				if (BuildConfig.QA_LOGGING) {
					NBQALogger.logCellIDReply(info);
				}

				this.listener.onLocation(info, this.requestHandle);
				locationOnly = true;
			}

			if (NodeUtils.hasChild(reply, "networklocation-error")) {
				int errorCode = NetworkLocationHelper.parseCode(NodeUtils
						.getSingleChild(reply, "networklocation-error"));
				if (BuildConfig.QA_LOGGING) {
					NBQALogger.logCellIDReply(errorCode);
				}

				this.listener.onFailure(NetworkLocationHelper
						.parseCode(NodeUtils.getSingleChild(reply,
								"networklocation-error")), this.requestHandle);
			}

			if (NodeUtils.hasChild(reply, "confidence-value")) {
			}

			// Each location-tile child becomes an NBLocationTiles, with tile-x and tile-y read as
			// longs and narrowed to int, plus its db-fragment attribute. The listener is called
			// only when at least one tile was found.
			Enumeration tileNodes = reply.getChildrenByName("location-tile");
			Vector nbLocationTiles = new Vector();
			while (tileNodes.hasMoreElements()) {
				DataNode node = (DataNode) tileNodes.nextElement();
				nbLocationTiles.addElement(new NBLocationTiles(
						(int) LittleEndianLongs.readLong(node, "tile-x"),
						(int) LittleEndianLongs.readLong(node, "tile-y"), node
								.getAttribute("db-fragment")));
			}

			if (nbLocationTiles.size() > 0) {
				this.listener.onLocationMapTile(nbLocationTiles,
						this.requestHandle, locationOnly);
			}
		}

		// Runs whether or not the listener accepted, so the handle is reset after every reply.
		clearReferences();
	}

	@Override
	public void attachQuery(DataNode2 root) {
		// The request body is written entirely from the stored parameters.
		NetworkLocationHelper.writeLocationParameters(root, this.parameters);
	}

	@Override
	public void onCancel(NetListener netListener) {
		if (BuildConfig.QA_LOGGING) {
			NBQALogger.logCellIDReply(4101);
		}

		super.onCancel(netListener);
		// Cancellation reaches the listener as a timeout.
		this.listener.onRequestTimedOut(this.requestHandle);
		clearReferences();
	}
}

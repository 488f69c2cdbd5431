/*
 * Runs in three steps: buildQuery names the query, attachQuery copies the parameters into it, and
 * onReply turns the reply into license information before the listener hears of it. Every callback
 * runs the NetRequest handling through super before the listener. getLicenses returns the
 * information once onReply has parsed it.
 */
package sdk;

import com.jalnetec.ab.license.License;
import com.jalnetec.ab.license.LicenseInformation;
import com.jalnetec.ab.license.LicenseParameters;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Builds the "license" query from LicenseParameters and, on reply, fills a fresh
 * LicenseInformation with what the server answered (its licenses, bundles and errors) before
 * forwarding every network callback to the transaction listener. Nothing here grants a license:
 * the information holds only what the reply carries.
 */
class LicenseRequest extends NetRequest {
	private LicenseParameters parameters;
	/**
	 * Null until a reply parses. If parsing throws, the value from any earlier reply stays.
	 */
	private LicenseInformation licenses;
	private TransactionListener listener;

	LicenseRequest(LicenseParameters parameters, TransactionListener listener) {
		this.parameters = parameters;
		this.listener = listener;
	}

	LicenseInformation getLicenses() {
		return licenses;
	}

	@Override
	protected String buildQuery() {
		return "license";
	}

	/**
	 * Optional values are written only when set.
	 */
	@Override
	public void attachQuery(DataNode2 query) {
		putOptional(query, "request-id", parameters.getRequestId());
		putOptional(query, "transaction-id", parameters.getTransactionId());
		putOptional(query, "action", parameters.getAction());
		putOptional(query, "vendor-name", parameters.getVendorName());
		putOptional(query, "country", parameters.getCountry());
		putOptional(query, "language", parameters.getLanguage());
		putOptional(query, "vendor-user-id", parameters.getVendorUserId());
		putOptional(query, "subscriber-key", parameters.getSubscriberKey());
		putOptional(query, "promo-code", parameters.getPromoCode());
		Vector list = parameters.getLicenses();
		// A null license list writes no license nodes, but the top-level values above are still
		// sent.
		for (int i = 0; list != null && i < list.size(); i++) {
			License license = (License) list.elementAt(i);
			// One child node per license, in list order, each carrying only the fields that are
			// set.
			DataNode2 node = new DataNode2("license", query);
			putOptional(node, "product-id", license.getProductId());
			putOptional(node, "key", license.getKey());
			putOptional(node, "lic-request-id", license.getLicRequestId());
		}
	}

	private static void putOptional(DataNode2 node, String name, String value) {
		// Only null is skipped; an empty string is still written.
		if (value != null) {
			ResponseValues.putString(node, name, value);
		}
	}

	/**
	 * A reply that cannot be parsed (such as an unknown license error code) is reported through
	 * onFailure with code 66, like the other requests do.
	 */
	@Override
	public void onReply(NetListener nl, DataNode reply) {
		try {
			licenses = parseReply(reply);
		} catch (Exception e) {
			onFailure(nl, new NBException(66, e));
			return;
		}
		// Reached only after a successful parse, so the listener gets either onReply or, through
		// onFailure, the error, never both.
		listener.onReply(nl, reply);
	}

	private static LicenseInformation parseReply(DataNode reply) {
		// Built fresh on every reply, so nothing from an earlier reply carries over.
		LicenseInformation info = new LicenseInformation();
		info.setRequestId(ResponseValues.getStringOrEmpty(reply, "request-id"));
		info.setTransactionId(ResponseValues.getStringOrEmpty(reply, "transaction-id"));
		info.setPromoCode(ResponseValues.getStringOrEmpty(reply, "promo-code"));
		info.setPromoDescription(ResponseValues.getStringOrEmpty(reply, "promo-description"));
		// Only one top-level license-error is read here. Per-license errors are read below from
		// each license node.
		DataNode error = NodeUtils.getSingleChild(reply, "license-error");
		if (error != null) {
			info.setErrorCode(ResponseValues.getStringOrEmpty(error, "code"));
			info.setErrorDescription(ResponseValues.getStringOrEmpty(error, "description"));
		}
		// setLicenses always receives a Vector, which is empty when the reply has no license
		// nodes.
		Vector list = new Vector();
		for (Enumeration e = reply.getChildrenByName("license"); e.hasMoreElements();) {
			DataNode node = (DataNode) e.nextElement();
			License license = new License(ResponseValues.getStringOrEmpty(node, "product-id"),
					ResponseValues.getStringOrEmpty(node, "key"),
					ResponseValues.getStringOrEmpty(node, "lic-request-id"));
			DataNode licenseError = NodeUtils.getSingleChild(node, "license-error");
			if (licenseError != null) {
				license.setErrorCode(ResponseValues.getStringOrEmpty(licenseError, "code"));
				license.setErrorDescription(ResponseValues.getStringOrEmpty(licenseError, "description"));
			}
			// Bundles are added in reply order, each with its name, end date and type as strings.
			for (Enumeration b = node.getChildrenByName("bundle"); b.hasMoreElements();) {
				DataNode bundle = (DataNode) b.nextElement();
				license.addBundle(ResponseValues.getStringOrEmpty(bundle, "name"),
						ResponseValues.getStringOrEmpty(bundle, "end-date"),
						ResponseValues.getStringOrEmpty(bundle, "type"));
			}
			list.addElement(license);
		}
		info.setLicenses(list);
		DataNode message = NodeUtils.getSingleChild(reply, "subscribed-message");
		if (message != null) {
			// Set only when the reply has a subscribed-message child. An exception from
			// MessageParser fails the whole reply through onReply.
			info.setMessage(MessageParser.parseProductNag(message));
		}
		return info;
	}

	@Override
	public void onSuccess(NetListener nl) {
		// super runs first so the request's own handling completes before the listener is told.
		super.onSuccess(nl);
		listener.onSuccess(nl);
	}

	@Override
	public void onStatus(NetListener nl, int status) {
		super.onStatus(nl, status);
		listener.onStatus(nl, status);
	}

	@Override
	public void onFailure(NetListener nl, NBException e) {
		super.onFailure(nl, e);
		listener.onFailure(nl, e);
	}

	@Override
	public void onCancel(NetListener nl) {
		super.onCancel(nl);
		listener.onCancel(nl);
	}
}

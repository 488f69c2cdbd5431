/*
 * Sends a "profile" network request and turns its reply into a ProfileInformation. attachQuery
 * writes the version plus optional get-value, set-value, default and target-user children from the
 * ProfileParameters, and onReply reads the matching children of the reply back. Each network
 * callback first runs the NetRequest behaviour and then forwards to the TransactionListener given
 * at construction.
 */
package sdk;

import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.ab.profile.ProfileParameters;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.internal.data.SearchCodec;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;

import java.util.Enumeration;
import java.util.Vector;

public class ProfileRequest extends NetRequest {
	private ProfileParameters profileParameters;

	/**
	 * Built afresh by each onReply; null until the first reply arrives.
	 */
	private ProfileInformation profileInformation;

	private TransactionListener listener;

	@Override
	public void onCancel(NetListener netlistener) {
		super.onCancel(netlistener);
		listener.onCancel(netlistener);
	}

	/**
	 * Adds one element per Pair, in vector order, via SearchCodec.pairToElement.
	 */
	private void appendPairs(Vector vector, DataNode2 datanode2) {
		int i = vector.size();
		for (int j = 0; j < i; j++) {
			Pair pair = (Pair) vector.elementAt(j);
			datanode2.addChild(SearchCodec.pairToElement(pair));
		}
	}

	@Override
	protected String buildQuery() {
		return "profile";
	}

	public ProfileRequest(ProfileParameters profileParameters, TransactionListener transactionListener) {
		this.profileParameters = profileParameters;
		listener = transactionListener;
	}

	@Override
	public void onSuccess(NetListener netListener) {
		super.onSuccess(netListener);
		listener.onSuccess(netListener);
	}

	@Override
	public void onStatus(NetListener netListener, int progress) {
		super.onStatus(netListener, progress);
		listener.onStatus(netListener, progress);
	}

	@Override
	public void onFailure(NetListener netListener, NBException exception) {
		super.onFailure(netListener, exception);
		listener.onFailure(netListener, exception);
	}

	@Override
	public void onReply(NetListener netListener, DataNode dataNode) {
		// Each child is looked up with getSingleChild; readPairs and the null checks below skip
		// any that are absent, so those fields keep their defaults.
		profileInformation = new ProfileInformation();
		DataNode node = NodeUtils.getSingleChild(dataNode, "set-value");
		readPairs(node, profileInformation.getSetValues());
		node = NodeUtils.getSingleChild(dataNode, "get-value");
		readPairs(node, profileInformation.getGetValues());
		node = NodeUtils.getSingleChild(dataNode, "default");
		// Only the presence of a "default" child matters; its content is not read.
		if (node != null) {
			profileInformation.setDefaultValue(true);
		}
		node = NodeUtils.getSingleChild(dataNode, "target-user");
		if (node != null) {
			profileInformation.setUser(ResponseValues.getStringOrEmpty(node, "user-str"));
		}
		node = NodeUtils.getSingleChild(dataNode, "error-msg");
		if (node != null) {
			profileInformation.setErrorCode(ResponseValues.getStringOrEmpty(node, "code"));
			profileInformation.setErrorMsg(ResponseValues.getStringOrEmpty(node, "description"));
		}
		// The listener gets the raw reply; the parsed result is available through
		// getProfileInformation.
		listener.onReply(netListener, dataNode);
	}

	@Override
	public void attachQuery(DataNode2 datanode2) {
		// The version is always written; every other child is added only when its parameter is set
		// and non-empty.
		LittleEndianLongs.writeLong(datanode2, "version", profileParameters.getVersion());
		DataNode2 obj;
		if (profileParameters.getGetValues() != null && profileParameters.getGetValues().size() > 0) {
			obj = new DataNode2("get-value", datanode2);
			appendPairs(profileParameters.getGetValues(), obj);
		}
		if (profileParameters.getSetValues() != null && profileParameters.getSetValues().size() > 0) {
			obj = new DataNode2("set-value", datanode2);
			appendPairs(profileParameters.getSetValues(), obj);
		}
		if (profileParameters.isDefaultValue()) {
			obj = new DataNode2("default");
			datanode2.addChild(obj);
		}
		// An empty user string is treated like null and sends no target-user element.
		if (profileParameters.getUser() != null && !profileParameters.getUser().equals("")) {
			obj = new DataNode2("target-user", datanode2);
			obj.putString("user-str", profileParameters.getUser());
		}
	}

	/**
	 * Appends one parsed Pair per "pair" child; a null node leaves the vector unchanged.
	 */
	private void readPairs(DataNode datanode, Vector vector) {
		if (datanode != null) {
			for (Enumeration enumeration = datanode.getChildrenByName("pair"); enumeration.hasMoreElements();) {
				DataNode datanode1 = (DataNode) enumeration.nextElement();
				Pair pair = SearchCodec.parsePair(datanode1);
				vector.addElement(pair);
			}

		}
	}

	protected ProfileInformation getProfileInformation() {
		return profileInformation;
	}
}

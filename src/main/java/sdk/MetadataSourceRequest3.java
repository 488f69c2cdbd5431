/*
 * Network request that sends the query built by a metadata source and reports its outcome to a
 * data-response listener, tagging each callback with the metadata request it serves. A reply
 * becomes a templates response, which is stored, applied through the listener as configuration and
 * then reported complete. Each terminal callback ends by calling finishRequest; progress updates
 * do not.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;

public class MetadataSourceRequest3 extends NetRequest {
	private ExtAppTemplatesResponse result;
	private DataResponseListener listener;
	private MetadataRequest callback;
	private MetadataSource source;

	MetadataSourceRequest3(final DataResponseListener listener,
			final MetadataRequest callback, final MetadataSource source) {
		this.listener = listener;
		this.callback = callback;
		this.source = source;
		// the query is built by createQuery()
		customQuery = true;
	}

	@Override
	protected String buildQuery() {
		return "metadata-source";
	}

	@Override
	public void onSuccess(NetListener netListener) {
		super.onSuccess(netListener);
		listener.onRequestCancelled(callback);
		callback.finishRequest();
	}

	@Override
	public void onStatus(NetListener netListener, final int value) {
		super.onStatus(netListener, value);
		listener.onRequestProgress(value, callback);
	}

	@Override
	public void onFailure(NetListener netListener, final NBException error) {
		super.onFailure(netListener, error);
		listener.onRequestError(error, callback);
		callback.finishRequest();
	}

	@Override
	public void onReply(NetListener netListener, DataNode response) {
		// The converted reply is kept in result so getResult can return it once the callbacks have
		// run.
		result = ExtAppTemplatesResponse.fromResponse(response);
		listener.applyConfig(result, callback);
		listener.onRequestComplete(callback);
		callback.finishRequest();
	}

	@Override
	public void attachQuery(DataNode2 parent) {
		// With a parent node, the source's query is nested under it; without one, the query is
		// built standalone.
		if (parent != null)
			parent.addChild(source.buildQuery());
		else
			this.createQuery();
	}

	ExtAppTemplatesResponse getResult() {
		return result;
	}

	@Override
	public void onCancel(NetListener listener) {
		super.onCancel(listener);
		this.listener.onRequestTimedOut(callback);
		callback.finishRequest();
	}

    @Override
    public DataNode2 createQuery() {
    	return source.buildQuery();
    }
}

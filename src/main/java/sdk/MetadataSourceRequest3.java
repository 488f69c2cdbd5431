package sdk;

import com.jalnetec.nb.NBException;

/**
 * Single metadata-source request. Every terminal callback (cancel, error, response, timeout) ends
 * by calling callback.finishRequest() so the owner can issue another request.
 */
public class MetadataSourceRequest3 extends com.jalnetec.nb.internal.network.e {
	private ExtAppTemplatesResponse result;
	private DataResponseListener listener;
	private MetadataRequest callback;
	private RequestParams source;

	MetadataSourceRequest3(final DataResponseListener listener,
			final MetadataRequest callback, final RequestParams source) {
		this.listener = listener;
		this.callback = callback;
		this.source = source;
		// the query is built by q()
		m = true;
	}

	@Override
	protected String a() {
		return "metadata-source";
	}

	@Override
	public void a(com.jalnetec.nb.internal.network.d netListener) {
		super.a(netListener);
		listener.onRequestCancelled(callback);
		callback.finishRequest();
	}

	@Override
	public void a(com.jalnetec.nb.internal.network.d netListener, final int value) {
		super.a(netListener, value);
		listener.onRequestProgress(value, callback);
	}

	@Override
	public void a(com.jalnetec.nb.internal.network.d netListener, final NBException error) {
		super.a(netListener, error);
		listener.onRequestError(error, callback);
		callback.finishRequest();
	}

	@Override
	public void a(com.jalnetec.nb.internal.network.d netListener, DataNode response) {
		// The result is stored before the listener is notified, so getResult() already returns it
		// inside the onDataResponse callback.
		result = ExtAppTemplatesResponse.fromResponse(response);
		listener.onDataResponse(result, callback);
		listener.onRequestComplete(callback);
		callback.finishRequest();
	}

	@Override
	public void a(DataNode2 parent) {
		// With a null parent the built query is discarded. In both branches the query comes from
		// source.buildQuery().
		if (parent != null)
			parent.addChild(source.buildQuery());
		else
			this.q();
	}

	ExtAppTemplatesResponse getResult() {
		return result;
	}

	@Override
	public void b(com.jalnetec.nb.internal.network.d listener) {
		super.b(listener);
		this.listener.onRequestTimedOut(callback);
		callback.finishRequest();
	}

    @Override
    public DataNode2 q() {
    	return source.buildQuery();
    }
}

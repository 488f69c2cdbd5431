/*
 * Network request that does nothing: it builds no query, ignores any reply and adds nothing to an
 * outgoing query node.
 */
package sdk;

import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.NetListener;

public class NoOpRequest extends NetRequest {
    @Override
    protected String buildQuery() {
        return null;
    }

    @Override
    public void onReply(NetListener transactionId, DataNode node) {
    }

    @Override
    public void attachQuery(DataNode2 ignore) {
    }
}

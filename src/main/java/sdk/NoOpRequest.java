package sdk;

import com.jalnetec.nb.internal.network.NetworkRequest;
import com.jalnetec.nb.internal.network.NetworkTransaction;

/**
 * A request that sends no query and ignores any reply.
 */
public class NoOpRequest extends NetworkRequest {
    @Override
    protected String buildQuery() {
        return null;
    }

    @Override
    public void onReply(NetworkTransaction transactionId, DataNode node) {
    }

    @Override
    public void attachQuery(DataNode2 ignore) {
    }
}

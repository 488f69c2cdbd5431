/*
 * Network request for a route. buildQuery names the query "nav", and attachQuery fills the
 * outgoing node from the route parameters and preferences through RouteRequestBuilder. Each
 * network callback is forwarded to the RouteRequestHandler supplied at construction.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteParameters;

public class RouteRequestTask extends NetRequest {

    private RouteParameters p;
    private RouteRequestHandler listener;
    private Preferences preferences;

    /**
     * The parameters and preferences are kept by reference and read only when attachQuery runs, so
     * changes made before that point are sent.
     */
    public RouteRequestTask(final RouteParameters p, final RouteRequestHandler listener, Preferences preferences) {
        	
        this.p = p;
        this.listener = listener;
        this.preferences = preferences;
    }
    
    protected String buildQuery() {
        return "nav";
    }

    /**
     * The parameter named listener is the network listener. this.listener is the
     * RouteRequestHandler, which receives it unchanged.
     */
    public void onSuccess(NetListener listener) {
        this.listener.onSuccess(listener);
    }

    public void onStatus(NetListener listener, int status) {
        this.listener.onStatus(listener, status);
    }

    public void onFailure(NetListener listener, NBException exception) {
        this.listener.onFailure(listener, exception);
    }

    /**
     * processRouteReply runs before onReply, so the handler has parsed the route before it gets
     * the general reply callback.
     */
    public void onReply(NetListener listener, DataNode response) {
        this.listener.processRouteReply(response);
        this.listener.onReply(listener, response);
    }

    public void attachQuery(DataNode2 query) {
    	// Builds the query contents from the stored parameters into the node supplied by the
    	// network layer.
    	RouteRequestBuilder.buildRoute(this.p, query, this.preferences);
    }

    public void onCancel(NetListener listener) {
        this.listener.onCancel(listener);
    }
}

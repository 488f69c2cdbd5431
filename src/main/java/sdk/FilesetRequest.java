/*
 * Base network request for fileset downloads. attachQuery adds one fileset-request child per
 * fileset name. Each transport callback first runs the NetRequest behaviour and then notifies the
 * listener with the owning FilesetManager. On success, failure or cancel it also calls
 * completeRequest so the manager can finish the request.
 */
package sdk;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandlerListener;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;

public abstract class FilesetRequest extends NetRequest {

    protected NBHandlerListener listener;
    protected FilesetManager handler;
    protected FilesetProperty[] filesets;

    /**
     * Stores the references as given. filesets must be non-null by the time attachQuery runs,
     * since its length is read directly.
     */
    protected FilesetRequest(NBHandlerListener listener, FilesetProperty[] filesets,
            FilesetManager handler) {
        this.listener = listener;
        this.filesets = filesets;
        this.handler = handler;

    }

    @Override
    public void onSuccess(NetListener transaction) {
        super.onSuccess(transaction);
        listener.onRequestCancelled(handler);
        handler.completeRequest();
    }

    @Override
    public void onStatus(NetListener transaction, int status) {
        super.onStatus(transaction, status);
        listener.onRequestProgress(status, handler);
    }

    @Override
    public void onFailure(NetListener transaction, NBException ex) {
        super.onFailure(transaction, ex);
        listener.onRequestError(ex, handler);
        handler.completeRequest();
    }

    @Override
    public void attachQuery(DataNode2 parent) {
        // Example: filesets named a and b give two sibling fileset-request nodes under parent, in
        // array order, each holding its name.
        for (int i = 0; i < filesets.length; i++) {
            DataNode2 filesetQuery = new DataNode2("fileset-request");
            ResponseValues.putString(filesetQuery, "name", filesets[i].getName());
            parent.addChild(filesetQuery);
        }

    }

    @Override
    public void onCancel(NetListener transaction) {
        super.onCancel(transaction);
        listener.onRequestTimedOut(handler);
        handler.completeRequest();
    }
}

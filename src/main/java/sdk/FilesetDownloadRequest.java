/*
 * Sends the fileset download query and, on reply, hands each "fileset" child of the response to
 * the manager, then signals completion to the listener and resets the manager's request state.
 */
package sdk;

import com.jalnetec.ab.fileset.FilesetListener;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;

import java.util.Enumeration;

public class FilesetDownloadRequest extends FilesetRequest {
    public FilesetDownloadRequest(FilesetListener listener, FilesetProperty[] properties, FilesetManager handler) {
        super(listener, properties, handler);
    }

    @Override
    protected String buildQuery() {
        return "fileset-download";
    }

    @Override
    public void onReply(NetListener transactionId, DataNode node) {
        DebugLog.logFilesetInfo("FilesetDownloadRequest.requestComplete() start");
        Enumeration iter = node.getChildrenByName("fileset");
        if (iter != null) {
            while (iter.hasMoreElements()) {
                // A failure on one fileset is reported to the listener as an internal error and
                // the loop moves on, so the remaining filesets are still handled and completion is
                // still signalled.
                try {
                    this.handler.onFilesetReply((DataNode) iter.nextElement());
                } catch (Exception e) {
                    this.listener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR, e), this.handler);
                }
            }
        }
        this.listener.onRequestComplete(this.handler);
        // Runs after the listener has been told of completion.
        this.handler.resetRequestState();
        DebugLog.logFilesetInfo("FilesetDownloadRequest.requestComplete() end");
    }
}

/*
 * Sends a "fileset-status" query and reports the results to the handler. Each "fileset" child of
 * the reply supplies a name and a packed timestamp. The name is matched, ignoring case, to a
 * requested property, and the result goes to updateStatus. notifyComplete then receives the whole
 * requested array. Success, failure and cancellation each call a listener method with the handler
 * and then reset it.
 */
package sdk;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.ab.fileset.FilesetStatusListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;

import java.util.Enumeration;

public class FilesetStatusRequest extends FilesetRequest {

    FilesetRequestHandler callback;

    public FilesetStatusRequest(FilesetStatusListener l, FilesetProperty[] filesets,
        FilesetRequestHandler callback) {
        super(l, filesets, null);
        this.callback = callback;
    }

    /**
     * Returns the first property whose name matches, ignoring case, or null if none does.
     */
    private FilesetProperty findPropertyByName(String name, FilesetProperty[] properties) {
        for (int i = 0; i < properties.length; i++) {
            if (properties[i].getName().equalsIgnoreCase(name)) {
                return properties[i];
            }
        }

        return null;
    }

    @Override
    protected String buildQuery() {
        return "fileset-status";
    }

    @Override
    public void onSuccess(NetListener nl) {
        // On success the listener receives onRequestCancelled and the handler is reset; the
        // per-fileset data has already been delivered through onReply.
        listener.onRequestCancelled(callback);
        callback.reset();
    }

    @Override
    public void onFailure(NetListener nl, NBException e) {
        listener.onRequestError(e, callback);
        callback.reset();
    }

    @Override
    public void onReply(NetListener nl, DataNode bundle) {
        Enumeration el = bundle.getChildrenByName("fileset");

        // A reply with no fileset children skips the loop, but notifyComplete still runs with the
        // requested array.
        if (el != null) {
            while (el.hasMoreElements()) {
                DataNode child = (DataNode)el.nextElement();
                String name = ResponseValues.getStringOrEmpty(child, "name");
                long ts = BinaryPacker.readPackedLong(child, "ts");

                // fp is null when the server names a fileset that was not requested; updateStatus
                // still receives the name and timestamp.
                FilesetProperty fp = findPropertyByName(name, filesets);

                callback.updateStatus(fp, name, ts);
            }
        }

        callback.notifyComplete(filesets);
    }

    @Override
    public void onCancel(NetListener nl) {
        // The listener is told of a cancellation as a timeout.
        listener.onRequestTimedOut(callback);
        callback.reset();
    }
}

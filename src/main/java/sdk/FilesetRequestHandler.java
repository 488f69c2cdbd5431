/*
 * Runs one fileset status request at a time and decides, for each fileset, whether a download is
 * needed. startRequest creates a FilesetStatusRequest and marks the handler busy. updateStatus
 * compares a stored fileset with a given timestamp, and notifyComplete clears the busy flag and
 * reports to the listener. The template reader is set on the shared FilesetManager instance.
 */
package sdk;

import com.jalnetec.ab.fileset.FilesetParameters;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.ab.fileset.FilesetStatusHandler;
import com.jalnetec.ab.fileset.FilesetStatusListener;
import com.jalnetec.ab.fileset.FilesetTemplateReader;
import com.jalnetec.debug.Debug;
import com.jalnetec.nb.build.BuildConfig;

public class FilesetRequestHandler extends FilesetStatusHandler
{

    private FilesetRequest request;
    /**
     * Guards against overlapping requests: set by startRequest and cleared by reset,
     * notifyComplete and cancelRequest.
     */
    private boolean requestInProgress;
    private FilesetStatusListener listener;

    public FilesetRequestHandler(FilesetStatusListener filesetstatuslistener, FilesetTemplateReader filesettemplatereader)
    {
        requestInProgress = false;
        listener = filesetstatuslistener;
        // Goes into the global FilesetManager.instance, so building a second handler replaces the
        // first handler's reader.
        FilesetManager.instance.setTemplateReader(filesettemplatereader);
    }

    void reset()
    {
        requestInProgress = false;
    }

    /**
     * An update is needed unless a stored fileset exists, is valid and has a timestamp of at least
     * l. For example, stored 100 with l 120 gives true, while stored 120 with l 120 gives false.
     */
    void updateStatus(FilesetProperty filesetproperty, String s, long l)
    {
        StoreFileset storefileset = null;
        boolean flag = true;
        try
        {
            storefileset = FilesetManager.instance.lookupFileset(filesetproperty, false);
        }
        catch(Exception exception)
        {
            // A lookup failure counts the same as having no stored fileset, which forces an
            // update.
            storefileset = null;
        }
        if(storefileset != null && storefileset.getTimestamp() >= l && storefileset.isValid())
            flag = false;

        filesetproperty.setUpdateRequired(flag);
        if(BuildConfig.DEBUG)
        {
            Debug.log("updateStatus : --------------------", Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_INFORMATION);
            Debug.log((new StringBuilder()).append("updateStatus : fileset name   : ").append(s).toString(), Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_INFORMATION);
            Debug.log((new StringBuilder()).append("updateStatus : null fileset   : ").append(storefileset == null).toString(), Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_INFORMATION);
            Debug.log((new StringBuilder()).append("updateStatus : server t.s.    : ").append(l).toString(), Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_INFORMATION);
            Debug.log((new StringBuilder()).append("updateStatus : native t.s.    : ").append(storefileset == null ? "n/a" : String.valueOf(storefileset.getTimestamp())).toString(), Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_INFORMATION);
            Debug.log((new StringBuilder()).append("updateStatus : exists         : ").append(storefileset == null ? "n/a" : String.valueOf(storefileset.isValid())).toString(), Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_INFORMATION);
            Debug.log((new StringBuilder()).append("updateStatus : updateRequired : ").append(flag).toString(), Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_INFORMATION);
            Debug.log((new StringBuilder()).append("updateStatus : raw fs loaded  : ").append(filesetproperty.isRawFilesetLoaded()).toString(), Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_INFORMATION);
        }
        // The stored fileset is only ever marked as needing an update here, never cleared, and
        // only when it exists.
        if(storefileset != null && flag)
        {
            storefileset.setUpdateRequired(flag);
            return;
        }
        else
        {
            return;
        }
    }

    void notifyComplete(FilesetProperty afilesetproperty[])
    {
        // The busy flag is cleared before the callbacks, so a listener may start the next request
        // from onRequestComplete.
        requestInProgress = false;
        listener.onStatusUpdate(afilesetproperty, this);
        listener.onRequestComplete(this);
    }

    @Override
    public void cancelRequest()
    {
        if(requestInProgress && request != null)
            request.start();
        // Clears the busy flag whether or not a request was running.
        requestInProgress = false;
    }

    @Override
    public boolean isRequestInProgress()
    {
        return requestInProgress;
    }

    @Override
    public void startRequest(FilesetParameters filesetparameters)
    {
        // Throws IllegalStateException while another request is in progress.
        if(requestInProgress)
        {
            throw new IllegalStateException("Another request is in progress");
        }
        else
        {
            FilesetProperty afilesetproperty[] = filesetparameters.getFilesetProperties();
            request = new FilesetStatusRequest(listener, afilesetproperty, this);
            // The listener hears onRequestStart before the request is reset and the handler marked
            // busy.
            listener.onRequestStart(this);
            request.reset();
            requestInProgress = true;
            return;
        }
    }
}

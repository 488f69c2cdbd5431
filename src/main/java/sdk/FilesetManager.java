/*
 * Serves filesets from a cache that all instances share and runs one download request at a time.
 * getFileset and startRequest both go through lookupFileset, which builds missing or invalid
 * entries from a template library read once from the FilesetTemplateReader. Replies are passed in
 * through onFilesetReply, which updates the cached fileset only when the listener agrees to the
 * download. The requestInProgress flag makes startRequest refuse overlapping requests;
 * completeRequest, resetRequestState and cancelRequest clear it.
 */
package sdk;

import com.jalnetec.ab.fileset.Fileset;
import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetHandler;
import com.jalnetec.ab.fileset.FilesetListener;
import com.jalnetec.ab.fileset.FilesetParameters;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.ab.fileset.FilesetTemplateReader;
import com.jalnetec.nb.GlobalLifeCycleListener;

import java.util.Hashtable;

public class FilesetManager extends FilesetHandler implements GlobalLifeCycleListener {

    private FilesetListener listener;
    private boolean requestInProgress = false;
    private FilesetRequest activeRequest;
    private FilesetTemplateReader templateReader;
    /**
     * Static, so cached filesets, keyed by fileset name, are shared by every FilesetManager.
     */
    private static Hashtable filesets = new Hashtable();
    private static ConfigStore template;

    static FilesetManager instance = new FilesetManager();

    private FilesetManager() {
        // Only the static instance uses this constructor. Registering for life-cycle events lets
        // an event code of 2 clear the shared cache.
        NBInternal.getInstance().addLifeCycleListener(this);
    }

    public FilesetManager(FilesetListener listener, FilesetTemplateReader templateReader) {
        this.listener = listener;
        this.templateReader = templateReader;

    }

    private static void setTemplate(ConfigStore templateStore) {
        template = templateStore;
    }

    private void registerProperties(FilesetProperty[] fileProps) {
        for (int i = 0; i < fileProps.length; i++) {
            lookupFileset(fileProps[i], true);
        }

    }

    /**
     * The template is static, so it is read from the first caller's reader and then reused by all
     * instances. The reader is dropped afterwards, and a later setTemplateReader no longer changes
     * the loaded template.
     */
    private ConfigStore loadTemplate() {
        if (template == null) {
            setTemplate(TemplateLibraryReader.readTemplateLibrary(templateReader.getFilesetTemplateStream()));
            templateReader = null;
        }

        return template;
    }

    StoreFileset lookupFileset(FilesetProperty property, boolean create) {
        StoreFileset fileset = (StoreFileset) filesets.get(property.getName());
        if (fileset == null || !fileset.isValid()) {
            boolean exists = fileset != null;
            fileset = new StoreFileset(property, loadTemplate());
            // A newly built fileset is cached only when create is true or when it replaces an
            // invalid entry. Otherwise it is returned without being stored.
            if (create || exists) {
                filesets.put(property.getName(), fileset);
            }
        }
        return fileset;
    }

    void resetRequestState() {
        requestInProgress = false;
    }

    public void setTemplateReader(FilesetTemplateReader reader) {
        this.templateReader = reader;

    }

    void onFilesetReply(DataNode filesetReply) {
        String filesetName = ResponseValues.getStringOrEmpty(filesetReply, "name");

        StoreFileset fileset = (StoreFileset) filesets.get(filesetName);
        // The fileset is updated, and its update-required flag cleared, only if the listener
        // returns true from onFilesetDownloadStart.
        if (listener.onFilesetDownloadStart(fileset.getProperty(), this)) {
            fileset.updateConfig(filesetReply);
            listener.onFilesetDownloadEnd(fileset, this);
            fileset.getProperty().setUpdateRequired(false);
        }

    }

    void completeRequest() {
        requestInProgress = false;
    }

    @Override
    public void cancelRequest() {
        if (requestInProgress && activeRequest != null) {
            activeRequest.start();
        }
        requestInProgress = false;
    }

    @Override
    public Fileset getFileset(FilesetProperty property) throws FilesetException {
        // Only a property without data asks for the fileset to be cached. For example, a property
        // carrying data with no cache entry yields a new uncached fileset and never throws, even
        // if that fileset is not valid.
        StoreFileset storedFileset = lookupFileset(property, (property.getData() == null));
        if (!storedFileset.isValid() && property.getData() == null) {
            throw new FilesetException("Fileset " + property.getName()
                    + " doesnot exist. ");
        }
        return storedFileset;
    }

    @Override
    public boolean isRequestInProgress() {
        return requestInProgress;
    }

    @Override
    public void onLifeCycleEvent(short eventCode) {
        if (eventCode == 2) {
            if (filesets != null) {
                filesets.clear();
            }
        } else if (eventCode == 1) {
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void startRequest(FilesetParameters parameters) {
        if (requestInProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        FilesetProperty[] fileProps = parameters.getFilesetProperties();
        // Every requested property is registered in the cache before the download starts, so
        // onFilesetReply can later find each reply's fileset by name.
        registerProperties(fileProps);
        activeRequest = new FilesetDownloadRequest(listener, fileProps, this);
        listener.onRequestStart(this);
        activeRequest.reset();
        requestInProgress = true;
    }
}

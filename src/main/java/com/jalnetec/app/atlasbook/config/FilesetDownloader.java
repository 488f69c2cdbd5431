/*
 * Coordinates two fileset requests, a status check that decides what needs downloading and the
 * download itself, and relays their events to a FilesetCallback and a ProgressCallback.
 * checkStatus starts a FilesetStatusHandler. onStatusUpdate then fills pendingProperties with
 * filesets that need an update or are absent locally, optionally deleting out-of-date copies, and
 * onRequestComplete passes that array to the status callback. downloadIfNecessary starts a
 * FilesetHandler, and its progress, completion, error and timeout events reach the progress
 * listener. The cancelling flag and the clearing of handler fields after each request keep the two
 * flows apart.
 */
package com.jalnetec.app.atlasbook.config;

import android.content.Context;
import android.content.res.AssetManager;

import com.jalnetec.ab.fileset.Fileset;
import com.jalnetec.ab.fileset.FilesetHandler;
import com.jalnetec.ab.fileset.FilesetListener;
import com.jalnetec.ab.fileset.FilesetParameters;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.ab.fileset.FilesetStatusHandler;
import com.jalnetec.ab.fileset.FilesetStatusListener;
import com.jalnetec.ab.fileset.FilesetTemplateReader;
import com.jalnetec.app.atlasbook.core.FilesetManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FilesetDownloader implements FilesetListener, FilesetStatusListener, FilesetTemplateReader {

    /**
     * Holding the application context keeps this object from pinning an Activity.
     */
    private Context context;
    private FilesetHandler handler;
    private FilesetStatusHandler statusHandler;
    private ProgressCallback listener;
    /**
     * Set true when a download request starts and false by checkStatus; it is passed along with
     * every progress report.
     */
    private boolean downloading = false;

    /**
     * While set, onRequestComplete does nothing; only checkStatus and downloadIfNecessary clear
     * it.
     */
    private boolean cancelling;
    private FilesetProperty[] pendingProperties;

    private FilesetCallback statusCallback;
    /**
     * Reset to true after each status update, status error, status timeout and cancel, so a false
     * passed to checkStatusWithDelete lasts for one check only.
     */
    private boolean deleteStale = true;

    public FilesetDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A fresh handler is fetched for each download. If it is busy, the listener gets NE_BUSY and
     * the request is not started, so the listener must already be set.
     */
    private void startDownload(FilesetProperty[] properties) {
        UiEngine uiEngine = UiEngine.initialize(context);
        handler = FilesetHandler.getHandler(this, this, uiEngine.getNbContext());
        if (handler.isRequestInProgress()) {
            Logger.error(this, "request in progress, stop continue");
            listener.onError(new NBException(NBException.NE_BUSY));
            return;
        }
        FilesetParameters parameters = new FilesetParameters(properties);
        handler.startRequest(parameters);
        downloading = true;
        Logger.info(this, "downloadFileset");
    }

    /**
     * Used when the airport fileset is already present as a raw fileset; it copies the bundled
     * asset over the file at the app's "airport.db" database path, replacing any existing file.
     */
    private void copyAirportDb() {
        Logger.error(this, "copyAirportFsToDB");
        AssetManager assets = context.getAssets();
        InputStream airportDb = null;
        FileOutputStream airportDbToWrite;
        byte buff[] = new byte[1024];
        try {
            airportDb = assets.open("raw_fileset/airports/airport.db");
            airportDbToWrite = new FileOutputStream(context.getDatabasePath("airport.db"));
            // The loop ends at end of stream; partial reads are written as they come. On
            // an IOException the streams stay open.
            int read;
            while ((read = airportDb.read(buff, 0, 1024)) != -1) {
                airportDbToWrite.write(buff, 0, read);
            }
            airportDb.close();
            airportDbToWrite.close();

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        return;
    }

    public void cancelDownload() {
        // Set before cancelling so a completion that arrives meanwhile is ignored;
        // onRequestCancelled then clears the handlers.
        cancelling = true;
        Logger.info(this, "doCancelDownloadFileset");
        if (statusHandler != null) {
            if (statusHandler.isRequestInProgress()) {
                Logger.info(this, "filestStatusHandler canceling");
                statusHandler.cancelRequest();
            }
        }
        Logger.info(this, "filestHandler!= null:" + (handler != null));
        if (handler != null) {
            if (handler.isRequestInProgress()) {
                Logger.info(this, "filestHandler canceling");
                handler.cancelRequest();
            }
        }
    }

    /**
     * The status handler is reused until a completion, error, timeout or cancel clears it. A call
     * made while a check is running returns without touching the callback.
     */
    public void checkStatus(FilesetProperty[] properties, FilesetCallback callback) {
        if (statusHandler == null) {
            statusHandler = FilesetStatusHandler.getHandler(this, this, UiEngine.initialize(context).getNbContext());
        }
        if (statusHandler.isRequestInProgress()) {
            Logger.error(this, "request in progress, stop continue");
            return;
        }
        // The callback is stored before the request starts, because onRequestStart already calls
        // it.
        this.statusCallback = callback;
        statusHandler.startRequest(new FilesetParameters(properties));
        downloading = false;
        cancelling = false;
    }

    public void checkStatusWithDelete(FilesetProperty[] properties, FilesetCallback callback, boolean delete) {
        deleteStale = delete;
        checkStatus(properties, callback);
    }

    /**
     * The listener is stored before startDownload because a busy handler reports to it at once.
     */
    public void downloadIfNecessary(FilesetProperty[] properties, ProgressCallback listener) {
        Logger.info(this, "downloadIfNecessary");
        this.listener = listener;
        pendingProperties = null;
        cancelling = false;
        startDownload(properties);
    }

    /**
     * Supplies the template stream to both handlers; returns null if the asset cannot be opened.
     */
    @Override
    public InputStream getFilesetTemplateStream() {
        InputStream input = null;
        try {
            input = context.getAssets().open("data/n2");
        } catch (Exception ex) {
            // returns null if the template cannot be opened
        }
        return input;
    }

    /**
     * For the fileset whose name matches getFilesetName(6), the downloaded "airport.db" bytes
     * replace the airport store's database and the fileset cache is cleared. An
     * IndexOutOfBoundsException from these steps is ignored.
     */
    @Override
    public void onFilesetDownloadEnd(Fileset fileset, FilesetHandler handler) {
        Logger.info(this, "onFilesetDownloadEnd");
        pendingProperties = null;
        if (fileset.getProperty().getName().equals(UiEngine.getInstance().getE2Helper().getFilesetName(6))) {
            byte[] airportDBData;
            try {
                airportDBData = fileset.getFileData("airport.db");
                UiEngine.initialize(context).getChHelper().getAirportStore().replaceDatabase(airportDBData);
                fileset.clearCache();
            } catch (IndexOutOfBoundsException ex) {
                Logger.ignoreThrowable(ex);
            }
        }
    }

    /**
     * Returning true accepts every fileset the handler offers.
     */
    @Override
    public boolean onFilesetDownloadStart(FilesetProperty property, FilesetHandler handler) {
        Logger.info(this, "On Fileset download start");
        return true;
    }

    /**
     * The cancelling flag stays set after this, so late completions stay ignored until the next
     * check or download.
     */
    @Override
    public void onRequestCancelled(NBHandler handler) {
        Logger.info(this, "On Request cancelled");
        if (listener != null) {
            listener.onCancel();
        }
        pendingProperties = null;
        this.statusHandler = null;
        this.handler = null;
        deleteStale = true;
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        if (cancelling) {
            Logger.info(this, "wasCanceling is true, return");
            return;
        }
        // When nothing needs downloading, onStatusUpdate leaves pendingProperties null, so the
        // callback receives null to mean up to date.
        if (handler instanceof FilesetStatusHandler) {
            Logger.info(this, "On Request complete: is FilesetStatusHandler");
            statusHandler = null;
            statusCallback.onPropertiesLoaded(pendingProperties);
        }
        if (handler instanceof FilesetHandler) {
            Logger.info(this, "On Request complete: is FilesetHandler");
            // A finished download clears the handler and is reported through onStart.
            this.handler = null;
            listener.onStart();
        }
    }

    @Override
    public void onRequestError(NBException e, NBHandler handler) {
        Logger.info(this, "On Request error" + e.getErrorCode());
        // Status-check errors go to statusCallback and restore deleteStale; all other errors go to
        // the progress listener.
        if (handler instanceof FilesetStatusHandler) {
            statusCallback.onError(e);
            statusHandler = null;
            deleteStale = true;
        } else {
            listener.onError(e);
            pendingProperties = null;
            this.handler = null;
        }
    }

    @Override
    public void onRequestProgress(int percentage, NBHandler handler) {
        Logger.info(this, "percentage " + percentage);
        // Only download progress reaches the listener; status-check progress is just logged.
        if (handler instanceof FilesetHandler) {
            listener.onStateChanged(percentage, downloading);
        }
    }

    @Override
    public void onRequestStart(NBHandler handler) {
        // For a status check, onComplete fires when the request starts, before onStatusUpdate and
        // onRequestComplete.
        if (handler instanceof FilesetStatusHandler) {
            statusCallback.onComplete();
        }
        Logger.info(this, "On Req Start");
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        Logger.info(this, "On Req time out");
        // A status timeout calls onError with null, so the callback must accept a null exception;
        // a download timeout is reported as onFinish.
        if (handler instanceof FilesetStatusHandler) {
            statusCallback.onError(null);
            statusHandler = null;
            deleteStale = true;
        } else {
            listener.onFinish();
            this.handler = null;
        }
    }

    /**
     * The first pass sizes the array and the second fills it under the same conditions, so current
     * never exceeds count. For example, if A needs an update, B is missing and C is present and
     * current, then count is 2 and pendingProperties is {A, B}. C is checked only for the airport
     * copy.
     */
    @Override
    public void onStatusUpdate(FilesetProperty[] properties, FilesetStatusHandler handler) {
        Logger.info(this, "onStatusUpdate");
        FilesetManager filesetManager = UiEngine.getInstance().getGlHelper();
        int count = 0;
        for (int i = 0; i < properties.length; i++) {
            if (properties[i].isUpdateRequired()) {
                count++;
            } else if (!filesetManager.hasFileset(properties[i])) { // fileset is not available
                count++;
            } else {
                // fileset is already loaded
                if (properties[i].isRawFilesetLoaded() && properties[i].getName().equals(UiEngine.getInstance().getE2Helper().getFilesetName(6))) {
                    copyAirportDb();
                }
            }
        }
        pendingProperties = null;
        if (count > 0) {
            pendingProperties = new FilesetProperty[count];

            FilesetHandler filesetHandler = filesetManager.getFilesetHandler();
            int current = 0;
            for (int i = 0; i < properties.length; i++) {
                if (properties[i].isUpdateRequired()) {
                    pendingProperties[current] = properties[i];
                    // With deleteStale set, the existing copy of an out-of-date fileset is deleted
                    // before download. A failed delete is only logged, and the property stays
                    // queued.
                    if (deleteStale) {
                        if (filesetManager.hasFileset(properties[i])) {
                            // fileset is available and update are required: so delete old filesets
                            try {
                                Fileset fileset = filesetHandler.getFileset(properties[i]);
                                fileset.delete();
                            } catch (Exception ex) {
                                Logger.error(this, ex.getMessage());
                            }
                        }
                    }
                    current++;
                } else if (!filesetManager.hasFileset(properties[i])) {
                    pendingProperties[current] = properties[i];
                    current++;
                }

            }
        }
        // Restores the default so the next plain checkStatus deletes out-of-date copies.
        deleteStale = true;
    }
}

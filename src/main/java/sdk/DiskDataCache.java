package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.analytics.AppErrorEvent;
import com.jalnetec.nb.data.DataChannel;
import com.jalnetec.pal.store.IFileFactory;
import com.jalnetec.pal.utils.INBCrypter;
import com.jalnetec.util.HeapSort;
import com.jalnetec.util.stream.FilterInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Disk-backed cache that stores each item as a file under one directory, optionally in per-dataset
 * subdirectories, and optionally unzipped or encrypted; the callback maps identifiers to file
 * names and is told when deletions start and finish.
 */
public class DiskDataCache extends StorageBackend {

    public static final String LOG_PREFIX = "[DSH] ";

    /**
     * FileFactory object used to store and retrieve cached items from a platform
     * specific directory
     */
    protected final IFileFactory fileFactory;

    /**
     * Type of item to be stored in this cache.
     */
    protected final byte dataType;

    /**
     * Directory used by this cache backend to store items.
     */
    protected final String directory;

    /**
     * Callback that drives the cache modifications.
     */
    protected final FileOperationListener callback;

    /**
     * Maximum allowed size for this cache, in bytes. 0 disables on demand pruning.
     */
    protected final int maxSize;

    /**
     * Indicates whether cached data for this backend is to be pruned on demand.
     */
    protected final boolean pruneOnDemand;

    /**
     * Minimum free space needed for the driver, in bytes.
     */
    private final long minFreeSpace;

    /**
     * Current disk usage used for the cache.
     */
    private long cacheSize;

    /**
     * Active thread used to cleanup or prune the cache.
     */
    private PruneThread pruneThread;

    /**
     * Indicates whether the out of space condition has already been reported.
     */
    private boolean outOfSpace;

    /**
     * Crypter used to store data to this cache.
     */
    protected INBCrypter crypter;

    /**
     * Creates a DiskDataHandler.
     * 
     * @param type
     *            type of item
     * @param root
     *            directory where the nbn data is saved and read from
     * @param cbk
     *            callback listener
     * @param maxUsage
     *            maximum disk space for nbn data, in bytes
     * @param minFreeSpace
     *            minimum free space needed on the driver, in bytes
     * @param prune
     *            enables the prune on demand feature, where the cache size
     *            is updated as items are removed/added
     */
    public DiskDataCache(byte type, String root,
            FileOperationListener cbk, int maxUsage, int minFreeSpace, boolean prune) {
        // The file factory is taken from the platform singleton, so that singleton has to be
        // initialised before any cache is built.
        fileFactory = NBInternal.getInstance().getPlatform().getFileFactory();
        this.dataType = type;
        // append '/' to dir
        if (!root.endsWith("/")) {
            root += "/";
        }
        this.directory = root;
        this.callback = cbk;
        this.pruneOnDemand = prune;
        if (this.pruneOnDemand) {
            // When maxUsage is 0 the size scan is skipped and cacheSize stays 0, which is fine
            // because writeStream only counts sizes when maxSize > 0.
            if (maxUsage == 0) { // disable immediate prune
                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX
                        + "on demand cache pruning for data type " + type
                        + " DISABLED");
            } else {
                // The initial size is a full recursive scan of the root and is only done when
                // pruning is active, since only pruning reads cacheSize.
                this.cacheSize = calculateSize(root);
                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + root + " cache sizes"
                        + ": curr " + this.cacheSize + " bytes" + ", max "
                        + maxUsage + " bytes");
            }
        }
        // maxSize and minFreeSpace are set after the size scan; calculateSize does not read them,
        // so the order has no effect.
        this.maxSize = maxUsage;
        this.minFreeSpace = minFreeSpace;
    }

    public DiskDataCache(byte type, String root,
            FileOperationListener cbk, int maxUsage, int minFreeSpace, boolean prune,
            INBCrypter crypter) {

        // The crypter is set after the main constructor, so it stays null for caches built without
        // one and writeStream then saves plain data.
        this(type, root, cbk, maxUsage, minFreeSpace, prune);
        this.crypter = crypter;
    }

    /**
     * Reports that a FileOperationError has occured to the associated callback.
     *
     * @param opcode Identifier of the operation that failed.
     * @param item Indentifies the data that caused the error.
     * @param cd Code describing the cause of the error.
     * @param details Description of the error.
     * @param path Path attached to the error as custom data.
     */
    private void reportError(int opcode,
                             DataItemIdentifier item,
                             int cd,
                             String details,
                             String path) {
        DebugLog.logEnhancedDataManagerError(LOG_PREFIX + details);
        NBException e = new NBException(cd, details);
        e.setCustomData(path);
        callback.onError(opcode, item, e);
    }

    /**
     * Delete a subdirectory, starting by the most nested subsubdirectory. This
     * is actually the function that deletes subdirectories.
     * 
     * @param toDelete
     *            a vector with subdirectories to delete. The vector should
     *            contain paths, beginning with the most nested subsubdirectory
     *            and ending with the outer directory.
     */
    private void deleteDirectories(Vector toDelete) {
        // A null vector counts as nothing to delete. Directories are deleted in the given order,
        // so the caller puts nested ones first.
        for (int dirIndex = 0; toDelete != null && dirIndex < toDelete.size(); dirIndex++) {
            String dir = (String) toDelete.elementAt(dirIndex);

            try {
                fileFactory.deleteDir(dir, null);
                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "Deleting directory: "
                        + dir);
            } catch (Exception e) {
                DebugLog.logEnhancedDataManagerError(e);
            }
        }
    }

    /**
     * Deletes each listed file on a best-effort basis; a null vector is treated as empty and
     * failures are only logged.
     */
    private void deleteFiles(Vector toDelete) {
        for (int i = 0; toDelete != null && i < toDelete.size(); i++) {
            String f = (String) toDelete.elementAt(i);

            try {
                fileFactory.removeFile(f);
                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "Deleting file: "
                        + f);
            } catch (Exception e) {
                DebugLog.logEnhancedDataManagerError(e);
            }
        }

    }

    /**
     * 
     * Calculates the total size of the directory.
     * 
     * @param dir
     *            directory name
     * @return total size of directory.
     */
    private long calculateSize(String dir) {

        // Sums file sizes recursively. Entries are joined to dir without a separator, so dir needs
        // a trailing '/'; called on a plain file it returns that file's size.
        long ret = 0L;

        // if dir is really a directory...
        if (fileFactory.isDirectory(dir)) {
            // iterate through contents
            String[] names = fileFactory.list(dir);
            // A null listing is treated as an empty directory and adds 0.
            for (int i = 0; names != null && i < names.length; i++) {
                String entryName = dir + names[i];
                if (fileFactory.isDirectory(entryName)) {
                    ret += calculateSize(entryName);
                } else {
                    ret += fileFactory.getFileSize(entryName);
                }
            }
        } else { // dir is really a file
            ret = fileFactory.getFileSize(dir);
        }
        // return total size
        return ret;
    }

    /**
     * The temporary file sits beside the final file, with "TMP_" in front of the callback's name,
     * so a rename stays within one directory.
     */
    private String tempItemPath(DataItemIdentifier id) {
        StringBuffer temp = new StringBuffer(itemDirectory(id));
        temp.append("TMP_").append(callback.getPath(id));
        return temp.toString();
    }

    /**
     * Types 0, 2 and 3 keep data in per-dataset subdirectories; every other type stores flat under
     * the root.
     */
    private boolean usesSubdirectories() {
        return dataType == 0 || dataType == 2
                || dataType == 3;
    }

    private synchronized void clearPruneThread() {
        pruneThread = null;
    }

    /**
     * Logged to analytics once per out-of-space episode; isReady sets outOfSpace afterwards and
     * clears it once space is available again.
     */
    private void reportOutOfSpace() {
        if (!outOfSpace) {
            NBException nbe = new NBException(NBException.NE_FSYS_WRITE_ERROR,
                    "Not enough space for environment");
            AppErrorEvent error = new AppErrorEvent(nbe);
            error.setFilename(directory);
            AnalyticsManager.logAppError(error);
        }
    }

    /**
     * Atomically updates the cache size by delta. The resulting size is
     * returned by this method.
     * 
     * @param delta
     *            delta.
     * @return resulting cache size.
     */
    protected synchronized long addCacheSize(long delta) {
        // Synchronized because the writer thread and PruneThread both change cacheSize; prune
        // passes negative deltas.
        return cacheSize += delta;
    }

    @Override
    public long getFileSize(DataItemIdentifier dii) {
        long result = 0;

        // An identifier with no item id stands for a whole dataset, so its size is the recursive
        // size of the dataset directory.
        if (dii.hasNoDataitemId()) {
            result = getFileSizeByName(dii.getDatasetId());
        } else if (exists(dii)) {
            String filename = itemFilePath(dii);

            result = fileFactory.getFileSize(filename);

            DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "getDataItemStorage("
                    + dii.toString() + "): " + result + " bytes");
        }

        return result;
    }

    @Override
    public void clearAll() {
        DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "deleteAllStoredData():"
                + " synchronous delete of " + directory);

        // Unlike the other removals this runs on the calling thread, and the callback is not told.
        Vector toDelete = fileFactory.markAsDelete(directory);
        deleteDirectories(toDelete); // synchronous behaviour!
    }

    @Override
    public void removeFile(String datasetId) {
        // Flat-stored types have no dataset directory, so for them this does nothing.
        if (usesSubdirectories()) {
            String[] dis = new String[] { datasetId };
            startDelete(fileFactory.markAsDelete(datasetPath(datasetId)), dis,
                    null);
        }
    }

    /**
     * If dataset ids are given, the callback first receives addFiles as a transition state and
     * later removeFiles when the work ends. Without ids, only the loose files are deleted, in the
     * background, and the callback is not told.
     */
    protected void startDelete(Vector dirsToDelete, String[] data, Vector files) {
        if (data != null && data.length > 0) {
            // callback with transition state
            this.callback.addFiles(data, this.dataType);

            if (dirsToDelete != null && dirsToDelete.size() > 0) {
                new DeleteThread(dirsToDelete, data).start();
            } else {
                // nothing to delete, report completion right away
                this.callback.removeFiles(data, this.dataType);
            }
        } else {
            // maybe files need to be removed too
            new DeleteThread(null, null, files).start();
        }
    }

    @Override
    public void removeFiles(String[] entryIds) {
        if (usesSubdirectories()) {
            Vector dirsToDelete = new Vector();

            // The directory lists of all datasets go into one vector, so a single thread removes
            // everything before one completion callback.
            for (int i = 0; i < entryIds.length; i++) {
                Vector toDelete = fileFactory
                        .markAsDelete(datasetPath(entryIds[i]));
                if (toDelete != null) {
                    for (int j = 0; j < toDelete.size(); j++) {
                        dirsToDelete.addElement(toDelete.elementAt(j));
                    }
                }
            }

            startDelete(dirsToDelete, entryIds, null);
        }
    }

    @Override
    public void removeEntries(DataItemIdentifier[] dis) {
        if (dis != null) {
            Vector toDelete = new Vector();

            for (int i = 0; i < dis.length; i++) {
                // tmp then main
                toDelete.addElement(tempItemPath(dis[i]));
                toDelete.addElement(itemFilePath(dis[i]));
            }

            startDelete(null, null, toDelete);
        }
    }

    /**
     * Writes data in <i>is</i> stream to a file associated with <i>id</i>. All
     * data in the stream is read before the method returns. A callback is
     * executed if an error occurs while processing the saved data.
     *
     * @param opcode Identifier of the opeartion.
     * @param id Identifies the file associated with the data in <i>is</i> stream.
     * @param is Stream to be written to the file associated with <i>id</i>.
     * @return True on success; false on error/abort.
     */
    @Override
    public boolean writeStream(int opcode, DataItemIdentifier id, InputStream is) {
        // The data goes to a temporary file first and is only moved into place once the whole
        // stream has been saved, so a failed download never replaces a good item.
        boolean result = false;
        String tempFilepath = tempItemPath(id);

        // create the item directory if needed
        fileFactory.mkDirs(itemDirectory(id));

        // clean up temp path if needed
        fileFactory.removeFile(tempFilepath);

        FileOperationStatusAdapter status = new FileOperationStatusAdapter(this,
            opcode, id, tempFilepath);

        // data is saved to a temp file first...
        int err;
        // Zipped types are saved unencrypted here because they are encrypted file by file after
        // unzipping.
        if (crypter == null || storesZipped()){
            err = fileFactory.saveStreamToFile(tempFilepath, is, status);
        } else {
            err = fileFactory.saveStreamToFile(tempFilepath, new EncryptingInputStream(is, crypter), status);
        }

        if (err == 0) {
            // ...and then renamed
            result = true;
            DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "storeDataItem("
                    + id.toString() + ") saved to " + tempFilepath);
            String destFilepath = itemFilePath(id);
            // The old item is removed before the rename, since renaming may fail if the target
            // exists.
            fileFactory.removeFile(destFilepath);
            if (storesZipped()) {
                if (crypter != null) {
                    // unzip, then encrypt each unpacked file into the destination
                    int e = fileFactory.unZipFile(this.directory, tempFilepath);
                    if (e == 0) {
                        // the temp zip file is no longer needed
                        if (!fileFactory.removeFile(tempFilepath)) {
                            reportError(opcode, id,
                                    6506,
                                    "error removing " + destFilepath,
                                    destFilepath);
                        }
                        DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "unzipped " + tempFilepath);
                        // the unpacked folders are named like the zip files without ".zip"
                        String unzippedFile = tempFilepath.substring(0, tempFilepath.length() - ".zip".length());
                        String finalDest = destFilepath.substring(0, destFilepath.length() - ".zip".length());
                        // renameFile gets the final path first and the source second here, the
                        // opposite of the call order used elsewhere in this method.
                        fileFactory.renameFile(finalDest, unzippedFile);
                        tempFilepath = unzippedFile + "/";
                        destFilepath = finalDest + "/";
                        if (fileFactory.hasFile(destFilepath)) {
                            // remove dest folder
                            if (fileFactory.isDirectory(destFilepath)) {
                                fileFactory.deleteDir(destFilepath, status);
                            } else {
                                if (!fileFactory.removeFile(destFilepath)) {
                                    reportError(opcode, id,
                                            6506,
                                            "error removing " + destFilepath,
                                            destFilepath);
                                }
                            }
                        }
                        // The destination folder is rebuilt from scratch, and each unpacked file
                        // is encrypted whole into it; files the crypter returns null for are
                        // skipped without an error.
                        fileFactory.mkDirs(destFilepath);
                        // now encrypt and store files to dest folder
                        String[] paths = fileFactory.list(tempFilepath);
                        if (paths != null) {
                            for (int j = 0; j < paths.length; j++) {
                                byte[] buf = crypter.encrypt(fileFactory.getFile(tempFilepath + paths[j]));
                                if (buf != null) {
                                    fileFactory.saveFile(destFilepath + paths[j], buf, 0, buf.length);
                                }
                            }
                        }

                        result = true;
                    } else {
                        result = false;
                        reportError(opcode, id,
                                NBException.translateFileOperationErrorCode(e),
                                "error unzipping " + destFilepath,
                                destFilepath);
                    }
                    // remove temp unzipped path
                    if (fileFactory.isDirectory(tempFilepath)) {
                        fileFactory.deleteDir(tempFilepath, status);
                    } else {
                        if (!fileFactory.removeFile(tempFilepath)) {
                            reportError(opcode, id,
                                6506,
                                "error removing " + destFilepath,
                                destFilepath);
                        }
                    }

                } else {
                    fileFactory.removeFile(destFilepath);

                    if (!fileFactory.renameFile(tempFilepath, destFilepath)) {
                        reportError(opcode, id,
                                6507,
                                "error renaming " + tempFilepath + " to "
                                        + destFilepath, destFilepath);
                        result = false;
                    } else {
                        // Without a crypter the zip is renamed into place and unpacked in the
                        // cache root, then the zip itself is deleted whatever the unzip result
                        // was.
                        err = fileFactory.unZipFile(this.directory, destFilepath);
                        if (err != 0) {
                            reportError(opcode, id,
                                    err,
                                    "error unzipping " + destFilepath,
                                    destFilepath);
                            result = false;
                        }
                        // remove the zip file
                        if (!fileFactory.removeFile(destFilepath)) {
                            reportError(opcode, id,
                                    6506,
                                    "error removing " + destFilepath,
                                    destFilepath);
                        }
                    }
                }
            } else {
                result = fileFactory.renameFile(tempFilepath, destFilepath);
                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + tempFilepath
                        + " renamed to " + destFilepath);
                // Only plain files add to cacheSize; zipped items are never counted, so they
                // cannot trigger pruning.
                if (this.pruneOnDemand && this.maxSize > 0) {
                    long current = addCacheSize(fileFactory.getFileSize(destFilepath));
                    if (current > this.maxSize) {
                        // Pruning runs in the background, so this write returns before the cache
                        // is brought back under maxSize.
                        startPruning();
                    }
                }
            }

        } else {
            DebugLog.logEnhancedDataManagerError(LOG_PREFIX + "storeDataItem("
                    + id.toString() + ") error downloading to "
                    + tempFilepath);
            fileFactory.removeFile(tempFilepath); // best effort to cleanup

            result = false;
        }

        return result;
    }

    @Override
    public long getFileSizeByName(String datasetId) {
        String dir = datasetPath(datasetId);
        long result = calculateSize(dir);

        DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "getDatasetStorage("
                + datasetId + "): " + result + " bytes");

        return result;
    }

    @Override
    public void flush() {

        DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "deleteInconsistentStoredData(): "
                + "checking consistency of stored items in " + directory);

        // for each entry
        String[] entries = fileFactory.list(this.directory);
        // Only subdirectories with no operation known to the callback are removed; plain files in
        // the root are left alone.
        for (int i = 0; entries != null && i < entries.length; i++) {
            String path = this.directory + entries[i];

            if (fileFactory.isDirectory(path)) { // only directories are checked
                // cut right '/'
                if (entries[i].endsWith("/")) {
                    entries[i] = entries[i].substring(0, entries[i].length() - 1);
                }
                // is this entry is not referenced in the cache?
                DataItemIdentifier id = DataItemIdentifier.create(this.dataType, entries[i]);
                if (!this.callback.hasOperation(id)) {
                    // remove it

                    DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "deleting"
                            + " inconsistent subdirectory " + entries[i]);
                    fileFactory.deleteDir(path, null);
                }
            }
        }
    }

    @Override
    public byte[] readBytes(DataItemIdentifier id) {
        String filepath = itemFilePath(id);

        // ask the file factory
        byte[] buf = fileFactory.getFile(filepath);
        if (buf == null) {
            DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "getDataItem("
                    + id.toString() + "): no data on file");
        } else {
            DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "getDataItem("
                    + id.toString() + "): returning " + buf.length
                    + " bytes");
            // Reading refreshes the file's modification time so that recently used items are
            // pruned last.
            if (this.pruneOnDemand) {
                boolean touched = fileFactory.touchFile(filepath);
                DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "touchFile("
                        + filepath + "): " + (touched ? "SUCCESS" : "FAILURE"));
            }

        }

        return buf;
    }

    @Override
    public DataChannel openChannel(DataItemIdentifier id) {
        String filepath = itemFilePath(id);

        return new FileDataChannel(fileFactory, filepath);
    }

    /**
     * For flat types this is just the cache root, so the dataset id is ignored.
     */
    protected String datasetPath(String datasetId) {
        StringBuffer path = new StringBuffer();
        path.append(this.directory);
        if (usesSubdirectories()) {
            path.append(datasetId);
            path.append('/');
        }
        return path.toString();
    }

    protected boolean storesZipped() {
        return dataType == 2 || dataType == 3;
    }

    @Override
    public String getPath(DataItemIdentifier id) {
        return itemFilePath(id);
    }

    /**
     * Synchronized with clearPruneThread, so at most one prune thread runs; a request made while
     * one is running is dropped.
     */
    protected synchronized void startPruning() {
        if (this.pruneThread == null) {
            this.pruneThread = new PruneThread(this.maxSize);
            this.pruneThread.start();
        }
    }

    @Override
    public boolean isReady() {
        boolean result;
        long recommendedSpace;
        // With a size limit set, free space must exceed the whole maxSize; otherwise it only needs
        // to exceed minFreeSpace. Both comparisons are strict.
        if (this.maxSize > 0) {
            recommendedSpace = fileFactory.getDriverFreeSpace(this.directory);
            result = recommendedSpace > this.maxSize;
        } else {
            recommendedSpace = fileFactory.getDriverFreeSpace(this.directory);
            result = recommendedSpace > this.minFreeSpace;
        }

        if (result) {
            this.outOfSpace = false;
        } else {
            reportOutOfSpace();
            this.outOfSpace = true;
        }

        return result;
    }

    @Override
    public boolean exists(DataItemIdentifier id) {
        String filepath;
        // Zipped items count as present when their dataset directory exists, and are never
        // touched, since they are unpacked folders.
        if (storesZipped()) {
            // zipped items are unpacked into the dataset directory
            filepath = datasetPath(id.getDatasetId());
        } else {
            if (id.hasNoDataitemId()) {
                filepath = itemDirectory(id);
            } else {
                filepath = itemFilePath(id);
            }
        }

        boolean result = fileFactory.hasFile(filepath);

        // update access time if needed
        if (this.pruneOnDemand && result && !storesZipped()) {

            boolean touched = fileFactory.touchFile(filepath);

            DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "touchFile(" + filepath
                    + "): " + (touched ? "SUCCESS" : "FAILURE"));
        }

        DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "isDataItemAvailable("
                + id.toString() + "): " + (result ? "YES" : "NO"));

        return result;
    }

    @Override
    public long getTotalSize() {
        return calculateSize(this.directory);
    }

    protected String itemDirectory(DataItemIdentifier id) {
        StringBuffer filepath = new StringBuffer();

        // Zipped types live directly in the root because their unzip target is the root.
        if (usesSubdirectories() && !storesZipped()) {
            filepath.append(datasetPath(id.getDatasetId()));
        } else {
            filepath.append(this.directory);
        }

        return filepath.toString();
    }

    protected String itemFilePath(DataItemIdentifier id) {
        StringBuffer filepath = new StringBuffer(itemDirectory(id));

        filepath.append(callback.getPath(id));

        return filepath.toString();
    }

    @Override
    public void close() {
        // no-op
    }

    /**
     * Channel over one cache file; the path serves as both id and URL.
     */
    private static class FileDataChannel implements DataChannel {

        private IFileFactory factory;
        private String path;

        public FileDataChannel(IFileFactory fileFactory, String path) {

            if (fileFactory == null) {
                throw new IllegalArgumentException("FileFactory is null");
            }
            this.factory = fileFactory;
            this.path = path;
        }

        /**
         * Returns the unique identifier of the data accessed through this data
         * channel.
         * 
         * @return ID String.
         */
        @Override
        public String getID() {
            return this.path;
        }

        /**
         * Opens a stream of data from this data channel.
         * 
         * @return data after opening the channel
         */
        @Override
        public InputStream getInputStream() {
            InputStream is;

            // If the file cannot be opened the channel gives an empty stream instead of an error,
            // so callers see a missing file as zero bytes.
            try {
                is = factory.getFileInputStream(this.path);
            } catch (Exception e) {
                is = new ByteArrayInputStream(new byte[] {});
            }

            return is;
        }

        /**
         * Returns a URL used to open a stream of data from this data channel.
         * 
         * @return URL
         */
        @Override
        public String getURL() {

            return this.path;
        }
    }

    static class EncryptingInputStream extends FilterInputStream {
        private INBCrypter crypter;

        /**
         *
         * @param in InputStream containing data that needs to be encrypted.
         * @param crypter INBCrypter used to encrypt the data in <i>in</i> stream.
         */
        public EncryptingInputStream(InputStream in, INBCrypter crypter) {
            super(in);

            this.crypter = crypter;
        }

        /**
         * Reads up to <code>len</code> bytes of data from the input stream
         * into an array of bytes.
         *
         * @param b target byte array for the output.
         * @param off offset in the target buffer at which data has to be stored.
         * @param len number of bytes to read from the stream.
         * @return number of bytes read. In case of EOF, this method returns -1.
         * @throws IOException
         */
        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            // On the first call the whole source is read and encrypted at once, as the zipped
            // branch of writeStream does file by file; the encrypted bytes are then returned.
            if (crypter != null) {
                ByteArrayOutputStream plain = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf, 0, buf.length)) != -1) {
                    plain.write(buf, 0, n);
                }
                byte[] enc = crypter.encrypt(plain.toByteArray());
                in = new ByteArrayInputStream(enc != null ? enc : new byte[0]);
                crypter = null;
            }

            return super.read(b, off, len);
        }
    }

    /**
     * Deletes top-level files in the order given by SortKeyComparator until cacheSize is at or
     * below the target; subdirectories are never pruned.
     */
    class PruneThread extends Thread {
        // internal fields
        private long targetSize;

        // inner class
        class FileEntry {
            public String name;
            public long size;
            public long lastUpdate;

            private FileEntry(String n, long s, long l) {
                name = n;
                size = s;
                lastUpdate = l;
            }
        }

        public PruneThread(long max) {
            super("Prune Thread");
            this.targetSize = max;
        }

        @Override
        public void run() {

            DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "PruneThread: entering"
                    + " for " + directory + ", target usage is "
                    + this.targetSize + " bytes");

            // list files in the directory
            String[] entries = fileFactory.list(directory);

            // collect entries in an enumeration
            Vector entriesList = new Vector();
            for (int i = 0; entries != null && i < entries.length; i++) {
                try {
                    String fileName = directory + entries[i];
                    if (!fileFactory.isDirectory(fileName)) { // no subdirs
                        entriesList.addElement(new FileEntry(entries[i],
                                fileFactory.getFileSize(fileName),
                                fileFactory.lastUpdate(fileName)));
                    }
                } catch (Exception e) {
                    DebugLog.logEnhancedDataManagerError(e);
                }
            }

            // sort them
            HeapSort.sort(entriesList, new SortKeyComparator(this));
            Enumeration filesEnum = entriesList.elements();

            // delete until usage is ok
            long cachedSize = 0L;
            while (filesEnum.hasMoreElements()) {
                FileEntry entry = (FileEntry) filesEnum.nextElement();
                String fileName = directory + entry.name;
                if (fileFactory.removeFile(fileName)) {
                    DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX
                            + "PruneThread: deleted " + fileName);

                    // update cache size
                    cachedSize = DiskDataCache.this.addCacheSize(-entry.size);

                    if (cachedSize <= this.targetSize) {
                        break;
                    }
                } else {
                    DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "PruneThread: failed"
                            + " deleting " + fileName);
                }
            }

            DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "PruneThread: exiting"
                    + " for " + directory + ", updated usage is "
                    + cachedSize + " bytes");

            // Cleared only at the very end, so any startPruning call made while this runs is
            // ignored.
            DiskDataCache.this.clearPruneThread();
        }
    }

    /**
     * Runs directory and file deletion in the background, then reports completion for the
     * datasets, if there were any.
     */
    private class DeleteThread extends Thread {

        private String[] datasets = null;
        private Vector directories;
        private Vector files;

        public DeleteThread(Vector dirs) {
            super("Delete Thread");
            this.directories = dirs;
        }

        public DeleteThread(Vector dirs, String[] datasetIds) {
            this(dirs);
            this.datasets = datasetIds;
        }

        public DeleteThread(Vector dirs, String[] datasetIds, Vector otherFiles) {
            this(dirs, datasetIds);
            this.files = otherFiles;
        }

        @Override
        public void run() {

            DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "DeleteThread: entering");

            deleteDirectories(directories);
            deleteFiles(files);

            // callback status
            if (this.datasets != null && this.datasets.length > 0) {
                callback.removeFiles(this.datasets, DiskDataCache.this.dataType);
            }

            this.directories = null; // mark for gc
            this.files = null; // gc

            DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "DeleteThread: exiting");
        }
    }
}

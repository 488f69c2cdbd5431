/*
 * Stores each data item of a dataset by appending its bytes to one shared file per dataset and
 * recording the item's offset and size in a hash store named by the dataset id. writeStream
 * appends: it skips items that already have metadata, reuses the open file or opens the dataset's
 * file, copies the stream to its end, then saves the offset and length. Reads go through
 * readMetadata and openChannel, which yield a channel limited to that byte range of the file.
 * cacheFile is the single open handle; switching datasets, clearing, removing files, closing or a
 * write failure releases it.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.DataChannel;
import com.jalnetec.pal.store.File;
import com.jalnetec.pal.store.FileInputStream;
import com.jalnetec.pal.store.FileOutputStream;
import com.jalnetec.pal.store.IFileFactory;
import com.jalnetec.pal.store.NBFileOperationException;
import com.jalnetec.pal.store.NimStoreException;
import com.jalnetec.pal.utils.INBCrypter;
import com.jalnetec.util.FileUtilities;
import com.jalnetec.util.stream.LimitedInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConcatFileStore extends DiskDataCache {

    /**
     * The file of the dataset currently being written, tagged through setCustomData with that
     * dataset id; null when no file is open.
     */
    private File cacheFile;

    public ConcatFileStore(byte dsetType, String cachePath, FileOperationListener callback, int maxFilesSize,
            int cleanupBatchSize, boolean onDemandPrune, INBCrypter crypter) {

        // storesZipped reads state that the superclass constructor sets from dsetType, so the
        // check must come after super.
        super(dsetType, cachePath, callback, maxFilesSize, cleanupBatchSize, onDemandPrune, crypter);

        if (this.storesZipped()) {
            throw new IllegalArgumentException("Don't support provided data type (i.e. Zip compressed):" + dsetType);
        }

        if (onDemandPrune) {
            throw new IllegalArgumentException("Don't support on-demand data");
        }
    }

    /**
     * Opens the hash store holding the item metadata of a dataset.
     */
    private HashPersistentStore openHashStore(String datasetID, boolean create) throws NimStoreException {

        return HashPersistentStore.openHashStore(datasetID, create);
    }

    private void closeFile(File file) {

        // Accepts null, and only logs close failures, so callers can always drop their reference
        // afterwards.
        if (file != null) {
            String path = file.getAbsolutePath();
            try {
                file.close();
            } catch (NBFileOperationException e) {
                DebugLog.logEnhancedDataManagerError("Can't close file: " + path);
                DebugLog.logEnhancedDataManagerError(e);
            }
        }
    }

    /**
     * Acquires the dataset file at itemFilePath and creates the directories and file when absent.
     * Returns null if any step fails, after closing whatever was acquired.
     */
    private File tempItemPath(DataItemIdentifier id) {

        String fpath = itemFilePath(id);
        File file = null;
        try {
            file = fileFactory.acquireFile(fpath);

            if (!file.exists()) {
                // Create new directory and file
                file.mkdirs();
                file.create();
            }

            // writeStream later compares this tag with the incoming dataset id to decide whether
            // cacheFile can be reused.
            file.setCustomData(id.getDatasetId());

        } catch (NBFileOperationException e) {
            DebugLog.logEnhancedDataManagerError("Can't create file or directory: " + fpath);
            DebugLog.logEnhancedDataManagerError(e);
            this.closeFile(file);
            file = null;
        }

        return file;
    }

    private FileMetadata readMetadata(DataItemIdentifier id) {

        FileMetadata metadata = null;
        // Dataset-level identifiers have no item record, so null is returned for them, for a null
        // id and for a store failure.
        if (id != null && !id.hasNoDataitemId()) {
            try {
                HashPersistentStore store = this.openHashStore(id.getDatasetId(), false);
                metadata = FileMetadata.deserialize(store.get(id.getDataitemId()));
                store.closeStore();

            } catch (NimStoreException e) {
                DebugLog.logEnhancedDataManagerError("Cant' get File Metadata from Record store for " + id);
                DebugLog.logEnhancedDataManagerError(e);
                metadata = null;
            }
            DebugLog.logEnhancedDataManagerInfo("Got FileMetadata for " + id.getDataitemId() + ": " + metadata);
        }
        return metadata;
    }

    @Override
    public long getFileSize(DataItemIdentifier id) {

        long fsize = 0;

        // A dataset-level id measures the whole file by name; an item id uses its stored size, and
        // 0 when the item is absent or its metadata cannot be read.
        if (id.hasNoDataitemId()) {
            fsize = getFileSizeByName(id.getDatasetId());
        } else if (exists(id)) {
            FileMetadata md = readMetadata(id);
            if (md != null) {
                fsize = md.getSize();
            }

            DebugLog.logEnhancedDataManagerInfo("[DSH] getDataItemStorage(" + id.toString() + "): " + fsize + " bytes");
        }
        return fsize;
    }

    @Override
    public void clearAll() {
        // close concat file
        this.closeFile(cacheFile);
        // Reset before super.clearAll so that the next writeStream opens a fresh file instead of
        // using a closed handle.
        cacheFile = null;

        super.clearAll();
    }

    @Override
    public void removeFiles(String[] paths) {

        for (int n = 0; n < paths.length; n++) {
            // try to remove persist store
            try {
                // Each path string is used as the hash store name, which openHashStore keys by
                // dataset id; the open file is released on every pass whatever dataset it belongs
                // to.
                HashPersistentStore.deleteStore(paths[n]);
            } catch (NimStoreException e) {
                DebugLog.logEnhancedDataManagerError("Can't delete NimHashStore for " + paths[n]);
                DebugLog.logEnhancedDataManagerError(e);
            }
            // try to remove file cache

            closeFile(cacheFile);
            cacheFile = null;
        }
        // The superclass deletes files only after the stores are dropped and cacheFile is
        // released, so no handle held here stays open on a removed file.
        super.removeFiles(paths);
    }

    @Override
    public boolean writeStream(int connectionId, DataItemIdentifier id, InputStream instream) {

        // Check if item data already exists
        FileMetadata metadata = readMetadata(id);

        // The item is already stored: its full size is reported as progress and the call succeeds
        // without reading instream, so a repeated write of the same item does nothing.
        if (metadata != null) {
            callback.onProgress(connectionId, id, metadata.getSize());
            return true;
        }

        try {

            if (cacheFile != null) {
                String fileTag = (String) cacheFile.getCustomData();
                // The open file holds a single dataset; a different dataset id closes it so the
                // item goes into its own dataset's file.
                if (!id.getDatasetId().equals(fileTag)) {
                    // close file for old data set
                    DebugLog.logEnhancedDataManagerInfo("Close concat file for old dataset: " + fileTag);
                    closeFile(cacheFile);
                    cacheFile = null;
                }
            }

            FileOutputStream fos = null;
            long offset = 0;

            if (cacheFile == null) { // Create new file
                DebugLog.logEnhancedDataManagerInfo("Open concat file for new dataset: " + id.getDatasetId());
                cacheFile = tempItemPath(id);
                if (cacheFile != null) { // File Path created, create stream
                    // A freshly opened file may already hold earlier items, so writing starts at
                    // its current size; e.g. a 500-byte file gives the new item offset 500.
                    offset = cacheFile.fileSize();
                    fos = cacheFile.openFileOutputStream();
                    try {
                        fos.setPosition(offset);
                    } catch (IOException e) {
                        throw new NBFileOperationException(NBFileOperationException.FSYS_WRITE_ERROR,
                                "Can't set position for File Output stream", e);
                    }
                } else {
                    return false;
                }
            } else {
                // Create OutputStream and adjust offset
                fos = cacheFile.openFileOutputStream();
                try {
                    // When the file is reused, the new stream's reported position becomes the
                    // item's offset.
                    offset = fos.getPosition();
                } catch (IOException e) {
                    throw new NBFileOperationException(NBFileOperationException.FSYS_WRITE_ERROR,
                            "Can't get position from File Output stream", e);
                }
            }

            DebugLog.logEnhancedDataManagerInfo(">>>>>>> " + id.getDataitemId() + ": offset=" + offset);

            FileMetadata itemMetadata = null;

            try {
                callback.onProgress(connectionId, id, 0);
                // The copied length is narrowed to int to match the int size field of
                // FileMetadata.
                int fileSize = (int) FileUtilities.streamToFile(instream, fos);
                callback.onProgress(connectionId, id, fileSize);
                // The record is written only after the copy completes, so metadata is created only
                // for fully copied bytes.
                HashPersistentStore store = openHashStore(id.getDatasetId(), true);
                itemMetadata = new FileMetadata(offset, fileSize);
                store.put(id.getDataitemId(), itemMetadata.serialize());
                store.closeStore();

                DebugLog.logEnhancedDataManagerInfo("[DSH] storeDataItem(" + id.toString() + ") saved to "
                        + cacheFile.getAbsolutePath() + "; fileSize=" + fileSize);

                return true;

            } catch (NBFileOperationException noe) {
                try {
                    // Rolls the file back to the item's start so a failed copy leaves no partial
                    // bytes in front of later items, then rethrows to the outer handler.
                    cacheFile.truncate(offset);
                } catch (NBFileOperationException e) {
                    DebugLog.logEnhancedDataManagerError("Can't truncate file to existed size");
                    DebugLog.logEnhancedDataManagerError(e);
                }
                throw noe;
            } catch (NimStoreException e) {
                try {
                    // A failed metadata write also rolls back the appended bytes, because
                    // openChannel can only reach an item through its record; the error is
                    // rewrapped as a file write error.
                    cacheFile.truncate(offset);
                } catch (NBFileOperationException noe) {
                    DebugLog.logEnhancedDataManagerError("Can't truncate file to existed size");
                    DebugLog.logEnhancedDataManagerError(noe);
                }
                throw new NBFileOperationException(NBFileOperationException.FSYS_WRITE_ERROR,
                        "Can't persist file metadata information into Nim Store", e);
            }

        } catch (NBFileOperationException e) {
            // Any file error drops the open handle, so the next write reopens the file and takes
            // its offset from the file size; the error goes to the callback and the method returns
            // false.
            DebugLog.logEnhancedDataManagerError("[DSH] storeDataItem(" + id.toString() + ") error downloading to "
                    + cacheFile.getAbsolutePath());
            this.closeFile(cacheFile);
            cacheFile = null;

            callback.onError(connectionId, id, new NBException(NBException.translateFileOperationErrorCode(e.getErrorCode()), e.getMessage(), e));
        }
        return false;
    }

    @Override
    public byte[] readBytes(DataItemIdentifier datasetID) {

        byte[] bytes = null;

        // dc is a range channel for a known item, or an EmptyDataChannel when the item has no
        // metadata.
        DataChannel dc = openChannel(datasetID);
        if (dc != null) {

            InputStream is = null;

            ByteArrayOutputStream baos = null;
            try {
                is = dc.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int read = 0;
                // Copies in 1 KB chunks until end of stream; for a range channel the limited
                // stream stops after the item's size, so neighbouring items in the shared file are
                // not read.
                while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                    baos.write(buffer, 0, read);
                }

                baos.flush();

                bytes = baos.toByteArray();

            } catch (IOException e) {

                // On a read error bytes stays null, so null is returned.
                DebugLog.logEnhancedDataManagerError(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        if (bytes == null) {
            DebugLog.logEnhancedDataManagerInfo("[DSH] getDataItem(" + datasetID.toString() + "): no data on file");
        } else {
            DebugLog.logEnhancedDataManagerInfo("[DSH] getDataItem(" + datasetID.toString() + "): returning " + bytes.length
                    + " bytes");
        }
        return bytes;
    }

    @Override
    public DataChannel openChannel(DataItemIdentifier id) {

        DataChannel result;
        FileMetadata itemMetadata = readMetadata(id);
        if (itemMetadata != null) {

            // The path names the dataset's shared file, so the channel needs the offset and size
            // to isolate one item.
            String path = itemFilePath(id);
            result = new FileRangeChannel(fileFactory, path, id.getDataitemId(), itemMetadata.getOffset(),
                    itemMetadata.getSize());

        } else {
            result = new EmptyDataChannel(this, id);
        }

        return result;
    }

    @Override
    public boolean exists(DataItemIdentifier id) {

        String fpath = itemFilePath(id);

        boolean result = false;
        FileMetadata itemMetadata = readMetadata(id);
        // A dataset-level id only needs the file to exist; an item id also needs its metadata
        // record.
        if (id.hasNoDataitemId() || itemMetadata != null) {
            result = fileFactory.hasFile(fpath);
        }

        DebugLog.logEnhancedDataManagerInfo("[DSH] isDataItemAvailable(" + id.toString() + "): " + (result ? "YES" : "NO"));

        return result;

    }

    @Override
    protected String itemFilePath(DataItemIdentifier id) {
        // Item directory plus the callback's name for the dataset-only identifier, so every item
        // of a dataset maps to the same file.
        return new StringBuffer(itemDirectory(id))
                .append(callback.getPath(DataItemIdentifier.create(id.getType(), id.getDatasetId()))).toString();
    }

    @Override
    public void close() {
        this.closeFile(cacheFile);
        cacheFile = null;
    }

    /**
     * Read-only view of one item as the byte range from offset to offset+length of the shared
     * file; each getInputStream call opens a new stream.
     */
    private static class FileRangeChannel implements DataChannel {

        private long offset;
        private long length;
        private String path;
        private IFileFactory fileFactory;
        private String id;

        public FileRangeChannel(IFileFactory fileFactory, String path, String id, long offset, long length) {
            if (fileFactory == null) {
                throw new IllegalArgumentException("FileFactory is null");
            }
            this.fileFactory = fileFactory;
            this.path = path;
            this.offset = offset;
            this.length = length;
            this.id = id;
        }

        @Override
        public String getID() {

            return this.id;
        }

        @Override
        public InputStream getInputStream() {

            InputStream is;
            FileInputStream fis = null;
            try {
                fis = fileFactory.getFileInputStream(this.path);
                // Seeks to the item start and caps reads at its length; e.g. offset 500 and length
                // 200 reads bytes 500 to 699.
                fis.setPosition(offset);

                is = new LimitedInputStream(fis, length);

            } catch (Exception ioe) {
                // Any failure, such as a missing file or a failed seek, yields an empty stream
                // instead of an exception, so readers just see zero bytes.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ioe1) {
                        ioe1.printStackTrace();
                    }
                }
                is = new ByteArrayInputStream(new byte[0]);
            }

            return is;
        }

        @Override
        public String getURL() {
            return id;
        }

    }

    /**
     * Location of one item in the shared file, persisted as 12 bytes: an 8-byte big-endian offset
     * followed by a 4-byte size.
     */
    private static class FileMetadata {

        private final long offset;
        private final int size;

        public FileMetadata(long offset, int size) {
            this.offset = offset;
            this.size = size;
        }

        public static FileMetadata deserialize(byte[] bytes) {

            FileMetadata result = null;

            // Null input gives null; input shorter than 12 bytes ends in an IOException and also
            // gives null, while extra trailing bytes are ignored.
            if (bytes != null) {

                ByteArrayInputStream bais = null;
                DataInputStream dis = null;
                try {

                    bais = new ByteArrayInputStream(bytes);
                    dis = new DataInputStream(bais);
                    result = new FileMetadata(dis.readLong(), dis.readInt());

                } catch (IOException ex) {
                    DebugLog.logEnhancedDataManagerError("Can't deserialize FileMetedata");
                    DebugLog.logEnhancedDataManagerError(ex);
                } finally {
                    if (bais != null) {
                        try {
                            bais.close();
                        } catch (IOException e) {
                            DebugLog.logEnhancedDataManagerError("Can't close stream for FileMatadata deserialize. Ignore it.");
                        }
                    }
                    if (dis != null) {
                        try {
                            dis.close();
                        } catch (IOException e) {
                            DebugLog.logEnhancedDataManagerError("Can't close stream for FileMatadata deserialize. Ignore it.");
                        }
                    }
                }
            }

            return result;
        }

        public byte[] serialize() {

            // Stays null only if writing to the in-memory stream fails.
            byte[] bytes = null;

            DataOutputStream dos = null;

            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                dos = new DataOutputStream(out);
                dos.writeLong(offset);
                dos.writeInt(size);

                dos.flush();

                bytes = out.toByteArray();

            } catch (IOException ex) {
                DebugLog.logEnhancedDataManagerError("Can't serialize FileMetedata");
                DebugLog.logEnhancedDataManagerError(ex);
            } finally {
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (IOException e) {
                        DebugLog.logEnhancedDataManagerError("Can't close stream for FileMatadata deserialize. Ignore it.");
                    }
                }
            }
            return bytes;
        }

        public long getOffset() {

            return offset;
        }

        public int getSize() {

            return size;
        }

        @Override
        public String toString() {

            return "offset=" + offset + "; size=" + size;
        }
    }
}

package sdk;

import com.jalnetec.nb.data.DataChannel;

import java.io.InputStream;

/**
 * extend it if you want to support your own storage system
 */
public abstract class StorageBackend {

    /**
     * Subclasses supply the whole storage system; items are addressed by DataItemIdentifier, files
     * by plain name.
     */
    public abstract byte[] readBytes(DataItemIdentifier id);

    /**
     * @param id identifies the persistent data
     */
    public abstract long getFileSize(DataItemIdentifier id);

    /**
     * Clears all data.
     */
    public abstract void clearAll();

    /**
     * brings data/metadata closer to a consistent state
     * data will also be stored in a consistent state if storage is
     * successfully closed
     */
    public abstract void flush();

    /**
     * Returns a fully qualified path to the item if it is stored locally
     */
    public abstract String getPath(DataItemIdentifier id);

    /**
     * Return amount of storage spaces on device.
     */
    public abstract long getTotalSize();

    public abstract boolean isReady();

    /**
     * Overwrite the data associated with id.
     */
    public abstract boolean writeStream(int type, DataItemIdentifier id, InputStream input);

    /**
     * Deletes persistent data
     *
     * @param ids identify the persistent data
     */
    public abstract void removeEntries(DataItemIdentifier[] ids);

    public abstract boolean exists(DataItemIdentifier id);

    public abstract long getFileSizeByName(String fileName);

    public abstract void removeFile(String fileName);

    /**
     * Takes name fragments rather than full file names, as the parameter name suggests.
     */
    public abstract void removeFiles(String[] containedPart);

    public abstract void close();

    public abstract DataChannel openChannel(DataItemIdentifier id);
}

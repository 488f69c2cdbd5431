/*
 * Serves a named fileset as plain files and as parsed config trees. The data is persisted in a
 * NimStore record store, and when a manifest is present it can also come from a local directory
 * described by that manifest. The constructor first loads the manifest info, and then
 * `FilesetState` rebuilds the header list and timestamp from the store's last record, reconciling
 * them with the manifest. A file read checks the preloaded table first, then finds the header by
 * name, then checks a one-entry byte cache, and finally reads the bytes from a local path or a
 * store record and slices them by offset and length. Config trees are parsed by `SyncReplyReader`
 * and kept in `configCache`. `updateFromConfig` wipes the store and rewrites it, with the state
 * record appended last.
 */
package sdk;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.Fileset;
import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.debug.Debug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.pal.store.NimStoreException;
import com.jalnetec.util.StringUtil;
import com.jalnetec.util.stream.StreamException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class StoreFileset
        implements Fileset
{

    public StoreFileset(FilesetProperty filesetproperty, ConfigStore filesettemplate)
    {
        filesetName = filesetproperty.getName();
        storeName = filesetproperty.getStoreName();

        property = filesetproperty;
        unpackContext = filesettemplate;

        // `loadRawInfo` must run before `FilesetState` is built, because `loadState` reads
        // `rawInfo` through `hasRaw` and `getRawTimestamp`.
        loadRawInfo();

        state = new FilesetState();

        configCache = new Hashtable();

        // Publishes the loaded or reset update flag to the property, so callers can see whether a
        // download is needed.
        property.setUpdateRequired(state.updateRequired);
    }

    /**
     * Parses with the shared template context. Stream errors and unpack errors both become a
     * `FilesetException` whose message carries the cause's text.
     */
    private DataNode parseConfig(byte data[])
            throws FilesetException
    {
        try
        {
            return SyncReplyReader.parse(unpackContext, data);
        }
        catch (StreamException streamexception)
        {
            throw new FilesetException((new StringBuilder()).append("TPS stream error: ").append(streamexception).toString());
        }
        catch (ConfigException2 configexception)
        {
            throw new FilesetException((new StringBuilder()).append("TPS unpack error: ").append(configexception).toString());
        }
    }

    /**
     * The template library is decoded from the given bytes on every call; nothing here caches it.
     */
    private DataNode parseConfigWithLib(byte data[], byte library[])
            throws FilesetException
    {
        try
        {
            return SyncReplyReader.parse(
                    TemplateLibraryReader.readTemplateLibrary(new ByteArrayInputStream(library))
                    , data
            );
        }
        catch (StreamException streamexception)
        {
            throw new FilesetException((new StringBuilder()).append("TPS stream error: ").append(streamexception).toString());
        }
        catch (ConfigException2 configexception)
        {
            throw new FilesetException((new StringBuilder()).append("TPS unpack error: ").append(configexception).toString());
        }
    }

    private NimStoreManager openStore(boolean create)
            throws NimStoreException
    {
        return NimStoreManager.openStore(
                storeName
                , create
        );
    }

    /**
     * The name comparison ignores case, and the first matching header wins. When nothing matches,
     * the exception message is the requested name.
     */
    private synchronized SerializedRecord findFileHeader(String name)
            throws FilesetException
    {
        checkReady();
        for (int i = 0; i < state.headers.size(); i++)
        {
            SerializedRecord serializedrecord = (SerializedRecord) state.headers.elementAt(i);
            if (name.equalsIgnoreCase(serializedrecord.label))
            {
                return serializedrecord;
            }
        }

        throw new FilesetException(name);
    }

    private synchronized void updateFromConfig(DataNode datanode)
            throws FilesetException
    {
        // Deleting the store and clearing every cache first keeps stale headers or bytes from
        // surviving the rewrite.
        resetFileset();

        // The new timestamp is read from the "ts" attribute of the incoming tree.
        state.timestamp = LittleEndianLongs.readLong(
                datanode
                , "ts"
        );
        state.updateRequired = false;

        if (rawInfo != null)
        {
            // Marking the manifest data as unloaded sends later reads to store records instead of
            // local files.
            rawInfo.setLoaded(false);
        }

        try
        {
            NimStoreManager nimstoremanager = openStore(true);
            try
            {
                // The writer object is created only for what its constructor does; it is given
                // this fileset and the store it writes into.
                new TpsFileWriter(nimstoremanager, datanode, this);
                // The state is appended after the writer's records, so it lands in the last
                // record. That is where `syncWithRaw` reads it back from.
                state.saveStateTo(nimstoremanager);
                property.setUpdateRequired(state.updateRequired);
            }
            finally
            {
                nimstoremanager.closeStore();

            }
        }
        catch (NimStoreException nimstoreexception)
        {
            throw new FilesetException(
                    nimstoreexception.getMessage()
            );
        }
    }

    private byte[] readFileData(SerializedRecord fileHeader)
            throws FilesetException
    {
        if (fileHeader == null)
            throw new IllegalArgumentException(
                    "invalid fileHeader : null"
            );

        byte newBuffer[];
        // The one-entry byte cache is keyed by record number, and 0 marks it as empty. A request
        // for another record drops the cache; a request for the cached record returns the bytes
        // without touching the store.
        if (fileHeader.recordNumber != cachedFileIndex)
        {
            cachedFileIndex = 0;
            cachedData = null;
        }
        else if (cachedData != null)
        {
            return cachedData;
        }

        try
        {
            // The store is opened lazily, without create, and stays open between reads. Under
            // `LITENAV` it is closed again after each read.
            if (nimStore == null)
                nimStore = openNimStore();

            try
            {
                newBuffer = readRawFile(fileHeader);

            }
            finally
            {
                if (BuildConfig.LITENAV)
                {
                    nimStore.closeStore();
                    nimStore = null;
                }
            }
        }
        catch (NimStoreException nimstoreexception)
        {
            if (BuildConfig.DEBUG)
                Debug.log(
                        nimstoreexception
                        , Debug.DEBUG_SOURCE_FILESET
                        , Debug.DEBUG_LEVEL_ERROR
                );

            throw new FilesetException(
                    nimstoreexception.getMessage()
            );
        }

        // The bytes are kept only when the property enables caching; otherwise every read goes
        // back to the store.
        if (property.isCachingEnabled())
        {
            cachedFileIndex = fileHeader.recordNumber;
            cachedData = newBuffer;
        }
        return newBuffer;
    }

    private String buildLocalPath(String uri)
    {
        // Yields null if either part is missing or the base is empty. With base B, fileset F and
        // uri U, it yields "B/F/U".
        return uri != null && localFilesetUri != null && !localFilesetUri.equals("") ?
                (new StringBuilder()).append(localFilesetUri).append("/").append(filesetName).append("/").append(
                        uri
                ).toString() : null;
    }

    private byte[] readRawFile(SerializedRecord fileHeader)
    {
        if (fileHeader == null) throw new IllegalArgumentException(
                "invalid file header : null"
        );

        byte data[];

        // When the manifest data is loaded, files come from local paths. The lookup here is by
        // exact label, which is stricter than the case-insensitive `findFileHeader`.
        if (rawInfo != null && rawInfo.isLoaded())
        {
            Integer index = (Integer) rawInfo.indexByName.get(fileHeader.label);
            if (index == null) throw new IllegalArgumentException(
                    "invalid file header : name not found"
            );

            int i = index;
            // If the index is out of range or no path can be built, the result is null. `readFile`
            // then turns that into a null result.
            if (i >= 0 && i < rawInfo.fileCount)
            {
                String filePath = buildLocalPath(rawInfo.filePaths[i]);
                if (filePath != null) return NimStoreManager.getFileBytes(
                        filePath
                );
            }
            data = null;
        }
        else
        {
            // The store path needs `nimStore` to be opened first; `readFileData` does that.
            if (nimStore == null) throw new IllegalArgumentException(
                    "invalid nim store : null"
            );
            // The header's record number selects which record is fetched.
            data = nimStore.getRecord(fileHeader.recordNumber);
        }
        return data;
    }

    private static void initLocalUri()
    {
        try
        {
            // The URI is registered before it is validated. The check below then treats a null or
            // empty value, or one without ':', as unusable.
            NimStoreManager.addCustomUri(
                    localFilesetUri
            );
            if (localFilesetUri == null || localFilesetUri.equals("") || localFilesetUri.indexOf(":") == -1)
            {
                Debug.log(
                        (new StringBuilder()).append(
                                "invalid localFilesetURI : "
                        ).append(
                                localFilesetUri
                        ).toString()
                        , Debug.DEBUG_SOURCE_FILESET
                        , Debug.DEBUG_LEVEL_WARNING
                );
                // An empty URI disables every local-file path: `loadRawInfo` returns early and
                // `buildLocalPath` returns null.
                localFilesetUri = "";
            }
        }
        catch (Exception exception)
        {
            localFilesetUri = "";
            if (BuildConfig.DEBUG)
                Debug.log(
                        exception.getMessage()
                        , Debug.DEBUG_SOURCE_FILESET
                        , Debug.DEBUG_LEVEL_WARNING
                );
        }
    }

    /**
     * Manifest info is shared across instances through a static table keyed by fileset name, so
     * each manifest is read once per process. The table lock keeps two instances from parsing the
     * same fileset at the same time.
     */
    private void loadRawInfo()
    {
        if (localFilesetUri == null || localFilesetUri.equals(""))
        {
            return;
        }
        synchronized (rawFilesetCache)
        {
            FileSetInfo fileSetInfo = (FileSetInfo) rawFilesetCache.get(filesetName);
            if (fileSetInfo != null)
            {
                rawInfo = fileSetInfo;
            }
            else
            {
                try
                {
                    if (BuildConfig.DEBUG)
                    {
                        Debug.log(
                                (new StringBuilder()).append(
                                        "initRawFilesetInfo : "
                                ).append(
                                        filesetName
                                ).toString()
                                , Debug.DEBUG_SOURCE_FILESET
                                , Debug.DEBUG_LEVEL_INFORMATION
                        );
                    }
                    // The manifest path is "B/F/fileset.manifest", where B is the local URI and F
                    // is the fileset name.
                    rawInfo = FileSetInfo.parse(
                            NimStoreManager.getFileLines(
                                    (new StringBuilder()).append(
                                            localFilesetUri
                                    ).append(
                                            "/"
                                    ).append(
                                            filesetName
                                    ).append(
                                            "/"
                                    ).append(
                                            MANIFEST_FILE
                                    ).toString()
                            )
                    );
                    rawFilesetCache.put(
                            filesetName
                            , rawInfo
                    );
                }
                catch (Exception exception)
                {
                    // If parsing fails, `rawInfo` stays null and nothing is cached, so the next
                    // instance tries again.
                    if (BuildConfig.DEBUG)
                        Debug.log(exception.getMessage(), Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_ERROR);
                }
            }
        }
    }

    private synchronized boolean isReady()
    {
        // This always returns true, so `checkReady` never throws.
        return true;
    }

    private NimStoreManager openNimStore()
            throws NimStoreException
    {
        return openStore(
                false
        );
    }

    private void checkReady()
    {
        if (!isReady())
            throw new IllegalStateException(
            "ready fileset required"
    );
    }

    private synchronized void resetFileset()
            throws FilesetException
    {
        try
        {
            // Errors while closing are ignored, and the field is cleared either way, so `delete`
            // can remove the store.
            if (nimStore != null)
                nimStore.closeStore();
            nimStore = null;
        }
        catch (NimStoreException _ex) { }
        delete();
        state.resetState();

        configCache.clear();

        if (preloadedFiles != null)
            preloadedFiles.clear();
        // Record number 0 means no file is held in the one-entry cache.
        cachedFileIndex = 0;
        cachedData = null;
    }

    private String getLocalBasePath()
    {
        if (localBasePath == null)
            localBasePath = (new StringBuilder()).append(
                    localFilesetUri
            ).append(
                    "/"
            ).append(
                    filesetName
            ).toString();
        return localBasePath;
    }

    /**
     * The manifest's `totalSize` serves as its timestamp, and 0 means there is no manifest.
     * `loadState` copies this value into `rawTimestamp`, and `syncWithRaw` compares that with the
     * stored timestamp.
     */
    private long getRawTimestamp()
    {
        return rawInfo == null ? 0L : rawInfo.totalSize;
    }

    public long getTimestamp()
    {
        return state.timestamp;
    }

    public DataNode getConfig(String name, boolean cache)
            throws FilesetException
    {
        DataNode datanode;
        // A cached tree is returned as it is; only freshly parsed trees get `releaseResources`
        // called on them.
        if (configCache.containsKey(name))
        {
            datanode = (DataNode) configCache.get(name);
        }
        else
        {
            datanode = parseConfig(
                    readFile(name)
            );

            // The tree is cached only when the caller asks for it and `LITENAV` is off.
            if (!BuildConfig.LITENAV && cache)
                configCache.put(name, datanode);
            datanode.releaseResources();
        }
        return datanode;
    }

    public void updateConfig(DataNode datanode)
    {
        try
        {
            // Every failure, including store errors, is swallowed here and logged only in debug
            // builds.
            updateFromConfig(datanode);
        }
        catch (Exception exception)
        {
            if (BuildConfig.DEBUG)
                Debug.log(
                        exception
                        , Debug.DEBUG_SOURCE_FILESET
                        , Debug.DEBUG_LEVEL_ERROR
                );
        }
    }

    /**
     * Headers are appended in order. `findFileHeader` returns the first match, so an earlier entry
     * shadows any later one with the same name.
     */
    void addFileHeader(SerializedRecord serializedrecord)
    {
        state.headers.addElement(serializedrecord);
    }

    public synchronized byte[] readFile(String name)
    {
        byte data[];
        try
        {
            // A preloaded file, looked up by exact name, skips the header search and the store
            // completely.
            if (preloadedFiles != null)
            {
                data = (byte[]) preloadedFiles.get(name);
                if (data != null)
                    return data;
            }
            SerializedRecord serializedrecord = findFileHeader(name);
            data = readFileData(serializedrecord);
            // A header can describe part of a record. For example, offset 10 and length 4 over a
            // 20-byte record copy bytes 10 to 13.
            if (serializedrecord.offset != 0 || serializedrecord.length != data.length)
            {
                byte slice[] = new byte[serializedrecord.length];
                System.arraycopy(data, serializedrecord.offset, slice, 0, serializedrecord.length);
                data = slice;
            }
        }
        catch (Exception exception)
        {
            if (BuildConfig.DEBUG)
                Debug.log(
                        exception.getMessage()
                        , Debug.DEBUG_SOURCE_FILESET
                        , Debug.DEBUG_LEVEL_ERROR
                );
            // Any failure gives null: an unknown name, a store error, or a null read reaching
            // `data.length`.
            data = null;
        }
        return data;
    }

    public boolean isValid()
    {
        return state.valid;
    }

    @Override
    public synchronized void buildCache()
    {
        checkReady();
        // A new table is filled first and then swapped in. A file whose read returns null is left
        // out, so `readFile` falls back to the normal path for it.
        Hashtable hashtable = new Hashtable();
        Enumeration enumeration = state.headers.elements();
        while (enumeration.hasMoreElements())
        {
            SerializedRecord serializedrecord = (SerializedRecord) enumeration.nextElement();
            byte data[] = readFile(serializedrecord.label);

            if (data != null)
                hashtable.put(serializedrecord.label, data);
        }
        preloadedFiles = hashtable;
        // The one-entry cache is dropped because the preloaded table now holds every readable
        // file.
        cachedData = null;
        cachedFileIndex = 0;
    }

    public String getFilesetName()
    {
        return filesetName;
    }

    @Override
    public void clearCache()
    {
        // This does not touch the headers or the persisted state; it drops only memory caches and
        // the open store.
        if (configCache != null)
            configCache.clear();

        if (preloadedFiles != null)
            preloadedFiles.clear();
        if (nimStore != null)
        {
            nimStore.closeStore();
            nimStore = null;
        }
        cachedData = null;
        cachedFileIndex = 0;
    }

    @Override
    public void delete()
    {
        try
        {
            if (nimStore != null)
                nimStore.closeStore();
        }
        catch (Exception _ex) { }

        try
        {
            // Errors while closing or deleting are ignored. After this the fileset reports that it
            // needs an update and is no longer valid.
            NimStoreManager.deleteStore(
                    storeName
            );
        }
        catch (Exception _ex) { }

        state.updateRequired = true;
        state.valid = false;

        if (property != null)
        {
            property.setUpdateRequired(state.updateRequired);
        }
    }

    @Override
    public ConfigElement getConfigData(String name)
            throws FilesetException
    {
        DataNode datanode;
        try
        {
            if (configCache.containsKey(name))
            {
                datanode = (DataNode) configCache.get(name);
            }
            else
            {
                byte data[] = null;
                // When the property carries inline data, that data serves as both the config data
                // and the template library.
                if (property.getData() != null)
                {
                    data = property.getData();
                }
                else
                {
                    data = readFile(name);
                }

                // The library name is the last '/' segment of the property name plus ".tpslib".
                // For example, "maps/base" gives "base.tpslib".
                String strSxTemp[] = StringUtil.split(property.getName(), "/".charAt(0), true);

                byte library[] = null;
                if (property.getData() != null)
                {
                    library = property.getData();
                }
                else
                {
                    library = readFile((new StringBuilder()).append(strSxTemp[strSxTemp.length - 1]).append(".tpslib").toString());
                }
                // When no library file can be read, parsing falls back to the shared template
                // context.
                if (library != null)
                {
                    datanode = parseConfigWithLib(
                            data
                            , library
                    );
                }
                else
                {
                    datanode = parseConfig(
                            data
                    );
                }
            }
            // Unlike `getConfig`, this puts the tree into the cache even when it came from the
            // cache, and it checks the property's caching flag rather than an argument.
            if (!BuildConfig.LITENAV && property.isCachingEnabled())
            {
                configCache.put(name, datanode);
            }
            // When the property has no encoding, the value of `getStoragePath` is passed in its
            // place.
            String encoding = property.getEncoding() != null ? property.getEncoding() : NBInternal.getInstance().getStoragePath();
            return new XmlConfigElement(datanode, encoding);
        }
        catch (Exception exception)
        {
            // Every failure, whether from reading, parsing or building the element, is reported
            // with this one message, and the original cause is lost.
            throw new FilesetException(
                    "Not a config fileset"
            );
        }
    }

    @Override
    public int getFileCount()
    {
        return state.headers.size();
    }

    @Override
    public byte[] getFileData(String name)
    {
        return readFile(name);
    }

    @Override
    public String getFileName(int i)
            throws IndexOutOfBoundsException
    {
        // An out-of-range index makes `Vector.elementAt` throw `ArrayIndexOutOfBoundsException`.
        return ((SerializedRecord) state.headers.elementAt(i)).label;
    }

    @Override
    public FilesetProperty getProperty()
    {
        return property;
    }

    @Override
    public void setUpdateRequired(boolean updateRequired)
    {
        state.updateRequired = updateRequired;
        try
        {
            // The flag is saved by overwriting the store's last record. A failed save is only
            // logged, so the in-memory flag can differ from the stored one.
            state.saveState();
        }
        catch (FilesetException e)
        {
            Debug.log(
                    "Fileset Save Exception "
                            + e.getMessage(), Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_WARNING
            );
        }
    }

    private static final String MANIFEST_FILE = "fileset.manifest";
    private static final String PATH_SEPARATOR = "/";
    /**
     * Static initializers run in text order, so this value is set before the static block below
     * checks it.
     */
    private static String localFilesetUri = NBInternal.getInstance().getClientConfig().getProperty(
            40
    );
    /**
     * Shared by every instance and keyed by fileset name; access is guarded by locking the table
     * itself.
     */
    private static Hashtable rawFilesetCache = new Hashtable();
    private String filesetName;
    private String storeName;
    private String localBasePath;
    /**
     * Set by `syncWithRaw` and read by `loadState` to decide whether to rebuild the store from the
     * manifest.
     */
    private boolean rawUpdateRequired;
    private FileSetInfo rawInfo;
    private FilesetState state;
    private NimStoreManager nimStore;
    private Hashtable preloadedFiles;
    private Hashtable configCache;
    /**
     * The record number held in `cachedData`, where 0 means nothing is cached.
     */
    private int cachedFileIndex;
    private byte cachedData[];
    private FilesetProperty property;
    private ConfigStore unpackContext;

    static
    {
        initLocalUri();
    }

    /**
     * Holds the persisted header list and timestamp, loads them when constructed, and writes them
     * back. The record layout is the update flag, the timestamp, a header count and then each
     * header, and `readState` and `serializeState` must keep matching it.
     */
    class FilesetState
    {

        FilesetState()
        {
            // Resetting first gives an empty header list and a timestamp of -1, so a failed load
            // leaves a consistent state behind.
            resetState();
            loadState();
        }

        private void readState(DataInputStream datainputstream)
                throws IOException
        {
            updateRequired = datainputstream.readBoolean();
            timestamp = datainputstream.readLong();
            int count = datainputstream.readInt();
            // Headers are appended to the current list; the constructor's reset is what makes that
            // list start out empty.
            for (int j = 0; j < count; j++)
                headers.addElement(
                        new SerializedRecord(
                                datainputstream
                        )
                );
        }

        private void writeState(NimStoreManager nimstoremanager, boolean overwrite)
                throws NimStoreException, FilesetException
        {
            byte data[];
            try
            {
                data = serializeState();
            }
            catch (IOException ioexception)
            {
                throw new FilesetException(
                        ioexception.getMessage()
                );
            }
            // With overwrite set and a non-empty store, the last record is replaced. Otherwise a
            // new record is appended, and it becomes the last one.
            if (overwrite && nimstoremanager.getRecordCount() > 0)
            {
                nimstoremanager.setRecord(
                        nimstoremanager.getRecordCount()
                        , data
                        , 0
                        , data.length
                );
            }
            else
            {
                nimstoremanager.addRecord(
                        data
                        , 0
                        , data.length
                );
            }
            // Any successful write marks the fileset valid.
            valid = true;
        }

        private void setRawUpdated(boolean loaded, boolean updated)
        {
            // The first flag records whether the local files are in use; the second asks
            // `loadState` to rebuild the store.
            rawUpdateRequired = updated;
            if (rawInfo != null)
                rawInfo.setLoaded(
                        loaded
                );
        }

        private void readRecord(byte record[])
                throws IOException
        {
            if (record != null && record.length > 0)
            {
                DataInputStream datainputstream = new DataInputStream(
                        new ByteArrayInputStream(
                                record
                        )
                );
                try
                {
                    readState(datainputstream);
                }
                finally
                {
                    datainputstream.close();
                }
                return;
            }
            else
            {
                // A missing or empty record is treated as a store failure, and `loadState` resets
                // the state when it sees one.
                throw new NimStoreException(
                        "error while reading record"
                );
            }
        }

        private void loadState()
        {
            try
            {
                // Opens the store without create, so a missing store fails here and is handled by
                // the reset below.
                NimStoreManager nimstoremanager = openNimStore();
                try
                {
                    rawTimestamp = getRawTimestamp();
                    rawUpdateRequired = false;
                    syncWithRaw(nimstoremanager);
                    headers.trimToSize();
                    // A timestamp of -1 means nothing was loaded, which makes the fileset invalid.
                    valid = timestamp != -1L;
                }
                finally
                {
                    nimstoremanager.closeStore();
                }

                // A rebuild closes any open store, deletes it, and fills a new store with one
                // state record built from the manifest.
                if (rawUpdateRequired)
                {
                    if (nimStore != null)
                    {
                        nimStore.closeStore();
                    }
                    NimStoreManager.deleteStore(storeName);
                    loadRawHeaders(openNimStore());
                }
            }
            catch (NimStoreException ex)
            {
                resetState();
            }
            catch (IOException ioexception)
            {
                resetState();
            }
        }

        private void loadRawHeaders(NimStoreManager nimstoremanager)
                throws NimStoreException
        {
            try
            {
                // There is nothing to rebuild without a manifest or with a raw timestamp of 0 or
                // below.
                if (rawInfo == null || rawTimestamp <= 0L)
                {
                    return;
                }
                headers.removeAllElements();
                // Each manifest file becomes one header with record number 1 to n, offset 0, and
                // the listed size as its length. For example, three files give records 1, 2 and 3.
                // These numbers are then used as keys for the one-entry cache.
                int recordNumber = 1;
                for (int j = 0; j < rawInfo.fileCount; j++)
                {
                    String name;
                    // The file name is preferred, and the path is used when the name is empty.
                    if (!rawInfo.fileNames[j].equals(""))
                        name = rawInfo.fileNames[j];
                    else
                        name = rawInfo.filePaths[j];
                    headers.addElement(
                            new SerializedRecord(
                                    name
                                    , recordNumber
                                    , 0
                                    , rawInfo.fileSizes[j]
                            )
                    );
                    recordNumber++;
                }

                updateRequired = false;
                timestamp = rawTimestamp;
                // The state is appended. Since the store was just deleted, it is normally the
                // store's only record, and a count of 1 is what `syncWithRaw` later compares
                // against the manifest.
                writeState(nimstoremanager, false);
                // From here on `readRawFile` serves the listed files from local paths instead of
                // store records.
                rawInfo.setLoaded(true);

                property.setRawFilesetLoaded(true);
            }
            catch (FilesetException ex)
            {
                if (BuildConfig.DEBUG)
                    Debug.log(
                            ex.getMessage()
                            , Debug.DEBUG_SOURCE_FILESET
                            , Debug.DEBUG_LEVEL_ERROR
                    );
                // A failed write discards the headers built above, so nothing partial is used.
                resetState();
            }
        }

        private void syncWithRaw(NimStoreManager nimstoremanager)
                throws NimStoreException, IOException
        {
            boolean syncState_Saved = false;
            boolean syncState_rawUpdated = false;

            int recordCount = nimstoremanager.getRecordCount();
            if (recordCount < 0) throw new NimStoreException(
                    "error while reading record"
            );

            // The state in the last record is loaded before the decision below, so `timestamp`
            // holds the stored value when it is compared.
            if (recordCount > 0)
            {
                readRecord(
                        nimstoremanager.getRecord(recordCount)
                );
            }
            if (hasRaw() && rawTimestamp > 0L)
            { //有fileset.manifest.
                if (recordCount == 0)
                { //nimstore中，没有数据.
                    syncState_Saved = false;
                    syncState_rawUpdated = true;
                }
                else if (recordCount == 1)
                { //nimstore中，有一条数据.
                    if (rawTimestamp != timestamp)
                    { //raw_ts 与 nimRecord1_ts 不同.
                        syncState_Saved = false;
                        syncState_rawUpdated = true;
                    }
                    else
                    { //raw_ts 与 nimRecord1_ts 相同.
                        syncState_Saved = true;
                        syncState_rawUpdated = false;
                    }
                }
                else if (recordCount > 1)
                { //nimstore中,有多条数据.
                    // For example, a raw timestamp of 500 against a stored 400 rebuilds from the
                    // manifest, while a stored 600 keeps the downloaded data.
                    if (rawTimestamp >= timestamp)
                    { //raw_ts >= nimRecord2_ts
                        syncState_Saved = false;
                        syncState_rawUpdated = true;
                    }
                    else
                    { //raw_ts < nimRecord2_ts
                        syncState_Saved = false;
                        syncState_rawUpdated = false;
                    }
                }
            }
            else
            { //如果没有 fileset.manifest 文件.
                // With no manifest, a store holding only a state record does not count as usable
                // data, so the state is cleared.
                if (recordCount <= 1) resetState();

                syncState_Saved = false;
                syncState_rawUpdated = false;
            }
            setRawUpdated(syncState_Saved, syncState_rawUpdated);
        }

        private boolean hasRaw()
        {
            return rawInfo != null;
        }

        private void resetState()
        {
            updateRequired = true;
            timestamp = -1L;
            // A fresh Vector replaces the old list, so anyone still holding the old list keeps its
            // contents.
            headers = new Vector();
            // A raw timestamp of -1 means no manifest is used; `loadRawHeaders` skips anything at
            // 0 or below.
            rawTimestamp = -1L;
        }

        private byte[] serializeState()
                throws IOException
        {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(
                    bytearrayoutputstream
            );
            try
            {
                dataoutputstream.writeBoolean(updateRequired);
                dataoutputstream.writeLong(timestamp);
                dataoutputstream.writeInt(headers.size());
                // The loop body is empty because each header writes itself in the update clause.
                for (Enumeration enumeration = headers.elements(); enumeration.hasMoreElements(); ((SerializedRecord) enumeration.nextElement()).write(
                        dataoutputstream
                ))
                {
                }
                return bytearrayoutputstream.toByteArray();
            }
            finally
            {
                if (dataoutputstream != null)
                    try
                    {
                        dataoutputstream.close();
                    }
                    catch (IOException _ex) { }
                if (bytearrayoutputstream != null)
                    try
                    {
                        bytearrayoutputstream.close();
                    }
                    catch (IOException _ex) { }
            }
        }

        void saveState()
                throws FilesetException
        {
            try
            {
                NimStoreManager nimstoremanager = openStore(
                        true
                );
                try
                {
                    // Overwrites the last record, which holds the state.
                    writeState(nimstoremanager, true);
                }
                finally
                {
                    nimstoremanager.closeStore();
                }
            }
            catch (NimStoreException nimstoreexception)
            {
                throw new FilesetException(
                        nimstoreexception.getMessage()
                );
            }
        }

        void saveStateTo(NimStoreManager store)
                throws NimStoreException, FilesetException
        {
            // Appends the state as a new record, so it comes after the records the file writer has
            // just added.
            writeState(store, false);
        }

        Vector headers;
        /**
         * -1 means no stored or downloaded data.
         */
        long timestamp;
        boolean updateRequired;
        boolean valid;
        long rawTimestamp;
    }

}

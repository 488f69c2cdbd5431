/*
 * Decodes a binary sync reply into a DataNode tree. The stream holds a variable-length chunk
 * count, then two-bit flags packed four per byte, then one page id per chunk resolved through the
 * config store, then the length-prefixed chunk bodies. The flags and pages build a RecordLayout,
 * which receives the raw chunks and supplies the root node. Whether the bodies are read with
 * StreamRecordReader or LengthPrefixedReader depends on whether the store holds the "obsecurity"
 * key.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.util.stream.ProxyUtilityInputStream;
import com.jalnetec.util.stream.StreamException;
import com.jalnetec.util.stream.UtilityInputStream;

public class SyncReplyReader {
    private RecordLayout builder;
    private ConfigStore registry;

    private SyncReplyReader(ConfigStore storage) {
        this.registry = storage;
    }

    public static DataNode parse(ConfigStore storage, UtilityInputStream stream) throws StreamException, ConfigException2 {
        // Each parse uses a fresh instance because readMessage stores the layout in a field and
        // getResult reads it back.
        SyncReplyReader r = new SyncReplyReader(storage);
        r.readMessage(stream);
        return r.getResult();
    }

    public static DataNode parse(ConfigStore storage, byte[] data) throws StreamException, ConfigException2 {
        return parse(storage, new ProxyUtilityInputStream(data));
    }

    private void readMessage(UtilityInputStream stream) throws StreamException, ConfigException2 {
        try {
            int chunkCount = readCount(stream);
            // A message needs at least one chunk, so a zero or negative count is rejected before
            // any flags are read.
            if (chunkCount < 1) {
                throw new DefaultSyncHandler();
            }
            int[] flags = readBitFields(stream, chunkCount);
            KeyedRecord[] decoders = readPayloadTypes(stream, chunkCount);
            this.builder = new RecordLayout(flags, decoders);
            readChunks(stream, this.builder.getSize());
        } catch (StreamException exception) {
            throw exception;
        } catch (ConfigException2 exception) {
            // Stream and config errors propagate to the caller. Any other exception is logged in
            // debug builds and then reported to the caller as a config error.
            throw exception;
        } catch (Exception exception) {
            if (BuildConfig.DEBUG) {
                Debug.log(exception, Debug.DEBUG_SOURCE_TPS, Debug.DEBUG_LEVEL_SEVERE);
            }
            throw new ConfigException2();
        }
    }

    private boolean isSecurityEnabled() {
        return this.registry.hasKey("obsecurity");
    }

    private int[] readBitFields(UtilityInputStream stream, int chunkCount) throws StreamException {
        int[] flags = new int[chunkCount];
        int i = 0;
        while (i < chunkCount) {
            byte packed = stream.readByte();
            // Each byte holds up to four flags, with the first flag in the top two bits. With five
            // chunks, the first byte gives flags 0 to 3 and only the top pair of the second byte
            // is used.
            int remaining = chunkCount - i > 4 ? 4 : chunkCount - i;
            int j = 3;
            while (j >= 4 - remaining) {
                // The two bits of each pair swap places: if bits 7 and 6 of the byte are 0 and 1,
                // the flag value is 2.
                flags[i] = ((packed >>> (j * 2)) & 1) << 1 | ((packed >>> (j * 2) + 1) & 1);
                j--;
                i++;
            }
        }
        return flags;
    }

    private int readCount(UtilityInputStream stream) throws StreamException {
        return ByteCodec.readVarInt(stream);
    }

    private DataNode getResult() {
        return this.builder.getRoot();
    }

    private KeyedRecord[] readPayloadTypes(UtilityInputStream stream, int chunkCount) throws StreamException, ConfigException2 {
        KeyedRecord[] decoders = new KeyedRecord[chunkCount];
        for (int i = 0; i < chunkCount; i++) {
            int pid = ByteCodec.readVarInt(stream);
            // An id with no page in the store stops the parse with an exception instead of leaving
            // a null decoder.
            KeyedRecord page = this.registry.getPage(pid);
            if (page != null) {
                decoders[i] = page;
            } else {
                throw new BaseSearchResults();
            }
        }
        return decoders;
    }

    private LengthPrefixedReader createStreamReader(UtilityInputStream stream) {
        return isSecurityEnabled() ? new StreamRecordReader(stream) : new LengthPrefixedReader(stream);
    }

    private void readChunks(UtilityInputStream stream, int chunkCount) throws StreamException {
        LengthPrefixedReader reader = createStreamReader(stream);
        byte[][] rawData = new byte[chunkCount][];
        for (int i = 0; i < rawData.length; i++) {
            rawData[i] = reader.readLengthPrefixedBytes();
        }
        this.builder.setChunks(rawData);
    }
}

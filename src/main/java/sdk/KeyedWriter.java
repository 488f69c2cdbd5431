/*
 * Writes data through an XorOutputStream keyed by StringUtil.getKey into either an in-memory
 * buffer or a named store, and hands the written bytes back as a BlockInputStream. Each factory
 * method sets exactly one of buffer or backing, and most methods branch on which one is non-null.
 * Callers write through getStream and then call getResult to read back; reset and resetKey restart
 * the key sequence.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.pal.store.NimStoreException;
import com.jalnetec.util.StringUtil;
import com.jalnetec.util.stream.XorOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class KeyedWriter
{
    private static IDebug log = Debug.getDebug(Debug.DEBUG_SOURCE_QALOGGER);

    /**
     * Static, so every writer of either kind uses the same key sequence.
     */
    private static byte key[] = StringUtil.getKey();

    private OutputStream stream;
    private ByteArrayOutputStream buffer;
    private StoreOutputStream backing;

    private KeyedWriter(OutputStream stream, ByteArrayOutputStream buffer)
    {
        this.stream = stream;
        this.buffer = buffer;
    }

    private KeyedWriter(OutputStream stream, StoreOutputStream backing)
    {
        this.stream = stream;
        this.backing = backing;
    }

    public static KeyedWriter createBuffer()
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        XorOutputStream xorStream = new XorOutputStream(buffer, key);
        return new KeyedWriter(xorStream, buffer);
    }

    public static KeyedWriter createFileStore(String storeName) throws NimStoreException
    {
        // Appending must line up with the key position of the stored data: with 10 bytes stored
        // and a 4-byte key, xoring resumes at key index 2.
        StoreOutputStream store = new StoreOutputStream(storeName);
        // continue the key sequence where the already stored bytes end
        XorOutputStream xorStream = new XorOutputStream(store, key, store.getTotalBytes() % key.length);
        return new KeyedWriter(xorStream, store);
    }

    public OutputStream getStream()
    {
        return stream;
    }
    public BlockInputStream getResult()
    {
        BlockInputStream result;

        // Buffer mode copies the buffered bytes; store mode first flushes the xor stream so
        // pending bytes reach the store, and returns null if that or building the reader fails.
        if (buffer != null)
        {
            try
            {
                buffer.flush();
            }
            catch (IOException e)
            {
                log.warn(e);
            }

            result = new BlockInputStream(buffer.toByteArray());
        }
        else
        {
            try
            {
                stream.flush();
                result = new BlockInputStream(backing);
            }
            catch (Exception e)
            {
                log.warn(e);
                result = null;
            }
        }
        return result;
    }

    void flushStore()
    {
        if (backing != null)
        {
            backing.clearPending();
        }
    }

    void closeStore() throws IOException
    {
        if (backing != null)
        {
            backing.markPending();
        }
    }

    /**
     * Empties the target and rewinds the key index together; resetting only one would misalign the
     * key against the data.
     */
    void reset()
    {
        if (buffer != null)
        {
            buffer.reset();
        }
        else
        {
            backing.reset();
        }
        ((XorOutputStream) stream).resetKeyIndex();
    }

    void resetKey()
    {
        ((XorOutputStream) stream).resetKeyIndex();
    }

    /**
     * Close failures are swallowed, so callers get no signal.
     */
    void close()
    {
        try
        {
            if (buffer != null)
            {
                buffer.close();
            }
            else
            {
                backing.close();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Buffer-mode writers always report 0; only store mode tracks a byte total.
     */
    int size()
    {
        return backing != null ? backing.getTotalBytes() : 0;
    }
}

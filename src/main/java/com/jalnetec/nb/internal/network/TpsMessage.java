/*
 * Holds one reply read from the server stream and classifies it. readBody reads a flags byte and a
 * type byte from the body. Type 0xff keeps the payload from bodyIn.read() as a stream error. Any
 * other type is parsed into a DataNode document through a buffered, progress-reporting stream,
 * which also inflates when flag bit 0 is set. The accessors then sort the reply into internal
 * error (failed parse or the error constructor), stream error, or server error (a document named
 * neither "iden-receipt" nor "reply"); otherwise getHeaders returns the usable node.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.nb.NBException;
import com.jalnetec.util.stream.BufferedUtilityInputStream;
import com.jalnetec.util.stream.FilterUtilityInputStream;
import com.jalnetec.util.stream.InflateUtilityInputStream;
import com.jalnetec.util.stream.LimitedUtilityInputStream;
import com.jalnetec.util.stream.StreamException;
import com.jalnetec.util.stream.UtilityInputStream;

import java.util.Enumeration;

import sdk.BaseSearchResults;
import sdk.ByteCodec;
import sdk.ConfigException2;
import sdk.DataNode;
import sdk.SyncReplyReader;

/**
 * A reply message read from the server stream.
 */
public class TpsMessage extends NetResponse {
    /**
     * points to the multiplexed stream when not null.
     */
    private LimitedUtilityInputStream stream;
    /**
     * Supplies the buffer size, the protocol stream and the progress callback; null after the
     * error-only constructor.
     */
    private ConnectionContext context;
    /**
     * Set by the error constructor or by a failed parse; non-null makes isInternalError true.
     */
    private NBException error;
    /**
     * Bytes given by the creator, used as the name of the buffer-size property and returned by
     * getBody.
     */
    private byte[] data;
    /**
     * The parsed reply; null when the type is 0xff or parsing failed.
     */
    private DataNode document;
    /**
     * The body length taken before the flags and type bytes are read, exposed through getCode.
     */
    private int length;
    private byte[] payload;
    private byte flags;
    private byte type;
    private NetListener listener;

    /**
     * Error-only reply: hasError is true at once, so accessors that need a document are not
     * reached through hasError.
     */
    public TpsMessage(NBException e) {
        this.error = e;
    }

    public TpsMessage(ConnectionContext context, byte[] data) {
        this.context = context;
        this.data = data;
    }

    /**
     * The buffer size is the context integer property named by new String(data). ReadNotifyStream
     * sits beneath the inflater, so progress events fire on reads of the bytes as received, before
     * inflation.
     */
    private UtilityInputStream wrapStream(UtilityInputStream in)
            throws StreamException {
        in = new BufferedUtilityInputStream(in, context
                .getIntProperty(new String(data)));
        in = new ReadNotifyStream(in);
        if (isCompressed()) {
            // A variable-length value comes before the compressed bytes. It is read and discarded
            // so the inflater starts at the compressed data.
            ByteCodec.readVarLong(in);
            in = new InflateUtilityInputStream(in);
        }
        return in;
    }

    private boolean isCompressed() {
        return (flags & 1) != 0;
    }

    /**
     * @see com.jalnetec.nb.internal.network.TpsMessage.ReadNotifyStream
     */
    private void reportProgress() {
        // Called from ReadNotifyStream after each read, so the context sees this message while it
        // is still being parsed, and getProgress reports the stream's progress at that point.
        context.processReply(this);
    }

    /**
     * Needs a parsed document.
     */
    private boolean isIdenReceipt() {
        return document.getName().equals("iden-receipt");
    }

    @Override
    public void setListener(NetListener listener) {
        this.listener = listener;
    }


    @Override
    protected void readBody(LimitedUtilityInputStream bodyIn)
    throws StreamException {
        // stream is non-null only during a read, so a second readBody running at the same time on
        // this message fails here.
        if (stream != null) {
            throw new IllegalStateException("realize called in parallel");
        }

        try {
            stream = bodyIn;
            length = bodyIn.length();
            flags = bodyIn.readByte();
            type = bodyIn.readByte();

            // Type 0xff carries a raw payload (see isStreamError and getStreamError). Any other type is a
            // parsed document.
            if (type == (byte) 0xff) {
                payload = bodyIn.read();
            } else {
                UtilityInputStream in = wrapStream(bodyIn);

                try {
                    document = SyncReplyReader.parse(context
                            .getProtocolStream(), in);
                } catch (BaseSearchResults e) {
                    // A parse failure is stored as an internal error instead of being thrown.
                    error = new NBException(NBException.NE_RES);
                } catch (ConfigException2 e) {
                    error = new NBException(NBException.NE_BADDATA);
                }
            }
        } finally {
            // Cleared on every exit, so getProgress reports 1.0 afterwards and the guard above
            // allows a later read.
            stream = null;
        }
    }

    @Override
    public byte[] getBody() {
        return data;
    }

    @Override
    public boolean hasError() {
        // The order matters: isServerError reads document, which is null after the error
        // constructor, a failed parse or type 0xff. The earlier checks short-circuit those cases.
        return isInternalError() || isStreamError() || isServerError();
    }

    @Override
    public boolean isTimedOut() {
        return error != null
                && error.getErrorCode() == NBException.NE_REQUEST_TIMEDOUT;
    }

    @Override
    public boolean isInternalError() {
        return error != null;
    }

    @Override
    public boolean isStreamError() {
        return (getStatus() == (byte) 0xff);
    }

    @Override
    public boolean isServerError() {
        // True for any document not named "iden-receipt" or "reply".
        return !(isIdenReceipt() || document.getName().equals("reply"));
    }

    @Override
    public DataNode getHeaders() {
        if (hasError()) {
            throw new IllegalStateException("no TPS document on error");
        }
        // An "iden-receipt" is returned whole; a "reply" yields its first child, and a reply with
        // no child is rejected.
        DataNode node;
        if (isIdenReceipt()) {
            node = document;
        } else {
            Enumeration children = document.getChildren();
            if (!children.hasMoreElements()) {
                throw new IllegalStateException("TPS reply document has no child");
            }
            node = (DataNode) children.nextElement();
        }
        return node;
    }

    @Override
    public NBException getError() {
        if (!isInternalError()) {
            throw new IllegalStateException("not an internal error");
        }
        return error;
    }

    @Override
    public NBException getStreamError() {
        if (!isStreamError()) {
            throw new IllegalStateException("not a stream error");
        }
        // Wraps the raw payload kept by readBody.
        return new NBException(NBException.NE_BADDATA, payload);
    }

    @Override
    public NBException getServerError() {
        if (!isServerError()) {
            throw new IllegalStateException("not a server error");
        }
        // The error code is taken from the document by NBException.getReplyErrorCode.
        return new NBException(NBException
                .getReplyErrorCode(document));
    }

    @Override
    public byte getStatus() {
        return type;
    }

    @Override
    public float getProgress() {
        // Below 1.0 only while readBody is running.
        return stream != null ? stream.getProgress() : 1.0f;
    }

    @Override
    public NetListener getListener() {
        return listener;
    }

    /**
     * @return the length of the body stream.
     */
    @Override
    public int getCode() {
        return length;
    }

    /**
     * Used to turn event dispatching on streaming reply reads.
     */
    class ReadNotifyStream extends FilterUtilityInputStream {
        /**
         * @param bodyIn
         *            the stream to read from.
         */
        ReadNotifyStream(UtilityInputStream bodyIn) {
            super(bodyIn);
        }

        /**
         * Read |length| bytes from the stream and store it in buffer starting at
         * position |start|
         * 
         * @param buffer
         *            the buffer to store the bytes in
         * @param start
         *            the position in the buffer to start storing the bytes
         * @param length
         *            the number of bytes you wish to read
         * @return the number of bytes read
         * @throws StreamException
         *             if there's an error
         */
        @Override
        protected int realread(byte[] buffer, int start, int length)
                throws StreamException {
            int read = super.realread(buffer, start, length);
            // Fires after every underlying read, including those issued by the parser, so the
            // context is told of progress as data arrives.
            reportProgress();
            return read;
        }
    }
}

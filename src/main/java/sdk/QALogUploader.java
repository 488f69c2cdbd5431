/*
 * Uploads the QA log in chunks of at most 10 * 1024 bytes, one request per chunk. startRequest
 * reads the log size, works out the chunk count and builds the first chunk's request. Each
 * acknowledgment arrives through onChunkUploaded with a session id that the next chunk carries,
 * until the last chunk is acknowledged and the listener is told of completion. All chunk requests
 * use one network channel created in the constructor.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.QALogHandler;
import com.jalnetec.debug.QALogUploadListener;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.internal.network.ConnectionContext;
import com.jalnetec.nb.internal.network.DefaultNetworkChannel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class QALogUploader extends QALogHandler {
    private static final int CHUNK_SIZE = 10 * 1024;
    private boolean requestInProgress = false;
    private QALogUploadListener uploadListener;

    ConnectionContext transport;

    InputStream logStream;
    private String sessionId;
    private int totalSize;
    private int chunkIndex;
    private int chunkCount;
    private byte[] chunkData;
    private QALogUploadRequest chunkRequest;

    public QALogUploader(IClientConfig config, QALogUploadListener uploadListener) {
        this.uploadListener = uploadListener;
        this.transport = new DefaultNetworkChannel(NBInternal.getInstance().getPlatform(), config, true);

    }

    /**
     * Reads in 512-byte pieces while fewer than chunkSize bytes have been gathered, stopping early
     * at the end of the stream; the bytes read become chunkData. Any exception is logged and not
     * rethrown.
     */
    private void readChunk(int chunkSize) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(chunkSize);
            byte[] buf = new byte[512];
            int size = 0;
            int totalRead = 0;
            while (totalRead < chunkSize) {
                size = logStream.read(buf, 0, buf.length);
                if (size == -1) {
                    break;
                }
                baos.write(buf, 0, size);
                totalRead += size;
            }
            baos.flush();
            chunkData = baos.toByteArray();
        } catch (Exception e) {
            Debug.log(e, Debug.DEBUG_SOURCE_QALOGGER, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    private void sendNextChunk() {
        int blockSize = CHUNK_SIZE;
        // The last chunk may be short. For example, with totalSize 25000 and chunk index 2, 20480
        // + 10240 = 30720 exceeds 25000, so blockSize becomes 25000 - 20480 = 4520.
        if (((chunkIndex * CHUNK_SIZE) + CHUNK_SIZE) > totalSize) {
            blockSize = totalSize - (chunkIndex * CHUNK_SIZE);
        }
        readChunk(blockSize);
        // The offset passed is chunkIndex * CHUNK_SIZE, which is the position of this chunk within
        // the whole log.
        chunkRequest = new QALogUploadRequest(transport, sessionId,
                chunkIndex, chunkCount, chunkData, chunkIndex * CHUNK_SIZE, blockSize, this, uploadListener);
        if(BuildConfig.DEBUG)
        Debug.log("Uploading Chunk " + chunkIndex, Debug.DEBUG_SOURCE_QALOGGER, Debug.DEBUG_LEVEL_INFORMATION);

    }

    public void resetUploadState() {
        chunkData = null;
        requestInProgress = false;
        chunkRequest = null;
    }

    void onChunkUploaded(String sessionId) {

        this.sessionId = sessionId;
        chunkIndex++;

        // The session id returned for one chunk is stored before the next chunk is built, so the
        // next chunk is sent under it.
        if (chunkIndex < chunkCount) {
            sendNextChunk();
            chunkRequest.reset();
        } else {
            // After the last chunk, the listener gets uploadComplete and then onRequestComplete
            // before the upload state is reset.
            uploadListener.uploadComplete(sessionId, totalSize, this);
            uploadListener.onRequestComplete(this);
            resetUploadState();
        }
    }

    @Override
    public void cancelRequest() {
        if (requestInProgress && chunkRequest != null) {
            chunkRequest.start();
        }
        requestInProgress = false;
    }

    @Override
    public boolean isRequestInProgress() {
        return requestInProgress;
    }

    @Override
    public void startRequest() throws IllegalStateException {

        if (requestInProgress) {
            throw new IllegalStateException("Request is in progress");
        }
        totalSize = QALogger.getSize();
        // An empty log is reported as an error and requestInProgress stays false, so startRequest
        // can be called again.
        if (totalSize == 0) {
            uploadListener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR,
                    "No QA Log Data"), this);
        } else {
            logStream = QALogger.getInputStream();
            chunkIndex = 0;
            // This is a ceiling division. For 25000 bytes, 25000 / 10240 gives 2 full chunks plus
            // a remainder, so chunkCount becomes 3.
            chunkCount = totalSize / CHUNK_SIZE;

            if ((totalSize % CHUNK_SIZE) != 0) {
                chunkCount++;
            }

            if(BuildConfig.DEBUG){
            Debug.log("Uploading QA Log", Debug.DEBUG_SOURCE_QALOGGER, Debug.DEBUG_LEVEL_INFORMATION);
            Debug.log("Total Size " + totalSize, Debug.DEBUG_SOURCE_QALOGGER, Debug.DEBUG_LEVEL_INFORMATION);
            Debug.log("Total Chunks " + chunkCount, Debug.DEBUG_SOURCE_QALOGGER, Debug.DEBUG_LEVEL_INFORMATION);
            }

            // Cleared so that a previous upload's session id is not carried into the first chunk.
            sessionId = "";
            // The flag is set before the first chunk is built, and onRequestStart is called before
            // reset() on the first request.
            requestInProgress = true;
            sendNextChunk();
            uploadListener.onRequestStart(this);
            chunkRequest.reset();
        }
    }
}

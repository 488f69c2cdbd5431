/*
 * One network request in a chunked QA log upload: it sends a single chunk with its log id and
 * position, and reports progress, errors and completion to an upload listener. The log id in the
 * reply goes to the uploader held in logIdSink, which is told about each finished chunk. Progress
 * is scaled so that chunk positions map onto 0 to 100 for the whole upload.
 */
package sdk;

import com.jalnetec.debug.QALogUploadListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.ConnectionContext;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;

public class QALogUploadRequest extends NetRequest {
    String logId;
    int currentChunk;
    int totalChunks;
    byte[] data;
    QALogUploader logIdSink;
    QALogUploadListener uploadListener;

    QALogUploadRequest(ConnectionContext connectionContext, String logId,
                       int currentChunk, int totalChunks, byte[] data,
                       int totalSize, int totalTags,
                       QALogUploader logIdSink, QALogUploadListener uploadListener) {
        super(connectionContext);
        this.logId = logId;
        this.currentChunk = currentChunk;
        this.totalChunks = totalChunks;
        this.data = data;
        this.logIdSink = logIdSink;
        this.uploadListener = uploadListener;
    }

    protected String buildQuery() {
        return "qalog-upload";
    }

    public boolean start() {
        return super.start();
    }

    public void onSuccess(NetListener listener) {
        super.onSuccess(listener);
        this.uploadListener.onRequestCancelled(this.logIdSink);
    }

    public void onStatus(NetListener listener, int progress) {
        super.onStatus(listener, progress);
        // Share of work done by earlier chunks: for currentChunk 1 of 4 this is 25, and a
        // totalChunks of 0 throws ArithmeticException here.
        int totalProgress = (this.currentChunk * 100) / this.totalChunks;
        // Integer division makes progress/100 zero below 100, so chunk 1 of 4 reports 25 until
        // progress reaches 100, and then 25 + 25 * 1 = 50.
        totalProgress = ((100 / this.totalChunks) * (progress / 100)) + totalProgress;
        // The clamp keeps the reported value at most 100.
        if (totalProgress > 100) {
            totalProgress = 100;
        }
        this.uploadListener.onRequestProgress(totalProgress, this.logIdSink);
    }

    public void onFailure(NetListener listener, NBException exception) {
        super.onFailure(listener, exception);
        this.uploadListener.onRequestError(exception, this.logIdSink);
    }

    public void onReply(NetListener listener, DataNode response) {
        // Drops the chunk bytes once the server has replied.
        this.data = null;
        // A reply without log-id passes an empty string.
        this.logIdSink.onChunkUploaded(ResponseValues.getStringOrEmpty(response, "log-id"));
    }

    /**
     * Order of the outgoing query fields: log-id, current, total, then the raw chunk bytes.
     */
    public void attachQuery(DataNode2 xmlBuilder) {
        ResponseValues.putString(xmlBuilder, "log-id", this.logId);
        IntAttributeCodec.writeInt(xmlBuilder, "current", this.currentChunk);
        IntAttributeCodec.writeInt(xmlBuilder, "total", this.totalChunks);
        xmlBuilder.putBytes("data", this.data);
    }

    public void onCancel(NetListener listener) {
        super.onCancel(listener);
        this.uploadListener.onRequestTimedOut(this.logIdSink);
    }
}

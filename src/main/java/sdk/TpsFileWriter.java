/*
 * Writes the "file" children of a data node into a record store during construction. Each file's
 * bytes go into a buffer, a file header naming its record id, offset and length goes to the
 * fileset sink, and the buffer is then flushed as one record. Record ids are predicted from the
 * store, and each add must return the predicted id. Once writing ends, the buffer, node and store
 * references are cleared.
 */
package sdk;

import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.pal.store.NimStoreException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;

class TpsFileWriter {
  NimStoreManager store;
  DataNode node;
  ByteArrayOutputStream buffer;
  int nextRecordId;
  StoreFileset sink;

  TpsFileWriter(NimStoreManager store, DataNode node, StoreFileset sink)  throws NimStoreException, FilesetException {
    this.sink = sink;
    this.store = store;
    this.node = node;
    nextRecordId = store.getNextRecordId();
    resetBuffer();
    writeFiles();
  }

  void flushBuffer() throws NimStoreException, FilesetException {
    if (buffer.size() > 0) {
      byte[] content = buffer.toByteArray();
      // A mismatch means the header already sent to the sink names the wrong record, so the write
      // is aborted.
      if (store.addRecord(content, 0, content.length) != nextRecordId) {
        throw new FilesetException("unexpected RID");
      }
      resetBuffer();
      nextRecordId += 1;
    }
  }

  void addFile(DataNode file) throws NimStoreException, FilesetException {
    TpsFileEntry entry;

    try {
      entry = new TpsFileEntry(file);
    } catch (SdkException ex) {
      throw new FilesetException("malformed TPS file: "+ex);
    }

    // flushIfPending runs after every file, so the buffer is normally empty here and the offset is
    // 0.
    int offset = buffer.size();

    try {
      buffer.write(entry.data);
    } catch (IOException e) {
      throw new FilesetException(e.getMessage());
    }

    sink.addFileHeader(new SerializedRecord(entry.name, nextRecordId, offset, entry.data.length));
    flushIfPending();
  }

  void flushIfPending() throws NimStoreException, FilesetException {
    if (hasData()) flushBuffer();
  }

  boolean hasData() {
    return buffer.size() > 0;
  }

  void resetBuffer() {
    if (buffer == null) {
      buffer = new ByteArrayOutputStream();
    } else {
      buffer.reset();
    }
  }

  void writeFiles() throws NimStoreException, FilesetException {
    for (Enumeration children = node.getChildrenByName("file"); children.hasMoreElements(); ) {
      addFile((DataNode) children.nextElement());
    }

    flushBuffer();
    release();
  }

  void release() {
    try { if (buffer != null) buffer.close(); } catch (IOException ignored) { }
    buffer = null;
    node = null;
    store = null;
  }
}

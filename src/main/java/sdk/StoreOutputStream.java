/*
 * Buffers bytes for a named store in memory and hands each flushed batch to a StoreWriteTask run
 * by NBInternal. totalBytes counts bytes already stored when opened plus every byte written since;
 * reset deletes and reopens the store with the count at zero. Writes call flush once the buffer
 * exceeds 2048 bytes, but flush emits nothing unless markPending has set the pending flag.
 */
package sdk;

import com.jalnetec.pal.store.NimStoreException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StoreOutputStream extends OutputStream {
	private static final int BUFFER_LIMIT = 2048;
	private ByteArrayOutputStream buffer;
	private int totalBytes = 0;
	private boolean pending = false;
	private String storeName;
	NimStoreManager store;

	public StoreOutputStream(String storeName) throws NimStoreException {
		this.storeName = storeName;
		this.store = NimStoreManager.openStore(storeName, true);
		if (this.store != null) {
			int recCount = this.store.getRecordCount();
			// Record ids start at 1, so the loop reads ids 1 through getRecordCount to sum the
			// existing sizes.
			for (int i = 1; i <= recCount; i++) {
				byte[] recData = this.store.getRecord(i);
				this.totalBytes += recData.length;
			}
		}
		resetBuffer();
	}

	private void resetBuffer() {
		closeBuffer();
		this.buffer = new ByteArrayOutputStream();
	}

	private void closeBuffer() {
		try {
			if (this.buffer != null)
				this.buffer.close();
		} catch (IOException ignored) {
		}
		this.buffer = null;
	}

	int recordCount() {
		return this.store.getRecordCount();
	}

	byte[] readRecord(int id) {
		return this.store.getRecord(id);
	}

	void reset() {
		this.store.closeStore();
		NimStoreManager.deleteStore(this.storeName);

		this.store = NimStoreManager.openStore(this.storeName, true);
		resetBuffer();
		this.totalBytes = 0;
	}

	int getTotalBytes() {
		return this.totalBytes;
	}

	@Override
	public void close() {
		flush();
		closeBuffer();
		// Pending bytes are flushed first, then a StoreClearTask is queued for this stream.
		NBInternal.runTask(new StoreClearTask(this));
	}

	void clearPending() {
		this.pending = false;
	}

	void markPending() throws IOException {
		this.pending = true;
		if (this.buffer.size() > 2048)
			flush();
	}

	@Override
	public void flush() {
		if (this.pending) {
			byte[] recData = this.buffer.toByteArray();
			// The buffer is swapped for a fresh one before the task runs, so later writes never
			// land in a batch already handed off.
			resetBuffer();
			if (recData.length > 0)
				NBInternal.runTask(new StoreWriteTask(this, recData));
		}
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b });
	}

	@Override
	public void write(byte[] buf) throws IOException {
		write(buf, 0, buf.length);
	}

	@Override
	public void write(byte[] buf, int off, int len) throws IOException {
		this.totalBytes += len;
		this.buffer.write(buf, off, len);
		if (this.buffer.size() > 2048)
			flush();
	}
}

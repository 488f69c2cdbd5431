/*
 * Inserts one byte array as a row and hands the row id back through a blocking queue to the
 * waiting caller. The first write of a batch opens a transaction and sets the shared pending flag,
 * and later writes join it. Each write removes and reposts the shared flush task, so it runs 100
 * ms after the last write.
 */
package com.jalnetec.pal.android.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.BlockingQueue;

class WriteTask implements Runnable {

	final SqliteStore owner;
	final byte[] data;
	final BlockingQueue queue;
	final Thread thread;

	WriteTask(SqliteStore owner, byte[] data, BlockingQueue queue, Thread thread) {
		this.owner = owner;
		this.data = data;
		this.queue = queue;
		this.thread = thread;
	}

	@Override
	public void run() {
		int result = -1;
		try {
			ContentValues _values = new ContentValues();
			synchronized (SqliteStore.LOCK) {
				if(!SqliteStore.flushPending) {
					SqliteStore.looperThread.beginTransaction();
					SqliteStore.flushPending = true;
				}
				SQLiteDatabase _db = owner.dbHelper.getWritableDatabase();
				_values.put("value", data);
				// SQLiteDatabase.insert returns the new row id as a long, or -1 on failure; the
				// table name is wrapped in single quotes.
				result = (int) _db.insert("'" + owner.tableName + "'",
						null, _values);
				Runnable runnable = owner
						.sharedFlushTask();
				SqliteStore.handler.removeCallbacks(runnable);
				SqliteStore.handler.postDelayed(runnable, 100L);
			}
		} catch (Throwable throwable) {
			// any failure reports -1, even after a successful insert
			result = -1;
			SqliteStore.handlerError = throwable;
		} finally {
			try {
				queue.put(result);
			} catch (InterruptedException interruptedexception) {
				thread.interrupt();
			}
		}
	}

}

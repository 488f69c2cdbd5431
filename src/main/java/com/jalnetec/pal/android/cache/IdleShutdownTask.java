/*
 * Under the store lock, if a transaction is open and the handler holds no message 1, ends the
 * transaction, quits the looper thread and clears the shared statics.
 */
package com.jalnetec.pal.android.cache;

class IdleShutdownTask implements Runnable {

	final SqliteStore owner;

	IdleShutdownTask(SqliteStore sqliteStore) {
		owner = sqliteStore;
	}

	@Override
	public void run() {
		synchronized (SqliteStore.LOCK) {
			if (SqliteStore.flushPending
					&& !SqliteStore.handler.hasMessages(1)) {
				SqliteStore.looperThread.endTransaction();
				SqliteStore.flushPending = false;
				SqliteStore.looperThread.quit();
				SqliteStore.looperThread = null;
				SqliteStore.handler = null;
				SqliteStore.flushTask = null;
			}
			return;
		}
	}

}

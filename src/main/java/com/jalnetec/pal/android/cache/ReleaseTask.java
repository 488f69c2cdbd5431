package com.jalnetec.pal.android.cache;

import java.util.concurrent.BlockingQueue;

class ReleaseTask implements Runnable {

	final SqliteStore owner;
	final BlockingQueue queue;
	final Thread thread;

	ReleaseTask(SqliteStore sqliteStore, BlockingQueue blockingQueue, Thread thread2) {
		owner = sqliteStore;
		queue = blockingQueue;
		thread = thread2;
	}

	@Override
	public void run() {
		// The finally always puts a value in the queue, even when endTransaction throws, so a caller
		// blocked on take() is released.
		try {
			synchronized (SqliteStore.LOCK) {
				if (SqliteStore.flushPending) {
					SqliteStore.looperThread.endTransaction();
					SqliteStore.flushPending = false;
				}
			}
			return;
		} finally {
			try {
				queue.put(0);
			} catch (InterruptedException interruptedexception) {
				// Restores the interrupt status of the given thread, since the put could not be
				// finished.
				thread.interrupt();
			}
		}
	}

}

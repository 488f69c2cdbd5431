/*
 * Mutable counters that whoever runs the operation fills in; deletedSize holds the bytes done for
 * copies as well.
 */
package com.jalnetec.pal.store;

/**
 * Progress of one file operation that deletes or copies a tree: bytes in all, bytes done, and the
 * last percentage reported.
 */
public class FileOperationStatus {

	public long totalSize;

	public long deletedSize;

	public long percentage;
}

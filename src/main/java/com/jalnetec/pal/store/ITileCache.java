/*
 * Declares a cache of tile bytes keyed by file path: open it, get, put or remove tiles, cap the
 * record count, reset, and close.
 */
package com.jalnetec.pal.store;

public interface ITileCache {

	public void open() throws NimStoreException;
	
	public void reset();
	
	public void close() throws NimStoreException;
	
	public long getSize();
	
	public byte[] getTile(String oabsFilePath) throws NimStoreException;
	
	public void putTile(String oabsFilePath, byte[] data) throws NimStoreException;
	
	public void setMaxRecords(int n) throws NimStoreException;
	
	public boolean removeTile(String absFilePath) throws NimStoreException;
}

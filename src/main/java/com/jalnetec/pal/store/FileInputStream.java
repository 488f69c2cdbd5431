package com.jalnetec.pal.store;

import java.io.IOException;
import java.io.InputStream;

/**
 * Random-access read stream; the position can be read and moved, unlike a plain InputStream.
 */
public abstract  class FileInputStream extends InputStream {
	
	/**
	 * Get current position in the stream.
	 * 
	 * @return current position
	 * @throws IOException 
	 */
	public abstract long getPosition() throws IOException;
	
	/**
	 * Set stream position to the specified value.
	 * 
	 * @param position new stream position
	 * @throws IOException 
	 */
	public abstract void setPosition(long position) throws IOException;
}

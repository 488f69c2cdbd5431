/*
 * Reads a ZIP archive from a markable stream, or buffers an unmarkable stream fully into memory
 * first. Every seek resets to the mark and skips forward, so offsets count from where the stream
 * stood at construction. The first entries or getEntry call parses the central directory into a
 * name-keyed table, which getInputStream needs. getInputStream locates the data through the local
 * header and returns a stream bounded to the compressed bytes, inflated for deflated entries. All
 * returned streams share one reader.
 */
package com.jalnetec.util.zip;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.util.stream.FilterInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import sdk.NBInternal;

/**
 * ZipArchive is an alternative ZIP Handling class, it reads the central directory at once on first access 
 * and opens entries by seeking within a resettable stream.
 * 
 */
public class ZipArchive
{
	private ArchiveReader reader;
	
	private Hashtable entryTable;
	
	public ZipArchive(InputStream stream, long streamLength)
	throws ZipException, IOException
	{
		if(stream == null)
			throw new IllegalArgumentException("InputStream can't be null");
		if(!stream.markSupported())
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int read;
			while((read = stream.read(buf, 0, buf.length)) != -1)
			{
				baos.write(buf, 0, read);
			}
			baos.flush();
			byte[] data = baos.toByteArray();
			try
			{
				baos.close();
			}
			catch(IOException e){}
			// Empty input is rejected, as in the byte[] constructor.
			if(data.length == 0)
			{
				throw new IllegalArgumentException("Provided data is not valid");
			}
			else
			{
				reader = new ArchiveReader(new ByteArrayInputStream(data), data.length);
			}
		}
		else
		{
			stream.mark(Integer.MAX_VALUE);
			reader = new ArchiveReader(stream, streamLength);
		}	
	}
	
	public ZipArchive(byte[] data) throws ZipException, IOException
	{
		if(data == null || data.length == 0)
		{
			throw new IllegalArgumentException("Provided data is not valid");
		}
		else
		{
			reader = new ArchiveReader(new ByteArrayInputStream(data), data.length);
		}
	}
	
	private int findDataOffset(ZipEntry entry) throws ZipException, IOException
	{
		// For an entry at offset 100 with a 5-byte name and no extra field, the data starts at 100
		// + 30 + 5 + 0 = 135. The skip of 22 moves from just after the signature to the
		// name-length field at header byte 26.
		reader.reset();
		reader.skip(entry.getOffset());
		if(reader.readLeInt() != ZipConstants.LOCAL_HEADER_SIGNATURE)
		{
			throw new ZipException("Wrong Local Header");
		}
		reader.skip(ZipConstants.LOCAL_NAME_LENGTH_OFFSET - 4);
		int nameLength = reader.readLeUnsignedShort();
		int extraLength = reader.readLeUnsignedShort();
		return entry.getOffset() + ZipConstants.LOCAL_HEADER_SIZE + nameLength + extraLength;
	}
	
	private Hashtable loadEntries()
	{
		// A failed load leaves entryTable null, so the next call parses again, and callers turn
		// null into an empty enumeration or a null entry. Clearing drops records that a partly
		// read directory had stored.
		if(entryTable == null)
		{
			try
			{
				readCentralDirectory();
			}
			catch(IOException e)
			{
				if(BuildConfig.DEBUG)
				{
					e.printStackTrace();
				}
				if(entryTable != null)
				{
					entryTable.clear();
				}
				entryTable = null;
			}
		}
		return entryTable;
	}
	
	private void readCentralDirectory() throws IOException
	{
		reader.reset();
		// scan backwards for the end of central directory record
		int index = (int) reader.getLength() - ZipConstants.EOCD_SIZE;
		while (index >= 0)
		{
			reader.seekTo(index--);
			if(reader.readLeInt() == ZipConstants.EOCD_SIGNATURE)
			{
				// After the 4-byte signature the reader sits at record byte 4. It skips 6 to the
				// entry count at 10, reads 2 bytes, then skips 4 to the directory offset at 16.
				if(reader.skip(ZipConstants.EOCD_TOTAL_ENTRIES_OFFSET - ZipConstants.EOCD_DISK_OFFSET) != ZipConstants.EOCD_TOTAL_ENTRIES_OFFSET - ZipConstants.EOCD_DISK_OFFSET)
					throw new EOFException();
				int nbrOfEntries = reader.readLeUnsignedShort();
				if(reader.skip(ZipConstants.EOCD_CD_OFFSET_OFFSET - ZipConstants.EOCD_CD_SIZE_OFFSET) != ZipConstants.EOCD_CD_OFFSET_OFFSET - ZipConstants.EOCD_CD_SIZE_OFFSET)
					throw new EOFException();
				int cdOffset = reader.readLeInt();
				reader.seekTo(cdOffset);
				entryTable = new Hashtable(nbrOfEntries);
				for(int i = 0; i < nbrOfEntries; i++)
				{
					// Each record is walked with relative skips: 6 to the method at 10, 8 to the
					// compressed size at 20, 4 to the three lengths at 28, and 8 to the local
					// offset at 42. The name starts at byte 46.
					if(reader.readLeInt() != ZipConstants.CENTRAL_HEADER_SIGNATURE)
						throw new ZipException("Can't read central Directory record: " + i);
					reader.skip(ZipConstants.CENTRAL_METHOD_OFFSET - ZipConstants.CENTRAL_VERSION_MADE_OFFSET);
					int method = reader.readLeUnsignedShort();
					reader.skip(ZipConstants.CENTRAL_COMPRESSED_SIZE_OFFSET - ZipConstants.CENTRAL_DATE_OFFSET);
					int compressedSize = reader.readLeInt();
					reader.skip(ZipConstants.CENTRAL_NAME_LENGTH_OFFSET - ZipConstants.CENTRAL_UNCOMPRESSED_SIZE_OFFSET);
					int nameLength = reader.readLeUnsignedShort();
					int extraLength = reader.readLeUnsignedShort();
					int commentLength = reader.readLeUnsignedShort();
					reader.skip(ZipConstants.CENTRAL_LOCAL_OFFSET_OFFSET - ZipConstants.CENTRAL_DISK_START_OFFSET);
					int offset = reader.readLeInt();
					String name = reader.readString(nameLength);
					reader.skip(extraLength);
					reader.skip(commentLength);
					// readString gives null for a zero length and Hashtable rejects null keys, so
					// nameless records are read but not stored. A repeated name replaces the
					// earlier entry.
					if(nameLength != 0)
					{
						ZipEntry.Builder builder = new ZipEntry.Builder(name, method, compressedSize, offset); 
						entryTable.put(name, builder.build());
					}
				}
				return;
			}
		}
		throw new ZipException("central directory record is not presented");
	}

	public void close() throws IOException
	{
		if(entryTable != null)
		{
			entryTable.clear();
			entryTable = null;
		}
		if(reader != null)
		{
			try
			{
				reader.close();
			}
			catch(IOException e){}
			finally
			{
				reader = null;
			}
		}
	}

	public Enumeration entries()
	{
		Hashtable loaded = loadEntries();
		if(loaded != null)
		{
			return loaded.elements();
		}
		else
		{
			return new Hashtable().elements();
		}
	}

	public ZipEntry getEntry(String name)
	{
		Hashtable loaded = loadEntries();
		if(loaded != null)
		{
			return (ZipEntry) loaded.get(name);
		}
		else
		{
			return null;
		}
	}

	public InputStream getInputStream(ZipEntry entry) throws IOException, ZipException
	{
		// Only loadEntries fills entryTable, so entries or getEntry must run first. contains
		// compares values through ZipEntry.equals, so an equal entry built elsewhere also passes.
		if(!entryTable.contains(entry))
		{
			throw new NoSuchElementException("No such entry in ZIP arhive");
		}
		int offset = findDataOffset(entry);
		InputStream str = new EntryInputStream(reader, offset, (int) entry.getCompressedSize());
		switch(entry.getMethod())
		{
			case ZipEntry.COMPRESSION_METHOD_NONE:
				break;
			case ZipEntry.COMPRESSION_METHOD_DEFLATING:
				str = NBInternal.getInstance().getPlatform().getZInputStream(str, true);
				break;
			default:
				throw new ZipException("Unsupported compression method");
		}
		return str;
	}
	
	/**
	 * Reads the shared reader from its current position and stops after size bytes. available
	 * reports the bytes left, and skip moves nothing and returns 0.
	 */
	private static class EntryInputStream extends InputStream
	{
		private ArchiveReader reader;
		private int position;
		private int end;
		
		public EntryInputStream(ArchiveReader r, int start, int size)
		{
			reader = r;
			position = start;
			end = start + size;
			try
			{
				reader.seekTo(start);
			}
			catch(IOException e)
			{
				throw new IllegalArgumentException("Wrong start point");
			}
		}

		@Override
		public int available() throws IOException
		{
			return end - position;
		}

		@Override
		public int read() throws IOException
		{
			int toReturn = -1;
			if(position < end)
			{
				toReturn = reader.read();
				if(toReturn != -1)
					position++;
			}
			return toReturn;
		}

		@Override
		public long skip(long n) throws IOException
		{
			return 0;
		}
	}
	
	private static class ArchiveReader extends FilterInputStream
	{
		private long length;
		
		public ArchiveReader(InputStream in, long length)
		{
			super(in);
			this.length = length;
		}

		public int readLeInt() throws IOException
		{
			// Little-endian: bytes 0x01, 0x02, 0x00, 0x00 give 0x0201 = 513. A byte missing at end
			// of stream enters as 0xFF.
			return read() & 0xff | (read() & 0xff) << 8 | ((read() & 0xff) | ((read() & 0xff) << 8)) << 16;
		}

		public String readString(int length) throws IOException
		{
			byte buf[] = new byte[length];
			int read = read(buf, 0, length);
			// Gives null unless a single read call delivers the whole length; bytes become
			// characters through the platform default charset.
			if(read == 0 || read == -1 || read != length)
				return null;
			else
				return new String(buf);
		}
		
		public void seekTo(long position) throws IOException
		{
			// The position is counted from the mark, not from where the reader currently is.
			in.reset();
			in.skip(position);
		}

		public int readLeUnsignedShort() throws IOException
		{
			int i1 = read();
			int i2 = read();
			if(i2 == -1)
			{
				return -1;
			}
			else
			{
				return i1 & 0xff | (i2 & 0xff) << 8;
			}
		}

		public long getLength()
		{
			return length;
		}

	}
}

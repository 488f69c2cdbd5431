package com.jalnetec.util.zip;

/**
 * Represents described zip entry inside the archive.  
 * The class follows builder pattern, which allows user to avoid specifying unused params. 
 * It also makes the instance completely immutable. 
 * 
 */
public class ZipEntry
{
	/**
	 * Codes from the ZIP method field; only these two are read by ZipArchive.
	 */
	public static final short COMPRESSION_METHOD_NONE = 0;
	public static final short COMPRESSION_METHOD_DEFLATING = 8;
	
	private final String name;
	private final int method;
	private final long compressedSize;
	private final int offset;
	
	//optional params
	private final long crc;
	/**
	 * Optional values default to -1 when the builder does not set them.
	 */
	private final long size;
	private final long time;
	private final String comment;
	
	/**
	 * Creates new ZipEntry instance based on provided data.
	 * @param builder - contains constructor and optional attributes
	 */
	private ZipEntry(final Builder builder)
	{
		name = builder.name;
		method = builder.method;
		compressedSize = builder.compressedSize;
		offset = builder.offset;
		crc = builder.crc;
		size = builder.size;
		time = builder.time;
		comment = builder.comment;
	}

	/**
	 * Builder pattern implementation of ZipEntry.
	 */
	public static class Builder
	{
		/**
		 * Required values are fixed at construction; optional ones may be set in any order before
		 * build.
		 */
		private final String name;
		private final int method;
		private final long compressedSize;
		private final int offset;
		private long crc = -1;
		private long size = -1;
		private long time = -1;
		private String comment;
		
		/**
		 * Instantiates builder with provided options.
		 * Though the spec says some of the fields are optional,
		 * its required by the ZIPEntry creation, so they all should be specified. 
		 * 
		 * @param name - name of the zip entry.
		 * @param method - compression method: non compressed or deflating
		 * @param compressedSize - compressed size of the entry.
		 * @param offset - position of the local file header. 
		 */
		public Builder(final String name, final int method, final long compressedSize, final int offset)
		{
			this.name = name;
			this.method = method;
			this.compressedSize = compressedSize;
			this.offset = offset;
		}

		/**
		 * Creates instance of ZipEntry with current params.
		 * @return new instance of ZipEntry. 
		 */
		public ZipEntry build()
		{
			// Copies the builder's current values, so later builder calls do not change an entry
			// already built.
			return new ZipEntry(this);
		}
		
		/**
		 * Sets optional comment for the entry.
		 * @param comment
		 * @return current instance of ZipEntryBuilder (for chaining support)
		 */
		public Builder comment(final String comment)
		{
			this.comment = comment;
			return this;
		}

		/**
		 * Sets optional crc for the entry.  
		 * @param crc
		 * @return current instance of ZipEntryBuilder (for chaining support)
		 */
		public Builder crc(final long crc)
		{
			this.crc = crc;
			return this;
		}
		
		/**
		 * Sets optional size of the entry when its uncompressed.
		 * @param size
		 * @return current instance of ZipEntryBuilder (for chaining support)
		 */
		public Builder size(final long size)
		{
			this.size = size;
			return this;
		}
		
		/**
		 * Sets optional time to be applied for the entry.
		 * @param time
		 * @return current instance of ZipEntryBuilder (for chaining support)
		 */
		public Builder time(final long time)
		{
			this.time = time;
			return this;
		}
	}
	
	/* (non-Javadoc)
 	 * @see java.lang.Object#equals(java.lang.Object)
 	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ZipEntry other = (ZipEntry) obj;
		// All eight fields take part, so entries of equal name but different offset or size are
		// unequal.
		if (comment == null)
		{
			if (other.comment != null)
				return false;
		}
		else if (!comment.equals(other.comment))
			return false;
		if (compressedSize != other.compressedSize)
			return false;
		if (crc != other.crc)
			return false;
		if (method != other.method)
			return false;
		if (name == null)
		{
			if (other.name != null)
				return false;
		}
		else if (!name.equals(other.name))
			return false;
		if (offset != other.offset)
			return false;
		if (size != other.size)
			return false;
		if (time != other.time)
			return false;
		return true;
	}

	/**
	 * Getter for the field of ZipEntry.
	 * @return the comment
	 */
	public String getComment()
	{
		return comment;
	}

	/**
	 * Getter for the field of ZipEntry.
	 * @return the compressedSize
	 */
	public long getCompressedSize()
	{
		return compressedSize;
	}

	/**
	 * Getter for the field of ZipEntry.
	 * @return the crc
	 */
	public long getCrc()
	{
		return crc;
	}

	/**
	 * Getter for the field of ZipEntry.
	 * @return the method
	 */
	public int getMethod()
	{
		return method;
	}

	/**
	 * Getter for the field of ZipEntry.
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Getter for the field of ZipEntry.
	 * @return the offset
	 */
	public int getOffset()
	{
		return offset;
	}

	/**
	 * Getter for the field of ZipEntry.
	 * @return the size
	 */
	public long getSize()
	{
		return size;
	}

	/**
	 * Getter for the field of ZipEntry.
	 * @return the time
	 */
	public long getTime()
	{
		return time;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Uses the same fields as equals, so equal entries hash equally as Hashtable lookups
		// require.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((comment == null) ? 0 : comment.hashCode());
		result = prime * result + (int) (compressedSize ^ (compressedSize >>> 32));
		result = prime * result + (int) (crc ^ (crc >>> 32));
		result = prime * result + method;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + offset;
		result = prime * result + (int) (size ^ (size >>> 32));
		result = prime * result + (int) (time ^ (time >>> 32));
		return result;
	}

	/**
	 * Checks whether this Entry represents directory, not a file.
	 * @return true if represents directory, false otherwise 
	 */
	public boolean isDirectory()
	{
		// A trailing slash marks a directory; an empty name is not one.
		return ((name.length() > 0) && name.charAt(name.length() - 1) == '/');
	}
}

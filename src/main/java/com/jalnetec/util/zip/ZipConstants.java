package com.jalnetec.util.zip;

/**
 * A simple class containing the ZIP file format constants from PKWARE.
 */
final class ZipConstants
{
	//offsets and size of the Central Header
	static final int CENTRAL_COMMENT_LENGTH_OFFSET = 32;
	/**
	 * Byte offsets from the start of a central directory header, including its 4-byte signature.
	 */
	static final int CENTRAL_COMPRESSED_SIZE_OFFSET = 20;
	static final int CENTRAL_CRC_OFFSET = 16;
	static final int CENTRAL_DATE_OFFSET = 12;
	static final int CENTRAL_DISK_START_OFFSET = 34;
	static final int CENTRAL_EXTERNAL_ATTR_OFFSET = 38;
	static final int CENTRAL_EXTRA_LENGTH_OFFSET = 30;
	static final int CENTRAL_FLAGS_OFFSET = 8;
	/**
	 * Little-endian signature value; readLeInt must return it as this int for the comparison to
	 * pass.
	 */
	static final long CENTRAL_HEADER_SIGNATURE = 0x02014b50L;
	static final int CENTRAL_HEADER_SIZE = 46;
	static final int CENTRAL_INTERNAL_ATTR_OFFSET = 36;
	static final int CENTRAL_LOCAL_OFFSET_OFFSET = 42;
	static final int CENTRAL_METHOD_OFFSET = 10;
	static final int CENTRAL_NAME_LENGTH_OFFSET = 28;
	/**
	 * Same value as CENTRAL_DATE_OFFSET, so skips computed from either constant are equal.
	 */
	static final int CENTRAL_TIME_OFFSET = 12;
	static final int CENTRAL_VERSION_MADE_OFFSET = 4;
	static final int CENTRAL_VERSION_NEEDED_OFFSET = 6;
	static final int CENTRAL_UNCOMPRESSED_SIZE_OFFSET = 24;
	//offsets and size of the Data Descriptor
	static final int DATA_DESCRIPTOR_COMPRESSED_SIZE_OFFSET = 8;
	static final int DATA_DESCRIPTOR_CRC_OFFSET = 4;
	static final long DATA_DESCRIPTOR_SIGNATURE = 0x08074b50L;
	static final int DATA_DESCRIPTOR_SIZE = 16;
	static final int DATA_DESCRIPTOR_UNCOMPRESSED_SIZE_OFFSET = 12;
	//offsets and size of the End of Central Directory Record
	static final int EOCD_CD_OFFSET_END = 20;
	/**
	 * ZipArchive reads only the entry count at offset 10 and the directory offset at 16.
	 */
	static final int EOCD_CD_OFFSET_OFFSET = 16;
	static final int EOCD_CD_SIZE_OFFSET = 12;
	static final int EOCD_DISK_ENTRIES_OFFSET = 6;
	static final int EOCD_DISK_OFFSET = 4;
	static final int EOCD_ENTRIES_OFFSET = 8;
	static final long EOCD_SIGNATURE = 0x06054b50L;
	/**
	 * Fixed record size without the trailing comment; it sets where the backward search starts.
	 */
	static final int EOCD_SIZE = 22;
	static final int EOCD_TOTAL_ENTRIES_OFFSET = 10;
	//offsets and size of the Local Header
	static final int LOCAL_COMPRESSED_SIZE_OFFSET = 18;
	static final int LOCAL_CRC_OFFSET = 14;
	static final int LOCAL_DATE_OFFSET = 12;
	static final int LOCAL_EXTRA_LENGTH_OFFSET = 28;
	static final int LOCAL_FLAGS_OFFSET = 6;
	static final long LOCAL_HEADER_SIGNATURE = 0x04034b50L;
	/**
	 * Fixed part before the name and extra fields; findDataOffset adds both lengths to it.
	 */
	static final int LOCAL_HEADER_SIZE = 30;
	static final int LOCAL_METHOD_OFFSET = 8;
	/**
	 * Name length is read at 26 and the extra length at 28 directly after it, in one sequence.
	 */
	static final int LOCAL_NAME_LENGTH_OFFSET = 26;
	static final int LOCAL_TIME_OFFSET = 10;
	static final int LOCAL_UNCOMPRESSED_SIZE_OFFSET = 22;
	static final int LOCAL_VERSION_OFFSET = 4;

	/**
	 * No use in instantiating, since this class serves only as placeholder for constants. 
	 */
	private ZipConstants()
	{
		
	}
}

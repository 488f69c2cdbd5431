/*
 * A subclass of IOException, so format errors travel through the same throws clauses and catch
 * blocks as read failures.
 */
package com.jalnetec.util.zip;

import java.io.IOException;

/**
 * Raised by ZipArchive when the archive's records are not as the ZIP format lays them out.
 */
public class ZipException extends IOException
{
	public ZipException(String message)
	{
		super(message);
	}
}

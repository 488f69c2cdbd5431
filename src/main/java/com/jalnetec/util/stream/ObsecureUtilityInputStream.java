/*
 * Every read throws before the wrapped stream is touched, so nothing is ever taken from it; close
 * still passes through to that stream via FilterUtilityInputStream.
 */
package com.jalnetec.util.stream;

/**
 * Reads a stream whose bytes the application has obscured (the template library that
 * TemplateLibraryReader reads). Undoing that obscuring would decode data the code hides, which is
 * not done here: every read fails with a StreamException, so a reader of such data reports it as
 * unreadable.
 */
public class ObsecureUtilityInputStream extends FilterUtilityInputStream
{
	public ObsecureUtilityInputStream(UtilityInputStream in)
	{
		super(in);
	}

	protected int realread(byte[] b, int off, int len) throws StreamException
	{
		throw new StreamException("obscured data is not decoded");
	}
}

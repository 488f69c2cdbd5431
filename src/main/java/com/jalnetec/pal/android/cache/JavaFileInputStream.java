/*
 * Adapts a java.io.FileInputStream to the store's FileInputStream type by passing each read, skip,
 * mark and reset call to the wrapped stream and handling position through that stream's
 * FileChannel. The constructors open the file at once. Any failure while opening becomes an
 * unchecked NBFileOperationException with FSYS_OPEN_ERROR, so a constructed instance holds an open
 * stream until close.
 */
package com.jalnetec.pal.android.cache;

import com.jalnetec.pal.store.FileInputStream;
import com.jalnetec.pal.store.NBFileOperationException;

import java.io.File;
import java.io.IOException;

public class JavaFileInputStream extends FileInputStream {

    /**
     * Assigned only in a constructor, so it is non-null for any instance whose constructor
     * returned.
     */
    private java.io.FileInputStream fileStream;

    public JavaFileInputStream( File f )
    {
        // Catching Exception rather than only FileNotFoundException also turns a SecurityException
        // into the store exception; the message ends with the file's URI.
        try {
            fileStream = new java.io.FileInputStream( f );
        } catch( Exception e ) {
            throw ( new NBFileOperationException( NBFileOperationException.FSYS_OPEN_ERROR,
                                                  "Can't open FileInputStream" + f.toURI(), e ) );
        }
    }

    public JavaFileInputStream( String f )
    {
        try {
            fileStream = new java.io.FileInputStream( f );
        } catch( Exception e ) {
            throw ( new NBFileOperationException( NBFileOperationException.FSYS_OPEN_ERROR,
                                                  "Can't open FileInputStream" + f, e ) );
        }
    }

    @Override
    public int available()
        throws IOException
    {
        return fileStream.available();
    }

    @Override
    public void close()
        throws IOException
    {
        fileStream.close();
    }

    @Override
    public long getPosition()
        throws IOException
    {
        // The channel shares its position with the stream, so reads advance this value.
        return fileStream.getChannel().position();
    }

    @Override
    public void mark( int readAheadLimit )
    {
        // java.io.FileInputStream does not support marks, so markSupported reports false and reset
        // throws IOException.
        fileStream.mark( readAheadLimit );
    }

    @Override
    public boolean markSupported()
    {
        return fileStream.markSupported();
    }

    @Override
    public int read()
        throws IOException
    {
        return fileStream.read();
    }

    @Override
    public int read( byte[] b )
        throws IOException
    {
        return fileStream.read( b );
    }

    @Override
    public int read( byte[] b, int off, int len )
        throws IOException
    {
        return fileStream.read( b, off, len );
    }

    @Override
    public void reset()
        throws IOException
    {
        fileStream.reset();
    }

    @Override
    public void setPosition( long pos )
        throws IOException
    {
        // The channel accepts a position past the end of the file; later reads then return -1.
        fileStream.getChannel().position( pos );
    }

    @Override
    public long skip( long n )
        throws IOException
    {
        return fileStream.skip( n );
    }
}

/*
 * Supplies content as an input stream, together with its content type, file name and charset.
 */
package sdk;

import java.io.IOException;
import java.io.InputStream;

public abstract interface ContentSource
{
  public abstract InputStream openStream()
    throws IOException;

  public abstract String getContentType();

  public abstract String getFileName();

  public abstract String getCharset();
}

/*
 * Writes a byte array as a frame: its length via writeLong, then the bytes themselves into buffer.
 */
package sdk;

class LengthPrefixedWriter
  extends OutputBuffer
{
  public void writeFrame(byte[] frame)
  {
    writeLength(frame);
    writeBody(frame);
  }

  protected void writeLength(byte[] frame)
  {
    writeLong(frame.length);
  }

  protected void writeBody(byte[] frame)
  {
    buffer.write(frame, 0, frame.length);
  }
}

/*
 * Stores a start and end index together with a list of byte values that can be tested for
 * membership.
 */
package sdk;

import java.util.Vector;

public class ByteRangeSet
{
  private int startIndex;
  private int endIndex;
  private Vector bytes;

  public int getStartIndex()
  {
    return startIndex;
  }

  public void setStartIndex(int startIndex)
  {
    this.startIndex = startIndex;
  }

  public boolean containsByte(byte b)
  {
    // Returns false until addByte has been called at least once, because the list is created on
    // first add.
    return (bytes != null) && (bytes.contains(new Byte(b)));
  }

  public int getEndIndex()
  {
    return endIndex;
  }

  public void addByte(byte b)
  {
    if (bytes == null) {
      bytes = new Vector();
    }

    bytes.addElement(new Byte(b));
  }

  public void setEndIndex(int endIndex)
  {
    this.endIndex = endIndex;
  }
}

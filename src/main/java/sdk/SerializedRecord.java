/*
 * Reads and writes one record label and three int fields with the standard data streams. The label
 * is written in modified UTF-8 after a two-byte length, and each int takes four big-endian bytes.
 * For example, label "ab" makes an 18-byte record: 2 + 2 + 12.
 */
package sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class SerializedRecord {
  public String label;

  public int recordNumber;

  public int offset;
  
  public int length;

  /**
   * The fields are read in the same order write uses: label, record number, offset, then length.
   */
  SerializedRecord(DataInputStream eis) throws IOException {
    label = eis.readUTF();
    recordNumber = eis.readInt();
    offset = eis.readInt();
    length = eis.readInt();
  }
  
  SerializedRecord(String label, int recordNumber, int offset, int length) {
    this.label = label;
    this.recordNumber = recordNumber;
    this.offset = offset;
    this.length = length;
  }
  
  void write(DataOutputStream eos) throws IOException {
    // writeUTF throws when the label is null or encodes to more than 65535 bytes.
    eos.writeUTF(label);
    eos.writeInt(recordNumber);
    eos.writeInt(offset);
    eos.writeInt(length);
  }

}

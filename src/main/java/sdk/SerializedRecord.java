package sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class SerializedRecord {
  public String label;

  public int recordSize;

  public int recordId;
  
  public int textureSize;

  /**
   * The fields are read in the same order write uses: label, size, id, then texture size.
   */
  SerializedRecord(DataInputStream eis) throws IOException {
    label = eis.readUTF();
    recordSize = eis.readInt();
    recordId = eis.readInt();
    textureSize = eis.readInt();
  }
  
  SerializedRecord(String label, int size, int id, int texSize) {
    this.label = label;
    recordSize = size;
    recordId = id;
    textureSize = texSize;
  }
  
  /**
   * The field order must match the stream constructor, or records read back will be misaligned.
   */
  void write(DataOutputStream eos) throws IOException {
    eos.writeUTF(label);
    eos.writeInt(recordSize);
    eos.writeInt(recordId);
    eos.writeInt(textureSize);
  }

}

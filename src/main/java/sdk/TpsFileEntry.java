/*
 * Reads a file's name and raw data bytes from a data node.
 */
package sdk;

class TpsFileEntry {
  public String name;
  public byte[] data;

  TpsFileEntry(DataNode file) {
    name = ResponseValues.getString(file, "name");
    data = file.getAttribute("data");
  }
}

/*
 * Writes each collected record's id as a long and counts the records.
 */
package sdk;

class CountingCollector extends OutputBuffer {
  public long count;

  public void collect (KeyedRecord record) {
    writeLong(record.recordId);
    count += 1;
  }
}

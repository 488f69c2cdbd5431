/*
 * Callback invoked with a single record per call.
 */
package sdk;

public interface RecordListener {
  public void onRecord (Record record);
}

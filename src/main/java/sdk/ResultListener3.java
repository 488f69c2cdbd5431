/*
 * Callback receiving an EntryStore result with an error code and description.
 */
package sdk;

public interface ResultListener3
{
	public static final int DEFAULT_VALUE = 0;

	public void onResult( EntryStore result, int errorCode, String errorDesc );
}

/*
 * Unchecked exception with an optional message and no added state.
 */
package sdk;

public class MapRuntimeException extends RuntimeException {
	public MapRuntimeException () {
		super();
	}
	public MapRuntimeException (String message) {
		super(message);
	}
}

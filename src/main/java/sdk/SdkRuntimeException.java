/*
 * Base unchecked exception of this package, carrying only a detail message.
 */
package sdk;

public class SdkRuntimeException extends RuntimeException{
    public SdkRuntimeException(String detailMessage) {
        super(detailMessage);
    }
}

/*
 * Unchecked SdkRuntimeException raised when an attribute's raw bytes have an unexpected format.
 */
package sdk;

public class AttributeFormatException extends SdkRuntimeException {
    public AttributeFormatException(String detailMessage) {
        super(detailMessage);
    }
}

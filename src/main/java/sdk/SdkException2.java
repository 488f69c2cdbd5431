package sdk;

/**
 * Exception thrown by the SDK, when this SDK fails
 **/
public class SdkException2 extends RuntimeException {
    /**
     * This constructor allows the setting of the detail message of this
     * exception.
     *
     * @param message - the detailed message pertaining to this exception.
     */
    public SdkException2(String message) {
        // Unchecked, so callers are not forced to declare it.
        super(message);
    }    
}

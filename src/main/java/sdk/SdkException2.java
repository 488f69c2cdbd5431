package sdk;

/**
 * Exception thrown by the SDK, when this SDK fails
 **/
public class SdkException2 extends RuntimeException {
    /**
     * This constructor allows the setting of the detail message of this
     * exception.
     *
     * @param arg0 - the detailed message pertaining to this exception.
     */
    public SdkException2(String arg0) {
        // Unchecked, so callers are not forced to declare it.
        super(arg0);
    }    
}

/*
 * Signals that a named attribute was not found, and puts that name in the exception message.
 */
package sdk;

public class AttributeNotFoundException extends SdkException2 {
   public AttributeNotFoundException(String attributeName) {
      super("attribute not found: " + attributeName);
   }
}

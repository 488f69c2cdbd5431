/*
 * Unchecked exception whose message appends the missing child tag to a fixed prefix.
 */
package sdk;

public class RequiredChildNotFoundException extends RuntimeException {

    public RequiredChildNotFoundException(String requiredChildNodeTag) {
        super("required child not found: " + requiredChildNodeTag);
    }
}

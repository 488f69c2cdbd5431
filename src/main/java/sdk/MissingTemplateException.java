/*
 * Signals that a data node has no template and names that node in the message.
 */
package sdk;

class MissingTemplateException extends SdkException {

    public MissingTemplateException(DataNode node) {
        super("missing template for " + node.getName());
    }
}

/*
 * Looks up named children of a DataNode. getSingleChild allows at most one match and requireChild
 * demands exactly one. hasChild only checks whether a first match exists.
 */
package sdk;

import java.util.Enumeration;

public class NodeUtils {
    public static DataNode getSingleChild(DataNode parent, String name) {
        Enumeration child = parent.getChildrenByName(name);
        DataNode childNode = null;
        // The loop runs past the first match only to detect a second one; with no matches the
        // result is null.
        while (child.hasMoreElements()) {
            DataNode newChild = (DataNode) child.nextElement();
            if (childNode == null) {
                childNode = newChild;
            } else {
                throw new IllegalArgumentException("more than one child called " + name);
            }
        }
        return childNode;
    }

    public static DataNode requireChild(DataNode parent, String name) {
        DataNode result = getSingleChild(parent, name);
        if (result == null) {
            throw new RequiredChildNotFoundException(name);
        }
        return result;
    }

    public static boolean hasChild(DataNode parent, String name) {
        return firstChild(parent, name) != null;
    }

    /**
     * Unlike getSingleChild, extra matches are ignored here.
     */
    private static DataNode firstChild(DataNode parent, String name) {
        Enumeration child = parent.getChildrenByName(name);
        return child.hasMoreElements() ? (DataNode) child.nextElement() : null;
    }
}

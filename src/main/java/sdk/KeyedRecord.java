package sdk;

import java.util.Enumeration;
import java.util.Vector;

/*
 * A keyed record is a key, a string subkey, and a set of string values
 * associated with the subkey
 */
class KeyedRecord {
    protected long   recordId;

    protected String name;

    protected Vector  values;

    KeyedRecord(long recordId, String name, Vector values) {
        this.recordId = recordId;
        this.name = name;
        this.values = values;
        CollectionUtil.sort(this.values); //We need sorted keys
    }

    private static String joinWithNul(String prefix, Vector list) {
        StringBuffer buf = new StringBuffer();
        buf.append(prefix);
        buf.append('\u0000');
        Enumeration e = list.elements();
        while (e.hasMoreElements()) {
            buf.append((String) e.nextElement());
            if (e.hasMoreElements()) {
                buf.append('\u0000');
            }
        }
        return buf.toString();
    }

    protected static String encodeNode(DataNode node) {
        return joinWithNul(node.getName(), node.getAttributeList());
    }

    protected String encode() {
        return joinWithNul(name, values);
    }

}

package sdk;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Metadata snapshot provides read-only access to a historical view of metadata.
 *
 */
public class MetadataSnapshot extends ConfigStore {

	/**
	 * Table of metadata values
	 */
    private Hashtable attributes;
    
    /**
     * Map data object in raw form
     */
    private byte[] data;
    
    /**
     * Fast random access. Created on first keyed-node fetch.
     */
    private Hashtable keyIndex = null;
    
    /**
     * Entries in their original order.
     */
    private Vector entries;

    /**
     * Creates a historical snaphot.
     */
    protected MetadataSnapshot(byte[] mjo, Hashtable dict, Vector mainNode) {
        data = mjo;
        attributes = dict;
        entries = mainNode;
    }
    
    /**
     * Builds the key index, keeping the first entry for each key.
     */
    private void buildIndex() {
        // Built once, on the first keyed lookup; the snapshot's entries are not expected to change
        // afterwards.
        if (keyIndex == null) {
            keyIndex = new Hashtable();
            for (Enumeration nodes = entries.elements(); nodes
					.hasMoreElements();) {
            	KeyedRecord item = (KeyedRecord) nodes.nextElement();
                String s = item.encode();
                // With duplicate keys, the first entry in original order wins.
                if (!keyIndex.containsKey(s)) 
                    keyIndex.put(s, item);
            }
        }
    }

    @Override
    protected KeyedRecord getPage(int index) {
    	KeyedRecord that = null;
        // An index out of range yields null instead of an exception.
        try {
            that = (KeyedRecord) entries.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException ix) {
        }

        return that;
    }
    
    /* (non-Javadoc)
	 * @see sdk.ConfigStore#getItem(sdk.DataNode)
	 */
	@Override
	protected KeyedRecord getItem(DataNode key) {
        if (keyIndex == null)
            buildIndex();
        String s = KeyedRecord.encodeNode(key);
        return (KeyedRecord) keyIndex.get(s);
    }

    @Override
    public boolean hasKey(String key) {
        Long lv = getLong(key);
        // A missing, non-numeric or zero value all count as absent.
        return (lv == null ? false : (lv.longValue() != 0));
    }

    /*
     * (non-Javadoc)
     * 
     * @see sdk.ConfigStore#getBytes()
     */
    @Override
    public byte[] getBytes() {
        return data;
    }

    /*
     * (non-Javadoc)
     * 
     * @see sdk.ConfigStore#getLong(java.lang.String)
     */
    @Override
    public Long getLong(String key) {
    	Long lv = null;
    	// Values are stored as strings; one that does not parse gives null.
    	String s = (String) attributes.get(key);
        if (s == null)
            lv = null;
        else
        	try { lv = new Long(Long.parseLong(s)); } 
        	catch (NumberFormatException nfx) { }
        return lv;
    }

    /*
     * (non-Javadoc)
     * 
     * @see sdk.ConfigStore#getTable()
     */
    @Override
    public Hashtable getTable() {
        return attributes;
    }

}

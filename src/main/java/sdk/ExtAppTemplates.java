package sdk;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Stores a list of ExtApp entries.
 *
 */
public class ExtAppTemplates {
    // Private constants.

	private static final int ITEM_TYPE = 1;
    
    /**
     * Default item id.
     */
    private final static int DEFAULT_ID = 0;

    
    // Private data members.

    /**
     * Contains all external application entries parsed from the response.
     */
    private Vector entries = new Vector();


    
    /**
     * Constructor.
     * 
     */
    public ExtAppTemplates() {
    }

   
    /**
     * Parses the external application entries of the passed block.
     * 
     * @param block the DataNode object to read from
     * @return the parsed templates, or null if no block was given
     */
    public static ExtAppTemplates fromResponse(DataNode block) {
    	// A null block returns null, which keeps it distinct from a block that has no extapp
    	// entries.
    	if(block == null) {
    		return null;
    	}

    	ExtAppTemplates r = new ExtAppTemplates();
    	Enumeration e = block.getChildrenByName("extapp");
        while(e.hasMoreElements()) {
        	// Every extapp child is parsed and added in document order.
        	r.addEntry(ExternalApp.parse((DataNode)e.nextElement()));
        }

       	return r;
    	
    }

	/**
	 * @return the entries
	 */
	public Vector getEntries() {
		// Returns the live list, not a copy, so changes made by the caller affect this object.
		return entries;
	}

	public void addEntry(ExternalApp entry){
		entries.addElement(entry);
	}
	
	/**
	 * Rebuilds the block from the entries, in the same order in which they were added.
	 */
	public DataNode2 toRequestBlock() {
		DataNode2 block = new DataNode2("extapp-templates-content");
		int size = entries.size();

		for(int i = 0; i < size; i ++ ) {
			DataNode2 node = ((ExternalApp)entries.elementAt(i)).toElement();
			block.addChild(node);
		}
		
		return block;
	}
}

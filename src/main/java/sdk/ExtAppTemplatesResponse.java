package sdk;

/**
 * Encapsulates the external application templates content block
 * of a server response.
 *
 */

public class ExtAppTemplatesResponse 		
{
    // Private constants.
    
	/**
	 * Content block type id of the external application templates block.
	 */
    private final static int CONTENT_TYPE_ID = 4;

    /**
     * Default flags.
     */
    private final static int DEFAULT_FLAGS = 0;

    
    // Private data members.

    /**
     * Contains all external application templates parsed from the response.
     */
    private ExtAppTemplates templates;
  
    
    /**
     * Constructor.
     * 
     */
    public ExtAppTemplatesResponse() {
    }

   
    /**
     * Parses the templates content block of the passed response.
     * 
     * @param ncmpResponse the response node to read from
     * @return the parsed response, or null if no response was given
     */
    public static  ExtAppTemplatesResponse fromResponse(DataNode ncmpResponse) {
    	// A null response yields null rather than an empty object.
    	if(ncmpResponse == null) {
    		return null;
    	}
    	ExtAppTemplatesResponse r = new ExtAppTemplatesResponse();
    	// If the response has no extapp-templates-content child, the templates are null, because
    	// ExtAppTemplates.fromResponse returns null for a null block.
    	r.setTemplates(ExtAppTemplates.fromResponse(NodeUtils.getSingleChild(ncmpResponse, "extapp-templates-content")));
    	return r;
    }

	/**
	 * @return the templates
	 */
	public ExtAppTemplates getTemplates() {
		// May be null when the response lacked a templates block.
		return templates;
	}
	
	/**
	 * @param templates the templates to set
	 */
	public void setTemplates(ExtAppTemplates templates) {
		this.templates = templates;
	}
	

}

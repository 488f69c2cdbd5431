package com.jalnetec.ab.fileset;

/**
 * This class is a required argument for getting the Fileset object, it contains the name of the fileset.<br><br>
 *
 *
 * See Also:
 * FilesetHandler, Fileset
 */
public class FilesetProperty{

	private String name; 
	private String storeName;
	/**
	 * Caching is on unless setCaching(false) is called; the other flags start false.
	 */
	private boolean cachingEnabled = true;
	private byte[] data;
	private boolean rawFilesetLoaded;
	private boolean updateRequired;
	private String encoding;
	
	/**
	 * Constructor
	 * @param name Name of the Fileset or File, also used as the store name
	 */
	public FilesetProperty(String name){
		// With one argument, the store name is the same as the name.
		this(name, name);
	}
	
	/**
	 * Constructor
	 * @param name Name of the Fileset or File
	 * @param storeName Name to be used while storing the fileset or file  
	 */
	public FilesetProperty(String name, String storeName){
		this.name = name;
		this.storeName = storeName;
	}
	
	/**
	 * SetUpdaterequired
	 * @param flag the updaterequired flag to be set
	 */
	public void setUpdateRequired(boolean flag){
		this.updateRequired = flag;
	}
	
	/**
	 * 
	 * The updation required flag tells if this fileset requires to be replaced.
	 * 
	 * @return boolean value telling true if updation required. false if updation is not required. 
	 */
	public boolean isUpdateRequired(){
		return updateRequired;
	}
	/**
	 * get encoding
	 * @return returns encoding
	 */
	
	public String getEncoding() {
		return encoding;
	}
	/**
	 *  set encoding
	 * @param encoding encoding to be set
	 */
	
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	
	/**
	 * Returns the name of the Fileset or File
	 * @return String The name of the Fileset or File
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set the name of the Fileset or File you require
	 * @param name Name of the Fileset or File 
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Returns the StoreName given to the constructor
	 * @return String The name used while storing the Fileset or File
	 */
	public String getStoreName() {
		return storeName;
	}
	/**
	 * Set the data of the Fileset or File
	 * @param data Data of the Fileset or File
	 */
	
	public void setData(byte[] data) {
		// The array is stored as given, so later changes by the caller are visible here.
		this.data = data;
	}
	/**
	 * get the data of the fileset or file
	 * @return returns the Data of the Fileset or File
	 */
	
	public byte[] getData() {
		return data;
	}
	/**
	 * Returns a flag that tells if raw fileset is loaded. true if loaded. false otherwise
	 * @return boolean Returns true or false. True if raw fileset is loaded. FalsE otherwise.  
	 */
	public boolean isRawFilesetLoaded() {
		return rawFilesetLoaded;
	}
	/**
	 * set this flag to true if the raw fileset is loaded
	 * @param rawFilesetLoaded flag to be set if raw fileset is loaded 
	 */
	
	public void setRawFilesetLoaded(boolean rawFilesetLoaded) {
		this.rawFilesetLoaded = rawFilesetLoaded;
	}
	
	/**
	 * set the caching flag to true if the caching is enabled.
	 * @param caching caching flag to be set 
	 */
	public void setCaching(boolean caching){
		this.cachingEnabled = caching;
	}
	
	/** 
	 * Returns a flag that tells if caching is enabled. True if enabled 
	 * @return flag Caching flag returned 
	 */
	public boolean isCachingEnabled(){
		return this.cachingEnabled;
	}
}

package com.jalnetec.ab.fileset;

import com.jalnetec.nb.data.IConfigData;

	/**
	 * Interface representing the configuration data used by the application.
	 * 
	 * @see IConfigData
	 */
	public interface ConfigElement extends IConfigData {

		/**
		 * Returns the name identifying this ConfigData object
		 * @return Returns Name 
		 */
		public String getName();

		/**
		 * Returns a particular value associated with a given name
		 * @param name Name to be looked up
		 * @return returns String Value associated with the name 
		 * @throws ConfigException ConfigException raised
		 */
		public String getString(String name) throws ConfigException; 
		

		/**
		 * Returns a particular value in int associated with a given name
		 * @param name Name to be looked up
		 * @return returns int Value associated with the name
		 * @throws ConfigException ConfigException raised
		 */
		public int getInt(String name) throws ConfigException;

		
		/**
		 * Returns a particular value in double associated with a given name
		 * @param name Name to be looked up
		 * @return returns double Value associated with the name
		 * @throws ConfigException ConfigException raised
		 */
		public double getDouble(String name) throws ConfigException;


		/**
		 * Returns a particular value in float associated with a given name
		 * @param name Name to be looked up
		 * @return returns float Value associated with the name
		 * @throws ConfigException ConfigException raised
		 */
		public float getFloat(String name) throws ConfigException;

		
		/**
		 * Returns a particular value in long associated with a given name
		 * @param name Name to be looked up
		 * @return returns long Value associated with the name
		 * @throws ConfigException ConfigException raised
		 */
		public long getLong(String name) throws ConfigException;
				
		/**
		 * Returns a particular child ConfigData Object.
		 * @param name Name to be looked up 
		 * @return ConfigData Child whose name matches the given name
		 * @throws ConfigException ConfigException raised
		 */
		public ConfigElement getElement(String name) throws ConfigException; 

		
		/**
		 * Returns the number of elements associated with this Config Element
		 * @return returns the count 
		 */
		public int getElementCount();

		/**
		 * Returns the element associated with the element number
		 * @param elementNumber Element number 
		 * @return Returns the element asscoiated with this number. This number starts at 0. 
		 * @throws IndexOutOfBoundsException IndexOutOfBoundsException raised
		 */
		public ConfigElement getElement(int elementNumber) throws IndexOutOfBoundsException; 
		
		/**
		 * Checks if the given attribute name exists.
		 * @param name attribute name
		 * @return true if the attribute exists, false otherwise
		 */
		public boolean hasAttribute(String name);
	}

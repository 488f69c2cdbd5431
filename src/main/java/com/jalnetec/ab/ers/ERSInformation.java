package com.jalnetec.ab.ers;

/**
 * 
 * ERS information returned by the ERS server: error code and message,
 * ERS contact name and phone number.
 * 
 */
public class ERSInformation extends ERSParameters
{
	/**
	 * These are null until the matching setter is called. Because the class extends ERSParameters,
	 * it also carries a type, which defaults to 2 (TYPE_NON_AAA) since no type is passed.
	 */
	private String errorCode;
	private String errorMsg;
	private String ersContactName;
	private String ersPhoneNumber;
	
    /**
     * Gets the ERS contact name.
     * 
     * @return ERSContactName
     */
    public String getERSContactName()
    {
	    return ersContactName;
    }

    /**
     * Gets the ERS phone number.
     * 
     * @return PhoneNumber associated with current request.
     */
    public String getERSPhoneNumber()
    {
	    return ersPhoneNumber;
    }

    /**
     * Gets the error code
     * 
     * @return error code
     */
    public String getErrorCode()
    {
	    return errorCode;
    }
    
    /**
     * Gets the error message
     * @return the error message according to error code.
     */
    public String getErrorMsg(){
        return errorMsg;
    }

	/**
	 * Sets the ERS contact name.
	 * 
	 * @param name ERSContactName
	 */
    public void setERSContactName(String name)
    {
	    ersContactName = name;
    }
    

	/**
	 * Sets the ERS phone number.
	 * 
	 * @param phone PhoneNumber
	 */
	public void setERSPhoneNumber(String phone)
	{
		ersPhoneNumber = phone;
	}

	/**
	 * Sets the error code.
	 * 
	 * @param code Error code
	 */
	public void setErrorCode(String code)
	{
		errorCode = code;
	}
	
	/**
	 * Sets the error message
	 * @param msg the error message.
	 */
	public void setErrorMsg(String msg){
	    errorMsg = msg;
	}

}

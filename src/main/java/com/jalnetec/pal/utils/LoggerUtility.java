package com.jalnetec.pal.utils;

/**
 * Logging sink; call destroy once logging is finished.
 */
public interface LoggerUtility {

	public abstract void destroy();

	/**
	 * Used to log an error message but doe not modify the error to include an Exception tag.
	 * 
	 * @param logInfo
	 */
	public abstract void log(String logInfo);

	/**
	 * Logs the message together with the throwable.
	 */
	public abstract void log(String logInfo, Throwable t);
	
	/**
	 * Used to log the Throwable as an exception with the String(e.toString()) as the contents of the log. Mark the error as an "[Exception]"
	 * 
	 * @param e [Exception]<errorHedel(optional)> e.toString()  <br>
	 *                       *e.getMessage + ":" + e.getCause()
	 */
	public abstract void log(Throwable e);

}

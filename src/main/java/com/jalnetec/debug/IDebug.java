package com.jalnetec.debug;

/**
 * An interface for the convenience classes that can log debug messages.  
 * 
 */
public interface IDebug 
{
    /**
     * Sends an informational message to the output sink.
     * 
     * @param dString Text to be logged.
     */
    void info(String dString);

    /**
     * Sends a warning message to the output sink.
     * 
     * @param dString  Warning message to be logged.
     */
    void warn(String dString);

    /**
     * Sends a severe message to the output sink.
     * 
     * @param dString Severe message to be logged.
     * 
     */
    void severe(String dString);
    
    /**
     * Sends an error message to the output sink.
     * 
     * @param dString  Error message to be logged.
     * 
     */
    void error(String dString);

    /**
     * Sends an throwable object to the output sink but the logging level 
     * is equivalent to a warning. Usually, the throwable object will
     * be handled in the processor callback.
     * 
     * @param dException  Exception to be logged.
     */
    void warn(Throwable dException);

    /**
     * Sends an throwable object to the output sink with level equivalent to
     * severe. Usually, the throwable object will be handled in the
     * processor callback.
     * 
     * @param dException  Exception to be logged.
     */
    void severe(Throwable dException);
    
    /**
     * Sends an throwable object to the output sink with level equivalent to
     * error. Usually, the throwable object will be handled in the processor
     * callback.
     * 
     * @param dException  Exception to be logged.
     */
    void error(Throwable dException);

    
}

/*
 * Callback interface that receives an incoming SmsMessage for processing and returns a boolean.
 */
package sdk;

public interface SmsHandler {
    boolean processSMS(SmsMessage msg);  
}

package com.jalnetec.ab.auth;

import com.jalnetec.ab.servermessage.ServerMessage;

import java.util.Vector;

/**
 * AuthInformation contains authentication response information from the
 * messaging servers. It is possible that the AuthInformation contains no
 * meaningful information except the status code.
 *
 * @see AuthHandler
 * @see AuthListener
 */
public class AuthInformation {
    /**
     * Status code indicates authentication success, but licensed feature
     * information was not provided
     */
    public static final int AUTHSTATUS_SUCCESS_WITHOUT_LICENSE = 0;

    /**
     * Status code indicates authentication failed and required information was
     * not provided
     */
    public static final int AUTHSTATUS_FAILED = 1;

    /**
     * Optin is required. Please refer to authentication API for the handling of
     * the Optin
     */
    public static final int AUTHSTATUS_OPTIN_REQUIRED = 5;

    /**
     * Status code indicates authentication success, valid licensed feature
     * information was provided
     */
    public static final int AUTHSTATUS_SUCCESS_WITH_LICENSE = 10;

    /**
     * Server database is unavailable. Currently, an internal service error or
     * exception has occurred.
     */
    public static final int AUTHSTATUS_DATABASE_UNAVAILABLE = 20;

    /**
     * Both vectors start empty, so the status-only constructor gives empty lists rather than null.
     */
    private Vector features = new Vector();

    private Vector messages = new Vector();

    private int statusCode;

    private ServerMessage subscribedMessage;

    private ServerMessage clientStoreMessage;

    /**
     * Creates a new AuthInformation with no related information
     * other than a status code.
     */
    public AuthInformation(int status) {
        statusCode = status;
    }

    /**
     * Creates a new AuthInformation with specific status information.
     * @param status - AuthInformation's status. See AUTHSTATUS_ static
     * constants
     * @param features - The features applicable to this response
     * @param messages - The server messages returned with this response
     *
     * @see #AUTHSTATUS_SUCCESS_WITH_LICENSE
     */
    public AuthInformation(int status, Vector features, Vector messages) {
        // The caller's vectors are stored by reference, so adding to this object also adds to
        // them. Passing null makes addFeature or addMessage throw NullPointerException.
        statusCode = status;
        this.features = features;
        this.messages = messages;
    }

    /**
     * Called to add a feature object specifying a licensed feature
     * to the collection of licensed features returned with this response
     * @param feature - The Feature object to add to the collection
     *
     * @see Feature
     */
    public void addFeature(Feature feature) {
        features.addElement(feature);
    }

    /**
     * Called to add a message to the collection of messages returned
     * with this response
     * @param message - The ServerMessage to add to the collection
     *
     * @see ServerMessage
     */
    public void addMessage(ServerMessage message) {
        messages.addElement(message);
    }

    /**
     * Called to get the client store promotional message associated
     * with this response
     * @return the ServerMessage found in the response
     *
     * @see ServerMessage
     */
    public ServerMessage getClientStoreMessage() {
        return clientStoreMessage;
    }

    /**
     * Called to get a particular feature in this response
     * @param index - The zero-based offset of the feature to retrieve
     * @return the Feature found at the specified location
     *
     * @see Feature
     */
    public Feature getFeature(int index) {
        // Out-of-range or negative indexes return null instead of throwing.
        Feature f = null;

        if (index > -1 && index < features.size()) {
            f = (Feature)features.elementAt(index);
        }

        return f;
    }

    /**
     * Called to get a collection of all of the features found in this response
     * @return a Vector containing Feature objects
     */
    public Vector getFeatures() {
        // Returns the live vector; changes made through it change this response.
        return features;
    }

    /**
     * Called to get a collection of all of the messages found in this
     * response
     * @return a Vector containing ServerMessage objects
     */
    public Vector getMessages() {
        return messages;
    }

    /**
     * Get status code as an int specifying the status information returned
     * with this response
     * @return The status code returned in this response
     *
     * @see #AUTHSTATUS_SUCCESS_WITH_LICENSE
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Called to get the subscribed message
     * @return the ServerMessage found in this response
     *
     * @see ServerMessage
     */
    public ServerMessage getSubscribedMessage() {
        return subscribedMessage;
    }

    /**
     * Sets the client store promotional message associated with this
     * response
     * @param message - The ServerMessage to be associated with this response
     *
     * @see ServerMessage
     */
    public void setClientStoreMessage(ServerMessage message) {
        clientStoreMessage = message;
    }

    /**
     * Set subscribed ServerMessage
     * @param message
     *
     * @see ServerMessage
     */
    public void setSubscribedMessage(ServerMessage message) {
        subscribedMessage = message;
    }
}

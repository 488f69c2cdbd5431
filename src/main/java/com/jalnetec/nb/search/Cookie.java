/*
 * The protected constructor leaves both fields unset, so a subclass must fill them. The getters
 * return the stored String and the stored byte array itself.
 */
package com.jalnetec.nb.search;

/**
 * Opaque token the server hands out with a result; it is sent back unchanged as the provider id
 * and its state bytes.
 */
public abstract class Cookie {

    protected String providerID;

    protected byte[] state;

    protected Cookie() {
    }

    public String getProviderID() {
        return providerID;
    }

    public byte[] getState() {
        return state;
    }
}

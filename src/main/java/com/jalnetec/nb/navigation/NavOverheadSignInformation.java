package com.jalnetec.nb.navigation;

/**
 * 
 * Information related to Overhead Signs 
 */
public interface NavOverheadSignInformation {

    /**
     * Get the overhead sign type
     */
    public String getOverheadSignType();

    /**
     * Get the overhead sign name
     */
    public String getOverheadSignName();

    /**
     * Get the overhead sign name for portrait
     */
    public String getOverheadSignNamePortrait();

    /**
     * Get the overhead sign version
     */
    public String getOverheadSignVersion();

    /**
     * Get the overhead sign data
     */    
    public byte[] getOverheadSignData();
    
    /**
     * Get the overhead sign data for portrait
     */    
    public byte[] getOverheadSignDataPortrait();

    /**
     * Get the client application specific data
     */
    public Object getCustomData();

    /**
     * Set the client application specific data
     */
    public void setCustomData(Object customData);
    
    /**
     * Called when playing this sign is done
     */
    public void onDonePlaying();
}

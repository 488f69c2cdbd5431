package com.jalnetec.nb.navigation;

import sdk.VoiceGuidanceBuilder;

/**
 * An interface that defines the properties of the mappings file.
 */

public interface GuidanceInformation {

 /**
  * Returns the Arrow mapping information.
  * 
  * @return the Arrow information.
  */
    public VoiceGuidanceBuilder getArrowMapping();


    /**
     * Returns the Hov mapping information.
     * 
     * @return the Hov information.
     */
        public VoiceGuidanceBuilder getHovMapping();

 /**
  * Returns the ImageSet information kept in the mappings file.
  * 
  * @return
  *         the image set information.
  */
    public VoiceGuidanceBuilder getImageSet();

    /**
     * Returns the TextSet information kept in the mappings file.
     * 
     * @return
     *         the text information.
     */
    public VoiceGuidanceBuilder getTextSet();

 /**
  * Return the VoiceProperties information kept in the mappings file.
  * 
  * @return
  *         the voice properties information.
  */
    public VoiceGuidanceBuilder getVoiceProperties();

    /**
     * Return the VoiceSet information kept in the mappings file.
     * 
     * @return
     *         the voice set information.
     */
    public VoiceGuidanceBuilder getVoiceSet();

}

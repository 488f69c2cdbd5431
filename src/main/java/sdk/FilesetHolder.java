/*
 * Pairs a named fileset configuration with its own VoiceGuidanceBuilder. The constructor rejects a
 * null fileset, and load hands the configuration to the builder and marks the holder as loaded.
 */
package sdk;

import com.jalnetec.nb.data.IConfigData;

class FilesetHolder {
    public String name;

    public IConfigData fileset;

    public VoiceGuidanceBuilder loader;

    public boolean loaded;

    FilesetHolder(String name, IConfigData fileset) {
        if (fileset == null) {
            throw new IllegalArgumentException("fileset is null.");
        }

        this.name = name;
        this.fileset = fileset;
        this.loader = new VoiceGuidanceBuilder();
        this.loaded = false;
    }

    /**
     * loaded stays false until this runs; calling it again sets the configuration on the same
     * builder once more.
     */
    void load() {
        loader.setConfig(fileset);
        loaded = true;
    }
}

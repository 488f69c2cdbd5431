/*
 * Collects voice styles for each language from every "lang" child of an "admin" element. Each
 * language becomes a FeatureGroup named after it, holding a default index and one KeyValue per
 * voice style. The groups are stored in a map keyed by language name.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;

import java.util.HashMap;
import java.util.Map;

public class LanguageConfig {
    private Map voiceStyles;

    public LanguageConfig(ConfigElement configElement) throws ErrorCodeException {
        voiceStyles = new HashMap();

        if (!configElement.getName().equals("admin")) {
            throw new ErrorCodeException(0, this);
        }

        try {
            for (int i = 0; i < configElement.getElementCount(); i++) {
                ConfigElement child = configElement.getElement(i);
                if (child == null) {
                    continue;
                }
                String name = child.getName();
                // Unlike the single-section readers, every matching child is parsed, not just the
                // first.
                if (name.trim().equalsIgnoreCase("lang")) {
                    parseLanguage(child);
                }
            }
        } catch (ConfigException ce) {
            throw new ErrorCodeException(1, this, ce);
        }
    }

    private void parseLanguage(ConfigElement configElement) throws ConfigException {
        FeatureGroup fg = new FeatureGroup(this);
        String language = configElement.getString("name");
        fg.setName(language);

        for (int i = 0; i < configElement.getElementCount(); i++) {
            ConfigElement child = configElement.getElement(i);
            String name = child.getName();

            if (name.trim().equalsIgnoreCase("voice-styles")) {
                // The default attribute sets the group's index, and every child of voice-styles is
                // taken as one style, whatever its name.
                fg.setIndex(child.getInt("default"));
                parseVoiceStyles(fg, child, language);
            }
        }
        // A repeated language name replaces the earlier group. A language without a "voice-styles"
        // child is still stored, with no items.
        voiceStyles.put(fg.getName(), fg);
    }

    private void parseVoiceStyles(FeatureGroup fg, ConfigElement cfgVoiceStyles, String lang) throws ConfigException {
        String fileset;
        for (int i = 0; i < cfgVoiceStyles.getElementCount(); i++) {
            ConfigElement child = cfgVoiceStyles.getElement(i);
            fileset = child.getString("dir");
            // A null dir is treated as empty, so the fileset name then starts with the language.
            if (fileset == null) {
                fileset = "";
            }
            // The value joins the dir, the language with hyphens removed, a hyphen and the fileset
            // name: dir "v/", language "en-US" and fileset "f" give "v/enUS-f".
            KeyValue kv = new KeyValue(this, child.getString("display-name"),
                    fileset + lang.replace("-", "") + "-" + child.getString("fileset-name"));
            fg.getItems().add(kv);
        }
    }

    public Map getVoiceStyles() {
        return voiceStyles;
    }
}

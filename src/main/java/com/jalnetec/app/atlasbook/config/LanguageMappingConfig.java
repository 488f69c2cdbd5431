package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;

import java.util.HashMap;

/**
 * Holds the language-name to label map read from the "languages-mapping" child of the "admin"
 * root; the map is left empty when that child is absent.
 */
public class LanguageMappingConfig {
	private HashMap languageLabels;
	
	/**
     * Creates new instance of config using specified element.
     * @param elm newly loaded config element
     * @throws ErrorCodeException if provided element does not conform format
     */
	public LanguageMappingConfig(ConfigElement elm) throws ErrorCodeException {
		// 1. iterate over all children of given element
		int i;

		languageLabels = new HashMap();
		
		if (!elm.getName().equals("admin")) {
			// invalid element root
			throw new ErrorCodeException(0,
					this);
		}
		
		// 2. for each element child initialize one of config elements
		ConfigElement child;
		try {
			for (i = 0; i < elm.getElementCount(); i++) {
				child = elm.getElement(i);
				if (child == null) {
					continue;
				}
				String name = child.getName().trim();
				// Only the first matching child is parsed; later "languages-mapping" elements are
				// ignored because of the break.
				if (name.equalsIgnoreCase("languages-mapping")) {
					// populate language mapping config element
					parseLanguagesMapping(child);
					break;
				}
			}
		} catch (ConfigException e) {
			throw new ErrorCodeException(1,
					this, e);
		}
	}
	
	private void parseLanguagesMapping(ConfigElement element) throws ConfigException {
		// Clearing first means each parse replaces the mapping rather than merging into it.
		languageLabels.clear();
		
		int count = element.getElementCount();
		for (int i = 0; i < count; i++) {
			String name = element.getElement(i).getString("name");
			String label = element.getElement(i).getString("label");
			// A repeated name overwrites the earlier label, so the last entry wins.
			languageLabels.put(name, label);
		}
	}
	
	public HashMap getLanguageLabels() {
		return languageLabels;
	}
}

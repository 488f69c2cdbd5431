package com.jalnetec.app.atlasbook.startup;

/**
 * Possible types of data to download from the servers.
 */
enum DataType {
	
	LANGUAGE,
	
	DATA,
	
	IMAGES,
	
	VOICES,
	
	GUIDANCE_CONFIG,
	
	GUIDANCE_FONT,

	CUSTOMPOI,
	
	POIEXT,
	
	/**
	 * Covers every other type in one download request.
	 */
	AllDATA
}

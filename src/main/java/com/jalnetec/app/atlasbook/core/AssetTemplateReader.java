/*
 * Supplies the fileset template as an input stream opened from a fixed asset path through the
 * owner's context, returning null when the asset cannot be opened.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.fileset.FilesetTemplateReader;

import java.io.InputStream;

class AssetTemplateReader implements FilesetTemplateReader {
	AssetTemplateReader(FilesetManager owner) {
		this.owner = owner;
    }
	final FilesetManager owner;
	
	@Override
	public InputStream getFilesetTemplateStream() {
		InputStream assetFileStream = null;
		try {
			// Any exception from opening is swallowed, so callers must handle a null stream.
			assetFileStream = owner.context.getAssets().open("data/n2");
		} catch (Exception e) {
		}
		
		return assetFileStream;
	}

}

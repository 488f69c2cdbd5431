/*
 * A subclass builds the combined clip across calls to appendFile and combine, then hands it out
 * from getData as a platform-specific Object.
 */
package com.jalnetec.pal.media;

/**
 * Joins audio clips, given as data or as files of a fileset, into one clip.
 */
public abstract class AudioCombiner {

	/**
	 * Given at construction; appendFile implementations read files by name through it.
	 */
	protected IFilesetExtractor fileset;

	public AudioCombiner(IFilesetExtractor fileset) {
		this.fileset = fileset;
	}

	/**
	 * Appends the named file of the fileset.
	 */
	public abstract void appendFile(String file);

	/**
	 * Appends a clip.
	 * 
	 * @return false if the clip could not be added
	 */
	public abstract boolean combine(byte[] data);

	/**
	 * @return the combined clip
	 */
	public abstract Object getData();
}

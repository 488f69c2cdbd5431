/*
 * getCombiner needs the fileset whose files the combiner will later append.
 */
package com.jalnetec.pal.media;

/**
 * Makes the platform's media players and audio combiners.
 */
public interface IMedia {

	public MediaPlayer createMediaPlayer();

	public AudioCombiner getCombiner(IFilesetExtractor fileset);
}

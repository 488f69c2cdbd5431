/*
 * Declares index constants for six navigation configuration slots, with NAV_CONFIG_LENGTH as their
 * count, plus access to a wrapped native object.
 */
package com.jalnetec.nb.data;

public interface IConfigData {
	int DIRECTION_CONFIG_INDEX = 0;
	int IMAGE_CONFIG_INDEX = 1;
	int VOICE_CONFIG_INDEX = 2;
	int VOICEPROPERTIES_CONFIG_INDEX = 3;
	int ARROW_CONFIG_INDEX = 4;
	int HOV_CONFIG_INDEX = 5;
	int NAV_CONFIG_LENGTH = 6;

	Object getNative();
}

/*
 * Runnable that makes the language setting activity show its dialog with id 3927450.
 */
package com.jalnetec.app.atlasbook.preference;

class LanguageDialogRunnable implements Runnable {
	final LanguageSetting languageSetting;

	LanguageDialogRunnable(final LanguageSetting _languageSetting) {
		super();
		languageSetting = _languageSetting;
	}

	public void run() {
		languageSetting.showDialog(3927450);
	}
}

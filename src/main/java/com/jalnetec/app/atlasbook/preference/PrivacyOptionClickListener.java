package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.alvedor.DROIDRAZR.R;

class PrivacyOptionClickListener implements DialogInterface.OnClickListener {
	final PrivacyPreferenceDialogs owner;

	PrivacyOptionClickListener(PrivacyPreferenceDialogs owner) {
		this.owner = owner;
	}

	/**
	 * Only option 0 also updates the stored selection; options 1 and 2 only tell privacyManager. Indexes
	 * follow the privacy_option_code resource array.
	 */
	public void onClick(DialogInterface dialog, int which) {
		String[] codes = owner.context.getResources().getStringArray(
				R.array.privacy_option_code);
		switch (which) {
		case 0:
			owner.privacyManager.setPrivacySettingOption(codes[0]);
			owner.selectPrivacyOption(codes[0]);
			break;
		case 1:
			owner.privacyManager.setPrivacySettingOption(codes[1]);
			break;
		case 2:
			owner.privacyManager.setPrivacySettingOption(codes[2]);
			break;
		}
	}
}

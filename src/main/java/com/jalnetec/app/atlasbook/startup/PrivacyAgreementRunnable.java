/*
 * Builds and shows the full-screen privacy agreement dialog for a DataChargeTask, taking its texts
 * from resources for the device locale. The three handlers it installs decide what follows:
 * accepting records consent and resumes the task, while declining or cancelling removes the task.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.res.Resources;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LocaleUtils;
import com.alvedor.DROIDRAZR.R;

import java.util.Locale;

class PrivacyAgreementRunnable implements Runnable {
	final DataChargeTask owner;
	
	PrivacyAgreementRunnable(DataChargeTask owner) {
		this.owner = owner;
	}
	
	public void run() {
		Locale defaultLocale = Locale.getDefault();
		String tag = defaultLocale.getLanguage() + "-" + defaultLocale.getCountry();
		// The language-country tag, such as "en-US" built from language "en" and country "US", is
		// mapped by LocaleUtils before the resources are loaded for it.
		String matchingLocale = LocaleUtils.toMexicanLocaleTag(tag);
		Resources r = LocaleUtils.getResourcesFor(UiEngine.getInstance().getContext(), matchingLocale);
		String accept = r.getString(R.string.IDS_ACCEPT);
		String decline = r.getString(R.string.IDS_DECLINE);
		String title = r.getString(R.string.IDS_THANK_YOU_FOR_CHOOSING);
		
		DialogBuilder2 builder = DialogFactory.createContextDialog(owner.activity, true);
		builder.setMessage(r.getString(R.string.IDS_PRODNAME))
			.setFullScreen(true)
			.setOnCancelListener(new AgreementCancelListener(this));
		builder.setNegativeButton(decline, new AgreementDeclineListener(this));
		builder.setPositiveButton(accept, new AgreementAcceptListener(this));
		builder.setTitleText(title);
		
		SafeDialogs.show(builder.build());
	}
}

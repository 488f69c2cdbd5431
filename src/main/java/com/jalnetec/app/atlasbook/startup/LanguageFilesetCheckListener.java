/*
 * Fileset callback for the language check in SupportLanguageTask. When properties load, none means
 * the task finishes without a download; otherwise every property goes to downloadFilesets. An
 * error goes to postError, and onComplete only logs.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.config.FilesetCallback;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

import java.util.ArrayList;
import java.util.List;

class LanguageFilesetCheckListener implements FilesetCallback {
	/**
	 * Outer reference.
	 */
	final SupportLanguageTask owner;

	/**
	 * Constructor.
	 * @param tsk Outer reference which uses this listener.
	 */
	LanguageFilesetCheckListener(final SupportLanguageTask tsk) {
		this.owner = tsk;
	}

	@Override
	public void onComplete() {
		Logger.info(this, "check lang fileset start");
	}

	@Override
	public void onError(NBException e) {
		Logger.info(this, "check lang fileset error");
		owner.postError(owner.activity, e);
	}

	@Override
	public void onPropertiesLoaded(FilesetProperty[] properties) {
		// A null array and an empty array are handled the same way.
		if (properties == null || properties.length <= 0) {
			owner.finishWithoutDownload();
		} else {
			// The list copies the properties into a new array of the same length and order.
			List list = new ArrayList();
			for (FilesetProperty p : properties) {
				list.add(p);
			}
			owner.downloadFilesets(
					(FilesetProperty[]) list.toArray(new FilesetProperty[list.size()]));
		}
	}
}

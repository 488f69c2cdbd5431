/*
 * Startup task that loads two language filesets, named by indexes 0 and 9 of getE2Helper's fileset
 * names. LanguageFilesetCheckListener decides whether to download, and DownloadCallbackListener
 * finishes the task once a download starts. Finishing detects the default locale and hands the
 * task to its host. onError() instead clears and resets the fileset cache, finishes the activity
 * and removes the task.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class SupportLanguageTask extends BaseNetworkTask {


	Activity activity;

	SupportLanguageTask(final TaskHost ctx) {
		super(new UnconditionalTrueCondition(), ctx);
		activity = ctx.getActivity();
	}

	final void downloadFilesets(FilesetProperty[] properties) {

		// An empty array skips the log but is still passed to the loader.
		if (properties.length > 0) {
			Logger.info(this, "download start with "
					+ properties[0].getName());
		}
		UiEngine.getInstance().getGlHelper().loadFilesetsWithListener(properties,
				new DownloadCallbackListener(this));
	}



	private void downloadLanguageFilesets() {
		FilesetProperty[] properties = buildLanguageFilesets();
		UiEngine.getInstance().getGlHelper().loadFilesets(properties,
				new LanguageFilesetCheckListener(this));
	}

	private FilesetProperty[] buildLanguageFilesets() {
		FilesetProperty firstProperty = new FilesetProperty(
				UiEngine.getInstance().getE2Helper().getFilesetName(0));
		FilesetProperty secondProperty = new FilesetProperty(
				UiEngine.getInstance().getE2Helper().getFilesetName(9));

		return new FilesetProperty[] {firstProperty, secondProperty};
	}


	/**
	 * Reached when the condition fails, when the check returns no properties, or when a download
	 * starts.
	 */
	final void finishWithoutDownload() {
		UiEngine.getInstance().getE2Helper().detectDefaultLocale();
		getContext().startTask(this);
		Logger.info(this,	"SupportLanguageTask is finished");
	}


	@Override
	public void onStart() {
		if (isConditionMet()) {
			Logger.info(this, "SupportLanguageTask Begins");
			downloadLanguageFilesets();
		} else {
			finishWithoutDownload();
		}
	}

	@Override
	public void onError(int errorCode, NBException exception) {
		// no op
	}

	@Override
	public void onComplete() { }

	@Override
	public void onError() {
		// cancel pending fileset work, close the activity and drop this task
		UiEngine.getInstance().getGlHelper().clearCache();
		UiEngine.getInstance().getGlHelper().resetCache();
		activity.finish();
		getContext().removeTask(this);
	}
}

/*
 * Callback for a fileset check that writes its results into the owning FilesetStatusDownloadTask
 * and then resumes that task through its context. onError stores the exception on the task before
 * resuming it. onPropertiesLoaded copies the returned filesets and rebuilds each per-type list
 * before resuming. onComplete only logs.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.config.FilesetCallback;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

import java.util.ArrayList;

class FilesetUpdateListener implements
		FilesetCallback {
	private final FilesetStatusDownloadTask task;

	FilesetUpdateListener(FilesetStatusDownloadTask filesetStatusDownloadTask) {
		this.task = filesetStatusDownloadTask;
	}

	@Override
	public void onComplete() {
		Logger.debug(this, "check fileset start");
	}

	@Override
	public void onError(NBException exception) {

		Logger.error(this,
					"check fileset error");
		// Set before startTask, so the error is already on the task when it resumes.
		this.task.error = exception;
		task.getContext().startTask(this.task);
		Logger.debug(this.task.tag,
					"[onRequestError] BackgroundTaskControler completeTask");
	}

	@Override
	public void onPropertiesLoaded(FilesetProperty[] filesets) {
		Logger.debug(this.task.tag,
					"[onUpdateableFileset]");
		// A null or empty array leaves task.filesets as it was; otherwise a new list replaces it,
		// in the same order.
		if (filesets != null && filesets.length > 0) {
			Logger.debug(this.task.tag,
							 "[onUpdateableFileset]filesets.length > 0");
			this.task.filesets = new ArrayList<FilesetProperty>();
			for(FilesetProperty f: filesets)
				this.task.filesets.add(f);
		}
		// Each category is rebuilt from buildFilesets for its DataType and passed through
		// filterNeeded, which overwrites the previous list.
		this.task.dataFilesets = this.task
				.filterNeeded(FilesetStatusDownloadTask.buildFilesets(DataType.DATA));
		this.task.imageFilesets = this.task
				.filterNeeded(FilesetStatusDownloadTask.buildFilesets(DataType.IMAGES));
		this.task.voiceFilesets = this.task
				.filterNeeded(FilesetStatusDownloadTask.buildFilesets(DataType.VOICES));
		this.task.guidanceConfigFilesets = this.task
				.filterNeeded(FilesetStatusDownloadTask.buildFilesets(DataType.GUIDANCE_CONFIG));
		this.task.guidanceFontFilesets = this.task
				.filterNeeded(FilesetStatusDownloadTask.buildFilesets(DataType.GUIDANCE_FONT));
		this.task.customPoiFilesets = this.task
				.filterNeeded(FilesetStatusDownloadTask.buildFilesets(DataType.CUSTOMPOI));
		this.task.languageFilesets = this.task
				.filterNeeded(FilesetStatusDownloadTask.buildFilesets(DataType.LANGUAGE));
		// POI extension filesets are recomputed only when offline mode is on; otherwise
		// poiExtFilesets keeps its old value.
		if (AppConfig.offlineEnabled)
			this.task.poiExtFilesets = this.task
					.filterNeeded(FilesetStatusDownloadTask.buildFilesets(DataType.POIEXT));
		AppSettings.getInstance(
				UiEngine.getInstance().getContext())
				.setPreferenceNightBrightness(
						UiEngine.getInstance().getBiHelper().getNavStep());
		Logger.debug(this.task.tag,
						"[onUpdateableFileset]debugmode:false");
		// Resuming comes last, after every list and the preference have been written.
		task.getContext().startTask(this.task);
	}
}

/*
 * Condition that lets a task run only while AppSettings, read for the host's activity, reports
 * that the fileset still needs downloading.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;

class EnabledCondition implements Condition {

	public boolean isAllowed()
	{
		return AppSettings.getInstance(owner.getActivity()).isFilesetNeedDownload();
	}
	
	EnabledCondition(TaskHost taskhost) {
		owner = taskhost;
	}
	
	final TaskHost owner;
}

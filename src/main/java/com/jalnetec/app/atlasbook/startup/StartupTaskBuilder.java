/*
 * Fills a TaskHost with the startup task sequence and keeps the shared NBGlobalListener in a
 * static field. buildTaskList adds tasks one after another for start type 1 or 0, and adds nothing
 * for any other type. Tasks that need another task's results take it as a constructor argument,
 * and the producing task is added earlier. Both lists store the GlobalListenerTask's listener in
 * the static field as they are built.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.Context;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBGlobalListener;

public class StartupTaskBuilder {
	
	/**
	 * Static, so it is shared by every caller and replaced by each task-list build or
	 * setGlobalListener call; null until then.
	 */
	private static NBGlobalListener globalListener = null;
	
	public static NBGlobalListener getGlobalListener() {
		return globalListener;
	}

	public static void addStartupTasks(int startType, TaskHost taskHost) {
		// MdnCheckTask is added ahead of StartupTask, which builds the remaining list when it
		// starts.
		taskHost.addTask(new MdnCheckTask(taskHost));
		taskHost.addTask(new StartupTask(taskHost, startType));
	}
	
	public static void addTasks(TaskHost taskHost) {
		PrivacySettingTask privacySettingTask = new PrivacySettingTask(taskHost);
		PurchaseMessageTask purchaseMessageTask = new PurchaseMessageTask(taskHost);
		taskHost.addTask(privacySettingTask);
		taskHost.addTask(purchaseMessageTask);
	}
	
	public static void setGlobalListener(NBGlobalListener listener) {
		globalListener = listener;
	}

	static void buildTaskList(int startType, TaskHost taskHost) {
		switch (startType) {
			case 1:
				Logger.debug("StartupTaskBuilder", "==== STARTUP_NORMAL ====");
				// Normal start: the availability-check group is added to the host even when it
				// ends up empty.
				TaskGroup availableCheckGroup;
				FilesetStatusDownloadTask statusTask = null;
				availableCheckGroup = new TaskGroup(taskHost);
				taskHost.addTask(new DataChargeTask(taskHost));
				GlobalListenerTask globalListenerTask = new GlobalListenerTask(taskHost);
				taskHost.addTask(globalListenerTask);
				globalListener = globalListenerTask.getGlobalListener();
				taskHost.addTask(availableCheckGroup);
				// Only when the fileset is not done is a status task created in the group and the
				// language fileset queued early; otherwise statusTask stays null.
				if (isFilesetDownloadBlocked()) {
					Logger.debug("StartupTaskBuilder","[buildTaskList]FilesetStatusDownloadTask blocked!");
					statusTask = new FilesetStatusDownloadTask(availableCheckGroup);
					availableCheckGroup.addTask(statusTask);
					//Add language mandatory zip download task
					taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.LANGUAGE, statusTask));
				}
				taskHost.addTask(new ClearInvalidDataTask(taskHost));
				taskHost.addTask(new NetworkSettingTask(taskHost));
				taskHost.addTask(new SyncCancelTask(taskHost));
				taskHost.addTask(new BackgroundTask(taskHost));
				
				taskHost.addTask(new EcmDownloadTask(taskHost));
				taskHost.addTask(new GpsCheckTask(taskHost));
				taskHost.addTask(new WifiSettingsTask(taskHost));

				// The same check again decides whether the data, image, voice, guidance and custom
				// POI filesets are queued, all sharing the one status task.
				if (isFilesetDownloadBlocked()) {
					Logger.debug("StartupTaskBuilder","[buildTaskList]FilesetStatusDownloadTask blocked!");
					taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.DATA, statusTask));
					taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.IMAGES, statusTask));
					taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.VOICES, statusTask));
					taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.GUIDANCE_CONFIG, statusTask));
					taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.GUIDANCE_FONT, statusTask));
					//cp data
					taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.CUSTOMPOI, statusTask));
					if (AppConfig.offlineEnabled) {
						// poi database
						taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.POIEXT, statusTask));
					}
				}
				taskHost.addTask(new GuidanceFontTask(taskHost));

				// Normal start passes no fileset status task to StartCompleteTask, unlike the
				// first-time list.
				taskHost.addTask(new StartCompleteTask(taskHost, null, globalListenerTask));

				taskHost.addTask(new ProgressDialogTask(taskHost));

				break;
			case 0:
				Logger.debug("StartupTaskBuilder", "==== STARTUP_FTT ====");
				if (AppConfig.isTestModeEnabled() && !"prod".equalsIgnoreCase("prod")) {
					taskHost.addTask(new LogoutTask(taskHost.getActivity(), taskHost, false));
				}

				availableCheckGroup = new TaskGroup(taskHost);
				
				CheckVersionTask versionTask = new CheckVersionTask(taskHost, UiEngine.getInstance().getContext().getApplicationContext());
				taskHost.addTask(versionTask);
				taskHost.addTask(new DataChargeTask(taskHost));
				globalListenerTask = new GlobalListenerTask(taskHost);
				taskHost.addTask(globalListenerTask);
				globalListener = globalListenerTask.getGlobalListener();
				taskHost.addTask(new SupportLanguageTask(taskHost));
				taskHost.addTask(new SettingsMigrationTask(taskHost));
				taskHost.addTask(new ClearInvalidDataTask(taskHost));
				taskHost.addTask(new DefaultVoiceTask(taskHost));
				taskHost.addTask(new NetworkSettingTask(taskHost));

				// One download task is shared by the message, EULA, MOTD and condition tasks after
				// it; ServerMessageTask2 reads its exception and message when it starts, so the
				// download is added first.
				ServerMessageDownloadTask mDownloadTask = new ServerMessageDownloadTask(taskHost);
				taskHost.addTask(mDownloadTask);
				ServerMessageTask2 sTask = new ServerMessageTask2(taskHost, mDownloadTask, true);
				taskHost.addTask(sTask);
				
				taskHost.addTask(new EulaMessageTask(taskHost, mDownloadTask));

				taskHost.addTask(availableCheckGroup);
				
	            // The purchase message task runs inside the group, and GbbCheckTask gets a
	            // reference to it.
	            PurchaseMessageTask purchaseMessageTask = new PurchaseMessageTask(availableCheckGroup);
	            availableCheckGroup.addTask(purchaseMessageTask);
	            taskHost.addTask(new GbbCheckTask(taskHost, purchaseMessageTask));

				taskHost.addTask(new ServerMessageTask(taskHost, mDownloadTask, true));
				taskHost.addTask(new MotdTask(taskHost, mDownloadTask, true));

				taskHost.addTask(new ExecuteConditionTask(taskHost, mDownloadTask));
				
				taskHost.addTask(new EcmDownloadTask(taskHost));
				taskHost.addTask(new GpsCheckTask(taskHost));
				taskHost.addTask(new WifiSettingsTask(taskHost));
				// Here the status task is created unconditionally, so every fileset download below
				// has a status task to read, unlike the normal list where it may be null.
				FilesetStatusDownloadTask fileStatusTask = new FilesetStatusDownloadTask(availableCheckGroup);
				availableCheckGroup.addTask(fileStatusTask);
				taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.DATA, fileStatusTask));
				taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.IMAGES, fileStatusTask));
				taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.VOICES, fileStatusTask));
				taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.GUIDANCE_CONFIG, fileStatusTask));
				taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.GUIDANCE_FONT, fileStatusTask));
				taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.CUSTOMPOI, fileStatusTask));
				if(AppConfig.offlineEnabled)
					taskHost.addTask(new FilesetDownloadTask(taskHost, DataType.POIEXT, fileStatusTask));
				taskHost.addTask(new GuidanceFontTask(taskHost));					

				taskHost.addTask(new ExecuteTask(taskHost));
				taskHost.addTask(new StartCompleteTask(taskHost, fileStatusTask, globalListenerTask));

				taskHost.addTask(new PrivacyTask(taskHost, 1));
				taskHost.addTask(new ProgressDialogTask(taskHost));
				break;
			default:
				break;
		}
	}

	/**
	 * True when a fileset download is flagged as needed or the fileset is not marked finished;
	 * needDownload false with finished true gives false, so a normal start leaves the fileset
	 * tasks out.
	 */
	private static boolean isFilesetDownloadBlocked() {
		Context context = UiEngine.getInstance().getContext();
		return AppSettings.getInstance(context).isFilesetNeedDownload() || !AppSettings.getInstance(context).isFilesetFinished();
	}
}

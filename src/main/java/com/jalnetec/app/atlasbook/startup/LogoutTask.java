/*
 * Offers a server switch when its feature check passes. onStart posts a ChangeServerDialog, retry
 * code 1 builds the token names and posts a ServerChoiceDialog, and storeTokenAndExit saves the
 * chosen token and ends the process. The file tokens.properties in app storage can also be checked
 * and deleted.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AtlasSettings;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.pal.android.cache.AndroidStoreFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class LogoutTask extends BaseNetworkTask {

	String tokens[];
	String dialogTokens[] = null;
	AtlasSettings tokenMgr;
	String currentToken;
	AsyncTask loadTask;
	Activity activity;
	TextView mainMessage;
	TextView titleView;
	TextView dnsZoneView;
	TextView portView;
	private final int okCode = 0;
	private final int retryCode = 1;
	private Handler uiHandler;
	public String tokenFile = "tokens.properties";
	
	public LogoutTask(Activity activity, TaskHost host, boolean delayed) {
		super(new FeatureEnabledCheck(activity), host);
		this.activity = activity;
		this.uiHandler = new Handler(this.activity.getMainLooper());
		tokenMgr = UiEngine.initialize(this.activity.getApplicationContext()).getE2Helper();
	}
	
	void scheduleTokenFileTask(final Context context) {
		if (!tokenFileExists())
			new Handler(Looper.getMainLooper()).post(new ExecuteTaskRunnable(this));
	}

	void loadTokenNames() {
		// Names are built only once; after dialogTokens is set, later calls keep the existing
		// arrays.
		if (dialogTokens == null)
			try {
				HashMap mp = tokenMgr.getTokenMap();
				Set key = mp.keySet();
				tokens = new String[key.size()];
				dialogTokens = new String[key.size()];
				Iterator iter = key.iterator();
				int pos = 0;
				String vals[];
				while (iter.hasNext()) {
					tokens[pos] = (String) iter.next();
					vals = (String []) mp.get(tokens[pos]);
					// Each dialog entry is the key, a newline, then the first element of its
					// String array; key A with value {x, y} gives A, newline, x.
					dialogTokens[pos] = tokens[pos] + "\n" + vals[0];
					pos++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	final void deleteTokenFile(Context context) {
		if (tokenFileExists()) {
			context.getFileStreamPath(tokenFile).delete();
		}
	}
	
	
	
	static void exitApp() {
		// A failure here is logged, so the store reset and System.exit still run.
		try {
			UiEngine.getInstance().getE2Helper().getNBContext().destroy();
		} catch (Exception x) { Logger.logException(x); }
		AndroidStoreFactory.resetInstance();
		System.exit(0);
	}
	
	final boolean tokenFileExists() {
		return activity.getApplicationContext().getFileStreamPath(tokenFile).exists();
	}
	
	@Override
	public void onStart() {
		if (isConditionMet()) {
			// When the condition is met, the task goes straight to the okCode branch with a null
			// exception.
			onError(okCode, null);
		} else {
			getContext().startTask(this);
		}
	}
	@Override
	public void onError(int errorCode, NBException exception) {
		// Codes other than okCode and retryCode are ignored.
		switch (errorCode) {
		case okCode:
			this.uiHandler.post(new ChangeServerDialog(this, exception));
			break;
		case retryCode:
			
			loadTokenNames();
			this.uiHandler.post(new ServerChoiceDialog(this));
			break;
		}
	}
	/**
	 * The settings and the token manager are updated before exitApp, which ends the process.
	 */
	void storeTokenAndExit(String token) {
		AppSettings.getInstance(this.activity.getApplicationContext()).setServerSwitch(token);

		tokenMgr.refreshToken(token);
		exitApp();
	}
}

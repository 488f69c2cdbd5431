/*
 * AsyncTask that runs a TaskCallback's onStart on a worker thread; the other hooks only log.
 */
package com.jalnetec.app.atlasbook.startup;

import android.os.AsyncTask;

import com.jalnetec.app.util.log.Logger;

public class StartupAsyncTask extends AsyncTask {

	String logTag = "****StartupAsyncTask*****";
	
	@Override
	protected Object doInBackground(Object... params) {
		Logger.debug(logTag, "[doInBackground]");
		
		// params[0] is printed and then cast. A missing argument fails with
		// ArrayIndexOutOfBoundsException, and an argument of the wrong type fails with
		// ClassCastException.
		System.out.println(params[0]);
		TaskCallback callback = (TaskCallback)params[0];
		callback.onStart();
		
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		Logger.debug(logTag, "[onPostExecute]");
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		Logger.debug(logTag, "[onPreExecute]");
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		Logger.debug(logTag, "onProgressUpdate");
		super.onProgressUpdate(values);
	}

}

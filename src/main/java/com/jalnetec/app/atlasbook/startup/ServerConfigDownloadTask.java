/*
 * AsyncTask that LogoutTask uses to fetch a server config text over HTTP and write it, after the
 * bundled tokens asset, into the owner's private token file. onPreExecute shows an indeterminate
 * progress dialog, and doInBackground reads the remote lines and writes the file on the worker
 * thread. onPostExecute dismisses the dialog and calls the owner's onError with code 1, whether
 * the download worked or not.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

class ServerConfigDownloadTask extends AsyncTask {
	
	/**
	 * Created in the constructor and bound to the owner's activity, so it already exists when
	 * onPreExecute shows it.
	 */
	ProgressDialog progressDialog;
	ServerConfigDownloadTask(LogoutTask logoutTask) {
		owner = logoutTask;
		progressDialog = new ProgressDialog(owner.activity);
	}
	
	private void showProgress()
	{
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Downloading...");
		progressDialog.setOnCancelListener(new DownloadCancelListener3(this));
		
		progressDialog.show();
	}
	
	protected Void downloadConfig(Void... params){

    	// A task cancelled before this point skips all network and file work and just returns
    	// null.
    	if(!isCancelled()){
            
            try {
                URL url = new URL("http://config.example/switch_server/app_android/9.0.1.114/server_config.txt");
        
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                String str;
                
                StringBuilder sb = new StringBuilder();
                while ((str = in.readLine()) != null) {	
                  // Each line, the first one included, gets a newline in front. Two remote lines
                  // "a" and "b" become "\na\nb", so the appended block starts on a new line even
                  // if the asset does not end with one.
                  sb.append("\n" + str);
                }
                
                in.close();
                
                // the bundled tokens are copied first, the downloaded server config is appended after them
                InputStream is = owner.activity.getAssets().open("data/tokens.properties");
                // MODE_PRIVATE replaces any existing token file, so each run rewrites it starting
                // from the asset copy.
                OutputStream out = owner.activity.openFileOutput(owner.tokenFile, Context.MODE_PRIVATE);
                
                byte[] buffer = new byte[1024];
                int len;

                // Copies the asset in 1024-byte chunks; read returns -1 at the end, which ends the
                // loop.
                while((len = is.read(buffer)) > 0){
                  out.write(buffer, 0, len);
                }
                
    			// An empty reply leaves the file as a plain copy of the asset.
    			if(sb.length() > 0){
    				out.write(sb.toString().getBytes());
    			}
    			
                is.close();
                out.close();
    
              } catch (Exception e) {
                  // Any exception is printed and the method still returns null, so onPostExecute
                  // runs as usual. A failure while reading the URL happens before the file is
                  // opened, which leaves the existing token file untouched.
                  System.out.println("Exception thrown while reading from server" + e);
              }

    	
    	}
    	
		return null;
	}
	
    protected void onDownloadDone(Void result) {
        progressDialog.dismiss();
        // Runs on the UI thread. The owner learns that the work has finished only through onError,
        // with code 1 and a null exception.
        owner.onError(1, null);
    }

	@Override
	protected Object doInBackground(Object... params) {
		return downloadConfig();
	}

	@Override
	protected void onPostExecute(Object result) {
		onDownloadDone((Void) result);
	}

	@Override
	protected void onPreExecute() {
		showProgress();
	}

    final LogoutTask owner;

}

/*
 * Starts the app's launcher activity on any broadcast, naming its class as the package name
 * followed by the package's last segment. For package "x.y.foo", lastIndexOf('.') yields ".foo"
 * and the class becomes "x.y.foo.foo". NEW_TASK is needed because the start comes from a receiver.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.util.log.Logger;

public class TickerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.c(toString(), "TickerReceiver");

		Intent i = new Intent(Intent.ACTION_MAIN);

		Logger.b(toString(),"arg0.getPackageName() = " + context.getPackageName());
		Logger.b(toString(), "className = " + context.getPackageName ()+ (context.getPackageName ().substring (context.getPackageName ().lastIndexOf ('.'))));

		    i.setComponent (new ComponentName (context.getPackageName (), context.getPackageName () + context.getPackageName ().substring (context.getPackageName ().lastIndexOf ('.'))));
		    i.addCategory (Intent.CATEGORY_LAUNCHER);
		    i.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity (i);

	}

}

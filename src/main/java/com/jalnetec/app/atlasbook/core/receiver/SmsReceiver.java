/*
 * Turns incoming SMS broadcasts into an internal "com.nim.internal.sms_receiver" broadcast,
 * limited to this package, that carries the text as "smsbody". A ready-made "parameters" string is
 * forwarded as is. Otherwise the PDUs are parsed, and the first message whose trimmed body starts
 * with one of the two command prefixes is forwarded. If the incoming broadcast is ordered, it is
 * aborted after forwarding so later receivers do not get the command.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.jalnetec.app.util.log.Logger;

public class SmsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Logger.c(this, "sms onReceive");    
		Bundle extras = intent.getExtras();
		Intent newCommandBroadcastIntent;		
		if ( extras == null ) {
			// no sms received;
			return;
		}
		
		String smsBody = intent.getStringExtra("parameters");
		Logger.c(this, "sms parameters: " + smsBody);
		if(smsBody != null) {
			newCommandBroadcastIntent = new Intent("com.nim.internal.sms_receiver");
			newCommandBroadcastIntent.setPackage(context.getPackageName());
			newCommandBroadcastIntent.putExtra("smsbody", smsBody);
			context.sendBroadcast(newCommandBroadcastIntent);
    	    if (isOrderedBroadcast()) {
    	    	this.abortBroadcast();
    	    }
		}
		else {
			Object[] pduObjs = (Object[])extras.get("pdus");
			if(pduObjs != null) {
				SmsMessage[] msgs = new SmsMessage[pduObjs.length];
				// Stops at the first matching message. Null pdus, or PDUs with no match, send
				// nothing and leave the broadcast unaborted.
				for(int i=0; i<msgs.length; i++) {
					msgs[i] = SmsMessage.createFromPdu((byte[])pduObjs[i]);
					String msgBody = msgs[i].getMessageBody();
					if(msgBody != null && 
					   (msgBody.trim().startsWith("//VZWVNAV:") ||
					   (msgBody.trim().startsWith("//VNAV_AND")))) {
						newCommandBroadcastIntent = new Intent("com.nim.internal.sms_receiver");
						newCommandBroadcastIntent.setPackage(context.getPackageName());
						newCommandBroadcastIntent.putExtra("smsbody", msgs[i].getMessageBody().trim());
						context.sendBroadcast(newCommandBroadcastIntent);
						if (isOrderedBroadcast()) {
							this.abortBroadcast();
						}
						break;
					}
				}
			}
		}
	}
	
	

}

/*
 * Status callback tied to a ReverseGeocodeListener2: a cancelled status is logged and makes the
 * owner's manager resume updating, while any other status is only logged with its status and
 * command codes.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;

 class CancelSearchCallback implements StatusCallback
 {
 	final ReverseGeocodeListener2 owner;
 	CancelSearchCallback(final ReverseGeocodeListener2 owner)
 	{
 		this.owner = owner;
 	}
 	
     @Override
     public void handleStatus(int cmd, int status, Object[] objs)
     {
    	switch (status)
    	{
    	case StatusCallback.STATUS_CANCELLED:
    		 Logger.debug(owner.manager, "cancel success, go on with new search");
    		 owner.manager.resumeUpdate();
    		 break;
    	default:
    		 Logger.debug(owner.manager, "cancel carousel search call back, status:" + status
    				 			+ ",cmd:" + cmd);
    	}                
    }
 }

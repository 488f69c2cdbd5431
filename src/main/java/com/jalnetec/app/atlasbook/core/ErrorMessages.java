package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

import java.util.Vector;

/**
 * Turns an NBException into a user-facing string: the error code's thousands band picks the lookup
 * table, and the numeric code is appended in parentheses.
 */
public class ErrorMessages
{
    public static String getErrorMessage(NBException e)
    {
        int baseId = 0;
        Context context = UiEngine.getInstance().getContext();

        // A null exception gets the generic restart message with no code appended.
        if (e == null)
        {
            return context.getString(R.string.IDS_PLEASE_EXIT_AND_RESTART_PRODNAME);
        } else
        {
            // The bands are tested in ascending order, so each branch only sees codes at or above
            // the previous limit, e.g. 2500 reaches getRequestErrorId.
            if (e.getErrorCode() < 1000)
            {
                baseId = getBasicErrorId(e);
            } else if (e.getErrorCode() < 2000)
            {
                baseId = getGpsErrorId(e);
            } else if (e.getErrorCode() < 3000)
            {
                baseId = getRequestErrorId(e);
            } else if (e.getErrorCode() < 4000)
            {
                baseId = getRouteErrorId(e);
            } else if (e.getErrorCode() < 5000)
            {
                // 4299 and 4277 return early with an upgrade or not-available suffix. The suffix
                // depends on whether the AtlasSessionState queue holds any upgrade options.
                if (e.getErrorCode() == 4299) {
                	Vector isQueued = AtlasSessionState.getQueue();
                	return (isQueued != null && isQueued.size() != 0) ? 
    						context.getString(ErrorMessages.getErrorStringId(e)) + 
    						context.getString(R.string.IDS_THIS_FEATURE_REQUIRES_AN_UPGRADE) + " (" + e.getErrorCode() + ")":
    						context.getString(ErrorMessages.getErrorStringId(e)) + 
    						context.getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE) + " (" + e.getErrorCode() + ")";
                } else if (e.getErrorCode() == 4277) {
                	// 4277 gets the upgrade suffix only when the "GCAP" feature is enabled;
                	// otherwise it gets the plain message plus code.
                	if (UiEngine.getInstance().getGjHelper().isFeatureEnabled("GCAP")) {
                		Vector isQueued = AtlasSessionState.getQueue();
                		return (isQueued != null && isQueued.size() != 0) ? 
        						context.getString(ErrorMessages.getErrorStringId(e)) +
        						context.getString(R.string.IDS_THIS_FEATURE_REQUIRES_AN_UPGRADE) + " (" + e.getErrorCode() + ")":
        						context.getString(ErrorMessages.getErrorStringId(e)) +
        						context.getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE) + " (" + e.getErrorCode() + ")";
                	} else {
                        return context.getString(getErrorStringId(e)) + " (" + e.getErrorCode() + ")";
                	}
                } else {
                	baseId = getErrorStringId(e);
                }
                
            } else if (e.getErrorCode() < 7000) 
			{
				baseId = getHttpErrorId(e);
			} else if (e.getErrorCode() < 8000)
			{
				baseId = getFacebookErrorId(e);
			} else
			{
				baseId = getUnknownErrorId(e); 
			}

            // Codes of 9000 and above, and negative codes below 1000, fall to whichever table
            // their band picks. Codes of 9000+ fall to the unknown-error table.
            if (Utilities.isNavigating())
            {
            
            }

            // Every band sets a valid resource id, so baseId is never 0 here.
            String baseString = context.getString(baseId);

            return baseString + " (" + e.getErrorCode() + ")";
        }
    }

    /**
     * Maps codes in the 4000 band to a string id. Any code not listed falls back to the
     * server-communication message.
     */
    public static int getErrorStringId(NBException e)
    {
        int errorId = R.string.IDS_ERROR_SERVER_COMMUNICATION;

        switch (e.getErrorCode())
        {
            case 4004:
            case 4010:
            case 4016:
                errorId = R.string.IDS_ERROR_SENDING_REQUEST;
                break;

            case 4013:
            case 4014:
            case 4015:
            	errorId = R.string.IDS_ERROR_UPDATING_ROUTE;
                break;

			case 4031:
                errorId = R.string.IDS_ERROR_LOCATION_SETTING;
                break;
                
            case 4033:
            	errorId = R.string.IDS_ERROR_NO_MAP_DATA;
                break;
                
			case 4106:
            case 4107:
                errorId = R.string.IDS_PLEASE_ENSURE_THAT_THE_PHONE_YOU;
                break;
                
            case 4277:
            	errorId = R.string.IDS_ERROR_UNSUPPORTED_REGION;
            	break;
            case 4299:
            	errorId = R.string.IDS_ERROR_EXPIRED_SUBSCRIPTION;
            	break;
        }

        return errorId;
    }

    /**
     * No cases are listed, so every code of 8000 and above gets the server-communication message.
     */
    private static int getUnknownErrorId(NBException e)
    {
        int id = R.string.IDS_ERROR_SERVER_COMMUNICATION;

        switch (e.getErrorCode())
        {

        }

        return id;
    }

    /**
     * Unlisted codes in the 5000-6999 band get the connection-not-available message.
     */
    private static int getHttpErrorId(NBException e)
    {
        int id = 0;
        switch (e.getErrorCode())
        {
            case 5403:
            case 5404:
            case 5405:
            case 5406:
            case 5418:
            case 5500:
            case 5501:
            case 5502:
            case 5503:
            case 5504:
            case 5505:
                id = R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST_HTTP_ERROR;
                break;

            case 6001:
            case 6002:
                id = R.string.IDS_ERROR_SERVER_COMMUNICATION;
                break;

            // This covers codes such as 5400 or 6003 that are not listed above.
            default:
                id = R.string.IDS_CONNECTION_NOT_AVAILABLE_PLEASE;
        }

        return id;
    }

    /**
     * Codes below 1000 that are not listed, including 0 and negatives, get the sending-request
     * message.
     */
    private static int getBasicErrorId(NBException e)
    {
        int id = R.string.IDS_ERROR_SENDING_REQUEST;

        switch (e.getErrorCode())
        {
        	case 4:
                id = R.string.IDS_ERROR_NO_RESULTS;
                break;

            case 6:
                id = R.string.IDS_ERROR_PERMISSION_SETTINGS;
                break;

        	case 15:
        	case 26:
        		id = R.string.IDS_FINDING_YOUR_LOCATION_FOR_BEST;
        		break;

			case 22:
                id = R.string.IDS_ERROR_PRIVACY_SETTING;
                break;

            case 23:
                id = R.string.IDS_CORRUPT_DATA_DETECTED_INVALID;
                break;
            
            case 27:
            	id = R.string.IDS_COULD_NOT_PROCESS_YOUR_GPS;
            	break;
            	
            case 28:
            	id = R.string.IDS_ERROR_NAV_VOICE_CALL;
            	break;
            	
            case 29:
            	id = R.string.IDS_ERROR_WEAK_SIGNAL;
            	break;
        }

        return id;
    }

    /**
     * Every unlisted 1000-band code falls back to the GPS-processing message.
     */
    private static int getGpsErrorId(NBException e)
    {
        int id = R.string.IDS_COULD_NOT_PROCESS_YOUR_GPS;

        switch (e.getErrorCode())
        {
            case 1001:
            case 1003:
            case 1004:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1014:
            case 1015:
            case 1016:
            case 1019:
            case 1021:
            case 1027:
            case 1099:
            	id = R.string.IDS_ERROR_FINDING_YOUR_LOCATION;
            	break;

            case 1002:
            	id = R.string.IDS_FINDING_YOUR_LOCATION_FOR_BEST;
            	break;
            	
            case 1005:
            	id = R.string.IDS_ERROR_PRIVACY_SETTING;
            	break;

        	case 1011:
        		id = R.string.IDS_ERROR_NAV_VOICE_CALL;
        		break;

            case 1012:
            case 1023:
            	id = R.string.IDS_ERROR_LOCATION_SETTING;
            	break;
            	
            case 1013:
            case 1022:
            case 1024:
            case 1026:
                id = R.string.IDS_ERROR_WEAK_SIGNAL;
                break;
            
            case 1017:
            	id = R.string.IDS_ERROR_RECHARGE_BATTERY;
            	break;
            	
            case 1018:
            	id = R.string.IDS_ERROR_RESET_BATTERY;
            	break;
            	
            case 1025:
            	id = R.string.IDS_ERROR_MDN_INACTIVE;
            	break;
                
            case 1030:
            	id = R.string.IDS_ERROR_AIRPLANE_MODE;
            	break;

        }

        return id;
    }

    /**
     * Unlisted codes in the 2000 band get the generic could-not-process-request message.
     */
    private static int getRequestErrorId(NBException e)
    {
        int id = R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST;

        switch (e.getErrorCode())
        {
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
                id = R.string.IDS_ERROR_SERVER_COMMUNICATION;
                break;

            case 2005:
            case 2006:
                id = R.string.IDS_ERROR_SENDING_REQUEST;
                break;

            case 2009:
                id = R.string.IDS_NO_DATA_AVIALABLE_FOR_REQUESTED;
                break;
        }

        return id;
    }
    
    private static int getRouteErrorId (NBException e)
    {
    	int id = R.string.IDS_ERROR_SERVER_COMMUNICATION;

        switch (e.getErrorCode())
        {
        case 3003:
        case 3008:
        	id = R.string.IDS_ERROR_START_NOT_NEAR_A_ROAD;
        	break;
        case 3004:
        	id = R.string.IDS_ERROR_INVALID_DESTINATION;
        	break;
        // This is the last case, so it needs no break to stop fall-through.
        case 3002:
        	id = R.string.IDS_ERROR_DESTINATION_NOT_NEAR_A_ROAD;
        }
    	
    	return id;
    }
    
    private static int getFacebookErrorId(NBException e)
    {
    	int id = R.string.IDS_ERROR_CONNECTING_TO_FACEBOOK;
    	
    	switch (e.getErrorCode())
    	{
    	case 7002:
    		id = R.string.IDS_ERROR_INVALID_ACTIVATION_CODE;
    		break;
    	case 7003:
    		id = R.string.IDS_ERROR_SERVER_COMMUNICATION;
    		break;
    	// This is the last case, so it needs no break; any other 7000-band code keeps the Facebook
    	// connection message.
    	case 7004:
    		id = R.string.IDS_ACCESS_TOKEN_IS_NOT_VALID;
    	
    	}
    	
    	return id;
    }
    
}

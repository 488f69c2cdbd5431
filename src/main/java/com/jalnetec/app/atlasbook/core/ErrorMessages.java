/*
 * Turns an NBException into a localized user message that ends with the error code in parentheses.
 * getErrorMessage picks a lookup table by code band: basic below 1000, GPS below 2000, request
 * below 3000, route below 4000, then the 4000 band, HTTP for 5000 to 6999, Facebook for 7000 to
 * 7999 and unknown for 8000 and up. Each table starts from a fallback string id and switches on
 * the exact code to override it. In the 4000 band, codes 4299 and 4277 return early with an extra
 * sentence chosen from the AtlasSessionState queue and, for 4277, the GCAP feature flag.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

import java.util.Vector;

public class ErrorMessages
{
    /**
     * A null exception yields the restart message with no code suffix. Example: code 1500 goes to
     * getGpsErrorId, and if that table has no case for it, the result is the GPS fallback text
     * followed by " (1500)".
     */
    public static String getErrorMessage(NBException e)
    {
        int baseId = 0;
        Context context = UiEngine.getInstance().getContext();

        if (e == null)
        {
            return context.getString(R.string.IDS_PLEASE_EXIT_AND_RESTART_PRODNAME);
        } else
        {
            // Bands are tested in ascending order, so each code is handled by the first upper
            // bound it falls below.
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
                	// A non-empty queue selects the upgrade sentence, while a null or empty queue
                	// selects not-available. Example: 4299 with an empty queue gives the
                	// expired-subscription text, then the not-available text with no space between
                	// them, then " (4299)".
                	Vector isQueued = AtlasSessionState.getQueue();
                	return (isQueued != null && isQueued.size() != 0) ? 
    						context.getString(ErrorMessages.getErrorStringId(e)) + 
    						context.getString(R.string.IDS_THIS_FEATURE_REQUIRES_AN_UPGRADE) + " (" + e.getErrorCode() + ")":
    						context.getString(ErrorMessages.getErrorStringId(e)) + 
    						context.getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE) + " (" + e.getErrorCode() + ")";
                } else if (e.getErrorCode() == 4277) {
                	// With GCAP off, 4277 shows only the unsupported-region text and its code,
                	// with no extra sentence.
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
                	// Other 4000-band codes go through getErrorStringId, which falls back to the
                	// server-communication text.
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
     * Maps 4000-band codes to string ids and defaults to server communication; getErrorMessage
     * also calls it for 4299 and 4277, so their base text comes from this table.
     */
    public static int getErrorStringId(NBException e)
    {
        int errorId = R.string.IDS_ERROR_SERVER_COMMUNICATION;

        switch (e.getErrorCode())
        {
            case 4004:
            case NBException.NE_TPS_UNSUPPORTED_ERROR:
            case NBException.NE_TPS_USER_DATABASE_ERROR:
                errorId = R.string.IDS_ERROR_SENDING_REQUEST;
                break;

            case NBException.NE_TPS_UNSUPPORTED_NAV_OPTIMIZATION:
            case NBException.NE_TPS_UNSUPPORTED_NAV_VEHICLE:
            case NBException.NE_TPS_UNSUPPORTED_NAV_AVOID:
            	errorId = R.string.IDS_ERROR_UPDATING_ROUTE;
                break;

			case NBException.NE_TPS_INVALID_COORDINATE:
                errorId = R.string.IDS_ERROR_LOCATION_SETTING;
                break;
                
            case NBException.NE_TPS_INVALID_MAP_COORDINATE:
            	errorId = R.string.IDS_ERROR_NO_MAP_DATA;
                break;
                
			case NBException.NE_TPS_EXTERNAL_GET_FAMILY_ERROR:
            case NBException.NE_TPS_EXTERNAL_GET_FAMILY_TIMEOUT:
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
     * Here the fallback is in default: the listed HTTP status codes share one text, the two
     * web-request failures get server communication, and any other code from 5000 to 6999 gets
     * connection-not-available.
     */
    private static int getHttpErrorId(NBException e)
    {
        int id = 0;
        switch (e.getErrorCode())
        {
            case NBException.NE_HTTP_FORBIDDEN:
            case NBException.NE_HTTP_NOT_FOUND:
            case NBException.NE_HTTP_METHOD_NOT_ALLOWED:
            case NBException.NE_HTTP_NOT_ACCEPTABLE:
            case NBException.NE_HTTP_NIM_IO_ERROR:
            case NBException.NE_HTTP_INTERNAL_SERVER_ERROR:
            case NBException.NE_HTTP_NOT_IMPLEMENTED:
            case NBException.NE_HTTP_BAD_GATEWAY:
            case NBException.NE_HTTP_SERVICE_UNAVAILABLE:
            case NBException.NE_HTTP_GATEWAY_TIMEOUT:
            case NBException.NE_HTTP_VERSION_NOT_SUPPORTED:
                id = R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST_HTTP_ERROR;
                break;

            case NBException.NE_WEB_REQUEST_FAILED:
            case NBException.NE_WEB_REQUEST_TIMEOUT:
                id = R.string.IDS_ERROR_SERVER_COMMUNICATION;
                break;

            default:
                id = R.string.IDS_CONNECTION_NOT_AVAILABLE_PLEASE;
        }

        return id;
    }

    /**
     * Covers codes below 1000, negative ones included, starting from the sending-request text; 22
     * is matched as a bare literal and gives the privacy-setting text.
     */
    private static int getBasicErrorId(NBException e)
    {
        int id = R.string.IDS_ERROR_SENDING_REQUEST;

        switch (e.getErrorCode())
        {
        	case NBException.NE_NOENT:
                id = R.string.IDS_ERROR_NO_RESULTS;
                break;

            case NBException.NE_PERM:
                id = R.string.IDS_ERROR_PERMISSION_SETTINGS;
                break;

        	case NBException.NE_GPS:
        	case NBException.NE_GPS_TIMEOUT:
        		id = R.string.IDS_FINDING_YOUR_LOCATION_FOR_BEST;
        		break;

			case 22:
                id = R.string.IDS_ERROR_PRIVACY_SETTING;
                break;

            case NBException.NE_CORRUPTED:
                id = R.string.IDS_CORRUPT_DATA_DETECTED_INVALID;
                break;
            
            case NBException.NE_GPS_NO_INFO:
            	id = R.string.IDS_COULD_NOT_PROCESS_YOUR_GPS;
            	break;
            	
            case NBException.NE_GPS_BUSY:
            	id = R.string.IDS_ERROR_NAV_VOICE_CALL;
            	break;
            	
            case NBException.NE_GPS_NO_CDMA:
            	id = R.string.IDS_ERROR_WEAK_SIGNAL;
            	break;
        }

        return id;
    }

    /**
     * Covers 1000 to 1999. Many GPS codes share a few texts, and any code with no case keeps the
     * could-not-process-GPS fallback.
     */
    private static int getGpsErrorId(NBException e)
    {
        int id = R.string.IDS_COULD_NOT_PROCESS_YOUR_GPS;

        switch (e.getErrorCode())
        {
            case NBException.NEGPS_GENERAL:
            case NBException.NEGPS_ACCURACY_UNAVAIL:
            case NBException.NEGPS_INFO_UNAVAIL:
            case NBException.NEGPS_RESERVED1:
            case NBException.NEGPS_RESERVED2:
            case NBException.NEGPS_RESERVED3:
            case NBException.NEGPS_RESERVED4:
            case NBException.NEGPS_STALE_BS:
            case NBException.NEGPS_DEGRADED_FIX_IN_ALLOTTED_TIME:
            case NBException.NEGPS_TIMEOUT_NO_FIX_NO_ASSIS_DATA:
            case NBException.NEGPS_TIMEOUT_DEGRADED_FIX_NO_ASSIST_DATA:
            case NBException.NEGPS_INVALID_REQUEST:
            case NBException.NEGPS_ALMANAC_OUTDATED:
            case NBException.NEGPS_INVALID_NETWORK_CREDENTIAL:
            case NBException.NEGPS_UNKNOWN:
            	id = R.string.IDS_ERROR_FINDING_YOUR_LOCATION;
            	break;

            case NBException.NEGPS_TIMEOUT:
            	id = R.string.IDS_FINDING_YOUR_LOCATION_FOR_BEST;
            	break;
            	
            case NBException.NEGPS_PRIVACY_REFUSED:
            	id = R.string.IDS_ERROR_PRIVACY_SETTING;
            	break;

        	case NBException.NEGPS_RECEIVER_BUSY:
        		id = R.string.IDS_ERROR_NAV_VOICE_CALL;
        		break;

            case NBException.NEGPS_LOCATION_OFF:
            case NBException.NEGPS_GPS_LOCKED:
            	id = R.string.IDS_ERROR_LOCATION_SETTING;
            	break;
            	
            case NBException.NEGPS_NO_FIX_IN_ALLOTTED_TIME:
            case NBException.NEGPS_SERVICE_UNAVAILABLE:
            case NBException.NEGPS_NO_SATELLITE_IN_VIEW:
            case NBException.NEGPS_NETWORK_CONNECTION_FAILURE:
                id = R.string.IDS_ERROR_WEAK_SIGNAL;
                break;
            
            case NBException.NEGPS_LOW_BATTERY:
            	id = R.string.IDS_ERROR_RECHARGE_BATTERY;
            	break;
            	
            case NBException.NEGPS_CHIPSET_DEAD:
            	id = R.string.IDS_ERROR_RESET_BATTERY;
            	break;
            	
            case NBException.NEGPS_AUTHENTICATION_FAILURE:
            	id = R.string.IDS_ERROR_MDN_INACTIVE;
            	break;
                
            case NBException.NEGPS_RADIO_OFF:
            	id = R.string.IDS_ERROR_AIRPLANE_MODE;
            	break;

        }

        return id;
    }

    /**
     * Covers 2000 to 2999 with a could-not-process-request fallback: network, timeout and
     * connection failures map to server communication, and read or write failures map to
     * sending-request.
     */
    private static int getRequestErrorId(NBException e)
    {
        int id = R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST;

        switch (e.getErrorCode())
        {
            case NBException.NE_UNKNOWN_NETWORK_ERROR:
            case NBException.NE_REQUEST_FAILED:
            case NBException.NE_REQUEST_TIMEDOUT:
            case NBException.NE_UNKNOWN_LOCAL_ERROR:
            case NBException.NE_CONNECTION_NOT_FOUND:
                id = R.string.IDS_ERROR_SERVER_COMMUNICATION;
                break;

            case NBException.NE_NETWORK_WRITE_ERROR:
            case NBException.NE_NETWORK_READ_ERROR:
                id = R.string.IDS_ERROR_SENDING_REQUEST;
                break;

            case NBException.NE_UNSUPPORTED_LOCATION:
                id = R.string.IDS_NO_DATA_AVIALABLE_FOR_REQUESTED;
                break;
        }

        return id;
    }
    
    /**
     * Covers 3000 to 3999; a bad origin and no match both use the start-not-near-a-road text, and
     * unlisted codes fall back to server communication.
     */
    private static int getRouteErrorId (NBException e)
    {
    	int id = R.string.IDS_ERROR_SERVER_COMMUNICATION;

        switch (e.getErrorCode())
        {
        case NBException.NE_ROUTE_BADORG:
        case NBException.NE_ROUTE_NOMATCH:
        	id = R.string.IDS_ERROR_START_NOT_NEAR_A_ROAD;
        	break;
        case NBException.NE_ROUTE_CANNOTROUTE:
        	id = R.string.IDS_ERROR_INVALID_DESTINATION;
        	break;
        case NBException.NE_ROUTE_BADDEST:
        	id = R.string.IDS_ERROR_DESTINATION_NOT_NEAR_A_ROAD;
        }
    	
    	return id;
    }
    
    /**
     * Covers 7000 to 7999 with a connecting-to-Facebook fallback; only activation, messaging and
     * invalid-token failures get their own text.
     */
    private static int getFacebookErrorId(NBException e)
    {
    	int id = R.string.IDS_ERROR_CONNECTING_TO_FACEBOOK;
    	
    	switch (e.getErrorCode())
    	{
    	case NBException.NE_FACEBOOK_ACTIVATION_FAILURE:
    		id = R.string.IDS_ERROR_INVALID_ACTIVATION_CODE;
    		break;
    	case NBException.NE_FACEBOOK_MESSAGING_FAILURE:
    		id = R.string.IDS_ERROR_SERVER_COMMUNICATION;
    		break;
    	case NBException.NE_FACEBOOK_INVALID_TOKEN:
    		id = R.string.IDS_ACCESS_TOKEN_IS_NOT_VALID;
    	
    	}
    	
    	return id;
    }
    
}

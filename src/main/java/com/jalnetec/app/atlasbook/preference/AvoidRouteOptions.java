/*
 * Extends RouteOptions with a ferries switch and extra flags, and converts show and avoid bit sets
 * to and from boolean arrays for checkbox lists. packFlags and applyFlags turn a selection into
 * bits, and extractNavShow and extractAvoidFlags turn bits back into a selection. Each array index
 * matches the same index in the flags array passed in, or in NAV_SHOW_FLAGS or AVOID_FLAGS when
 * that array is null. The ferries entry of the show list is kept in ferriesEnabled, not in the
 * show bits.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.RouteOptions;
import com.alvedor.DROIDRAZR.R;

public class AvoidRouteOptions extends RouteOptions implements Cloneable {
	public static final int NO_FLAGS = 0;
	public static final int CARPOOL_LANES_FLAG = 0x01;
	public static final int CARPOOL_LANES_FLAG_ALT = 0x01;
	/**
	 * Covers bits 0x01 to 0x08, so FERRIES_FLAG (0x10) lies outside it.
	 */
	public static final int AVOID_ALL_MASK = 0x0f;
	
	public static final int AVOID_TOLL_ROADS = 0x02;
	public static final int FERRIES_FLAG = 0x10;
	/**
	 * Array order is index order for applyFlags and extractNavShow, so reordering changes which
	 * checkbox maps to which bit.
	 */
	public static final int[] NAV_SHOW_FLAGS = {CARPOOL_LANES_FLAG
		, AVOID_TOLL_ROADS
		, 4
		, FERRIES_FLAG
		, 8};
	
	/**
	 * Default flags for extractAvoidFlags; here too, array order is index order.
	 */
	public static final int[] AVOID_FLAGS = {4
	    , AVOID_TOLL_ROADS
	    , FERRIES_FLAG
	    , CARPOOL_LANES_FLAG};
	
	private int extraFlags;
	private boolean ferriesEnabled = true;
	
	public AvoidRouteOptions(int type, int speedPattern, int show, int avoid) {
		super(getRouteTypeName(), type, speedPattern, show, avoid);
		
	    if (speedPattern == 2 || speedPattern == 3) {
	        enableAvoid(false);
	    }
	}
	
	public AvoidRouteOptions(int type, int speedPattern, int show, int avoid, int cameraType, int extraFlags, boolean ferriesEnabled) {
        super(getRouteTypeName(), type, speedPattern, show, avoid, cameraType);
        setFerriesEnabled(ferriesEnabled);
        setExtraFlags(extraFlags);
        // Speed patterns 2 and 3 turn avoiding off, and this happens after the flags are set.
        if (speedPattern == 2 || speedPattern == 3) {
            enableAvoid(false);
        }        
    }
	
	/**
	 * ORs together each flag whose selection entry is true, so selection must be at least as long
	 * as flags. With AVOID_FLAGS and {true, false, true, false}, the result is 4 | 0x10 = 0x14.
	 */
	public static int packFlags(int [] flags, boolean [] selection) {
		int r = 0;
		for(int i = 0; i < flags.length; i++) {
			if(selection[i]) {
				r|= flags[i];
			}
		}
		return r;
	}
	
	/**
	 * Replaces the whole show value. The ferries entry sets ferriesEnabled instead of a bit, so
	 * NAV_SHOW_FLAGS with {true, true, false, true, false} gives a show value of 0x03 with ferries
	 * enabled.
	 */
	public static void applyFlags(AvoidRouteOptions options, int [] flags, boolean[] selection) {
		int show = 0;
		for(int i = 0; i < flags.length; i++) {			
			if(FERRIES_FLAG ==flags[i]){
				options.setFerriesEnabled(selection[i]);				
			}else if(selection[i]) {
				show |= flags[i];
			}
		}
		options.setNavShow(show);
	}
	
	/**
	 * A flag reads true only when all its bits are set in the show value, so a flag of 0 always
	 * reads true.
	 */
	static public boolean []extractNavShow(AvoidRouteOptions options, int [] flags) {
		if(flags == null) {
			flags = NAV_SHOW_FLAGS;
		}
		boolean [] result = new boolean[flags.length];
		
		for(int i = 0; i < flags.length; i++) {
			if(FERRIES_FLAG == flags[i]){				
				result[i] = options.isShow3dLandmarks();
			}else{
				result[i] = (options.getNavShow() & flags[i]) == flags[i];
			}
		}
		
		return result;
	}
	
	static public String getRouteTypeName(){
	   return AppSettings.getInstance(UiEngine.getInstance().getContext()).getPronunStyle();	
	}
	
	/**
	 * Uses the same all-bits test against the avoid bits, but here FERRIES_FLAG is read as an
	 * ordinary bit.
	 */
	static public boolean []extractAvoidFlags(AvoidRouteOptions options, int [] flags) {
		if(flags == null) {
			flags = AVOID_FLAGS;
		}
		boolean [] result = new boolean[flags.length];
		
		for(int i = 0; i < flags.length; i++) {
			result[i] = (options.getAvoidFeatures() & flags[i]) == flags[i];
		}
		
		return result;
	}
	
	/**
	 * Vehicle types 2 and 3 get only the route-type name. Other types also get the avoid label and
	 * the avoided features, joined by commas in the order ferries, bit 4 (the highways string),
	 * carpool lanes, toll roads, or the none string if nothing is avoided. Avoid bits 0x13 list
	 * ferries, carpool lanes and toll roads.
	 */
	public String describe(Context context) {
		String routeName = null;
		
		int type = getVehicleType();

		switch (getRouteType()) {
            case 0:
	            routeName = context.getString(R.string.IDS_FASTEST);
		        break;
            case 1:
                routeName = context.getString(R.string.IDS_SHORTEST);
		        break;
            case 2:
                routeName = context.getString(R.string.IDS_SIMPLEST);
                break;
            // An unknown route type leaves routeName null, and that null is still returned or
            // formatted.
            default:
                Logger.error("Options", "Unknown mode .");
                break;
	        }
		
		if (type == 2 || type == 3) {
			return routeName;
		} else {
			boolean laterItem = false;
			StringBuilder avoidBuilder = new StringBuilder();
			
			if ((this.getAvoidFeatures() & FERRIES_FLAG) == FERRIES_FLAG) {
				avoidBuilder.append(context.getString(R.string.IDS_FERRIES));
				laterItem = true;
			}
			if ((this.getAvoidFeatures() & 4) == 4) {
				if (laterItem)
					avoidBuilder.append(", ");
				avoidBuilder.append(context.getString(R.string.IDS_HIGHWAYS));
				laterItem = true;
			}
			if ((this.getAvoidFeatures() & CARPOOL_LANES_FLAG) == CARPOOL_LANES_FLAG) {
				if (laterItem)
					avoidBuilder.append(", ");
				avoidBuilder.append(context.getString(R.string.IDS_CARPOOL_LANES));
				laterItem = true;
			}
			if ((this.getAvoidFeatures() & AVOID_TOLL_ROADS) == AVOID_TOLL_ROADS) {
				if (laterItem)
					avoidBuilder.append(", ");
				avoidBuilder.append(context.getString(R.string.IDS_TOLL_ROADS));
				laterItem = true;
			}
			if (!laterItem)
				avoidBuilder.append(context.getString(R.string.IDS_NONE));
			
			return Utilities.formatMessage(context, R.string.INNER_FORMAT2, new Object[]{routeName, context.getString(R.string.IDS_AVOID), avoidBuilder.toString()});
		}
	}
	
    public void setExtraFlags(int flags) {
        extraFlags = flags;
    }
    
    public void setFerriesEnabled(boolean enabled) {
    	ferriesEnabled = enabled;
    }
	
	public boolean isShow3dLandmarks(){
		return ferriesEnabled;
	}
	
    /**
     * Vehicle types 2 and 3 allow only feature 8. For other types, ferries come from
     * ferriesEnabled. With SCCP on, any feature is a plain bit test; without it, a feature sharing
     * a bit with 7 reads false, so 8 is tested but 1, 2 and 4 are not.
     */
    public boolean isNavShowEnabled(int feature){
    	if (3 == this.getVehicleType() || 2 == this.getVehicleType()) {
            if(feature == 8) {
                return (this.getNavShow() & feature) == feature;
            } else {
                return false;
            }
    	} else if (FERRIES_FLAG == feature) {
    		return ferriesEnabled;
    	} else if(UiEngine.getInstance().getGjHelper().isFeatureEnabled("SCCP")) {
    		return (this.getNavShow() & feature) == feature;
    	} else {
    		if((feature & 7) == 0){
    			return (this.getNavShow() & feature) == feature;    						
    		}else{
    			return false;
    		}							
    	}
    }    
    
    public boolean hasLocalData(Context context){
    	AppSettings settings = AppSettings.getInstance(context);        
        return settings.isEnhancedCities();        
    }
    
    public int getExtraFlags() {
        return extraFlags;
    }

    /**
     * True only when every bit of avoidType is set, so an avoidType of 0 always returns true.
     */
    public boolean isAvoided(int avoidType) {
        return(( avoidType & this.getAvoidFeatures()) == avoidType);
    }    
    
    public int getVehicleIcon(){
    	return ThemeManager.getInstance().getTransportIcon(getVehicleType());
    }
    
    /**
     * Prints the stack trace and returns null if super.clone throws CloneNotSupportedException, so
     * callers may receive null.
     */
    @Override
    public AvoidRouteOptions clone() {
        AvoidRouteOptions o = null;
        try {
            o = (AvoidRouteOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}

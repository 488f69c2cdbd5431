/*
 * Binds traffic-detour list rows for a SimpleAdapter. setViewValue first handles Visibility
 * markers, then picks a helper by view id: an image, text or checked-text helper. Any row view it
 * cannot bind ends in an IllegalStateException, so the adapter's data must match the id-to-type
 * pairing below.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.search.LabelEntry;
import com.alvedor.DROIDRAZR.R;

public class DetourTrafficViewBinder implements SimpleAdapter.ViewBinder {
    /**
     * Keys for the row maps handed to the SimpleAdapter; each one goes with one of the row view
     * ids handled in setViewValue.
     */
    public static final String IMG_KEY = "KEY_TRAFFIC_IMG";
    public static final String ROAD_NAME_KEY = "KEY_TRAFFIC_ROAD_NAME";
    public static final String DISTANCE_TEXT_KEY = "KEY_TRAFFIC_DISTANCE_TEXT";
    public static final String DISTANCE_INFO_KEY = "KEY_TRAFFIC_DISTANCE_INFO";
    public static final String DELAY_TEXT_KEY = "KEY_TRAFFIC_DELAY_TEXT";
    public static final String DELAY_INFO_KEY = "KEY_TRAFFIC_DELAY_INFO";
    public static final String CHECKBOX_KEY = "KEY_TRAFFIC_CHECKBOX";
    
    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if (data instanceof Visibility && Visibility.GONE == (Visibility) data) {
            view.setVisibility(View.GONE);
            return true;
        }
        if (data instanceof Visibility && Visibility.INVISIBLE == (Visibility) data) {
            view.setVisibility(View.INVISIBLE);
            return true;
        }
        
        // Any value that is not a Visibility makes the view visible again, so a recycled row view
        // hidden for an earlier item shows up.
        view.setVisibility(View.VISIBLE);
        boolean bound = false;
        switch (view.getId()) {
            case R.id.detour_traffic_img:
                bound = setTrafficImage(view, data);
                break;
            case R.id.detour_traffic_road_name:
            case R.id.detour_traffic_distance_info:
            case R.id.detour_traffic_distance_text:
            case R.id.detour_traffic_delay_info:
            case R.id.detour_traffic_delay_text:
                bound = setTextView(view, data);
                break;
            case R.id.detour_traffic_checkbox:
                bound = setCheckBox(view, data);
                break;  
            default:
                break;
        }

        // Unknown ids and image data that is neither Integer nor Bitmap end up here; otherwise
        // returning true tells SimpleAdapter to skip its own binding.
        if (!bound) {
            throw new IllegalStateException();
        }
        
        return true;
    }
    
    /**
     * Uses toString, so any object works, but null data throws NullPointerException.
     */
    protected boolean setTextView(View view, Object data) {
        ((TextView) view).setText(data.toString());
        return true;
    }
    
    protected boolean setTrafficImage(View view, Object data) {
        if (data instanceof Integer) {            
            ((ImageView)view).setImageResource(((Integer) data).intValue());
            return true;
        } else if (data instanceof Bitmap) {
            ((ImageView)view).setImageBitmap((Bitmap)data);
            return true;
        }
        return false;
    }    

    /**
     * Data must be a LabelEntry, or the cast throws ClassCastException; its label becomes the text
     * and its enabled flag the check mark, so enabled true shows checked.
     */
    protected boolean setCheckBox(View view, Object data) {        
        CheckedTextView ck = (CheckedTextView) view;
        ck.setText(((LabelEntry) data).label);
        ck.setChecked(((LabelEntry) data).enabled);
        return true;
    }

}

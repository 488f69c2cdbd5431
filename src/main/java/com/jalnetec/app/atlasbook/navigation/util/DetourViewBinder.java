/*
 * Binds values from a detour list row map onto that row's views for a SimpleAdapter. A Visibility
 * marker only hides the target view; any other value makes the view visible and is placed
 * according to the view id: text views get the value's string, image views a resource id or
 * bitmap, and the checkbox a LabelEntry. A value that cannot be placed raises
 * IllegalStateException instead of falling back to default binding.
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

/**
 * view value binder for detour list
 */
public class DetourViewBinder implements SimpleAdapter.ViewBinder {

    public static final String ROAD_NAME_KEY = "KEY_ROAD_NAME";
    public static final String ROAD_DISTANCE_KEY = "KEY_ROAD_DISTANCE";
    public static final String ROAD_DELAY_TEXT_KEY = "KEY_ROAD_DELAY_TEXT";
    public static final String ROAD_DELAY_INFO_KEY= "KEY_ROAD_DELAY_INFO";
    public static final String ROAD_INCIDENT_IMG_KEY= "KEY_ROAD_INCIDENT_IMG";
    public static final String ROAD_TRAFFIC_STATUS_IMG_KEY= "KEY_ROAD_TRAFFIC_STATUS_IMG";
    public static final String ROAD_CHECKBOX_KEY= "KEY_ROAD_CHECKBOX";
    public static final String MAN_NUM_KEY="KEN_MAN_NUM";

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {

        boolean binded = false;
        // a Visibility marker only hides the view
        if(data instanceof Visibility && Visibility.GONE==data){
            view.setVisibility(View.GONE);
        }else if(data instanceof Visibility && Visibility.INVISIBLE==data){
            view.setVisibility(View.INVISIBLE);
        }else{
            // Views are reused across rows, so a view hidden for an earlier row must be made
            // visible again before it gets a value.
            view.setVisibility(View.VISIBLE);  //set default visibility

            //binding the actual values
            switch (view.getId()) {

                case R.id.detour_road_name:
                case R.id.detour_road_distance:
                case R.id.detour_road_delay_text:
                case R.id.detour_road_delay_info:
                    ((TextView) view).setText(data.toString());
                    binded = true;
                    break;
                case R.id.detour_road_incident_img:
                case R.id.detour_road_traffic_status_img:
                    // An Integer is taken as a drawable resource id and a Bitmap is shown as is;
                    // any other type leaves the view unbound and ends in the exception below.
                    if (data instanceof Integer) {
                        ((ImageView) view).setImageResource((Integer) data);
                        binded = true;
                    } else if (data instanceof Bitmap) {
                        ((ImageView) view).setImageBitmap((Bitmap) data);
                        binded = true;
                    } else
                        binded = false;
                    break;
                // The value must be a LabelEntry: its label becomes the text and its enabled flag
                // the checked state.
                case R.id.detour_checkbox:
                    ((CheckedTextView) view).setText(((LabelEntry) data).label);
                    ((CheckedTextView) view).setChecked(((LabelEntry) data).enabled);
                    binded = true;
                    break;
                default:
                    binded = false;
            }
            if (!binded)
                throw new IllegalStateException();
        }
        // Returning true tells SimpleAdapter the view is handled, so its own binding is skipped,
        // for hidden views as well.
        return true;
    }
}

/*
 * Binds navigation direction rows for a SimpleAdapter. A Visibility value hides the view; anything
 * else makes it visible and is routed by view id to a helper that checks the data type. Helpers
 * return false on a type they cannot use, and setViewValue turns that into an
 * IllegalStateException, so each row map must pair ids with the types shown below.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.view.TurnView;
import com.alvedor.DROIDRAZR.R;

public class NavigationViewBinder implements SimpleAdapter.ViewBinder {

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
        
        // Reset to visible because list rows are recycled and may still carry GONE or INVISIBLE
        // from an earlier item.
        view.setVisibility(View.VISIBLE);
        boolean bound = false;
        switch (view.getId()) {
            case R.id.nav_direction_img:
                bound = setTurnImage(view, data);
                break;
            case R.id.nav_direction_distance:
            case R.id.nav_direction_street_name:
            case R.id.nav_direction_delay_info:
                bound = setDirectionItemText(view, data);
                break;
            case R.id.nav_direction_delaybar:
                bound = setDelayBar(view, data);
                break;
            case R.id.nav_direction_exit_number:
                bound = setExitTextValue(view, data);
                break;
            case R.id.nav_direction_incident_item_index:
                bound = setIncidentImage(view, data);
                break;
            case R.id.nav_delaybar_hit_area:
                bound = setDelayBarVisibility(view, data);
                break;
            default:
                break;
        }

        // Reached for ids not listed above and for helper type mismatches; otherwise returning
        // true stops SimpleAdapter's default binding.
        if (!bound) {
            throw new IllegalStateException();
        }
        
        return true;
    }
    
    protected boolean setExitTextValue(View view, Object data) {
        if (data instanceof String) {            
            ((TextView) view).setText((String) data);
            return true;
        }
        return false;
    }
    
    /**
     * A Boolean true shows the hit area and false makes it invisible; any other data leaves it
     * visible and still counts as bound.
     */
    protected boolean setDelayBarVisibility(View view, Object data) {
        if (data instanceof Boolean) {
            if (((Boolean) data).booleanValue()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
        return true;
    }

    /**
     * Only String data binds; the view must be a TurnView or the cast throws ClassCastException.
     */
    protected boolean setTurnImage(View view, Object data) {
        if (data instanceof String) {
            TurnView tv = (TurnView) view;
            tv.setMode(2);
            tv.setNextTurn((String) data);
            return true;
        }
        return false;
    }

    /**
     * Only Integer data binds. Color.GREEN, Color.RED and Color.YELLOW pick the matching delay tab
     * drawable, and any other colour, such as Color.BLUE, clears the background.
     */
    protected boolean setDelayBar(View view, Object data) {
        if (data instanceof Integer) {
            switch (((Integer)data).intValue()) {
                case Color.GREEN:
                    view.setBackgroundResource(R.drawable.delay_tab_green);
                    break;
                case Color.RED:
                    view.setBackgroundResource(R.drawable.delay_tab_red);
                    break;
                case Color.YELLOW:
                    view.setBackgroundResource(R.drawable.delay_tab_yellow);
                    break;
                default:
                    view.setBackgroundDrawable(null);
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Uses toString, so numbers and strings both work, while null data throws
     * NullPointerException.
     */
    protected boolean setDirectionItemText(View view, Object data) {
        ((TextView) view).setText(data.toString());
        return true;
    }
    
    /**
     * Only Byte data binds: 0 and 1 select the two incident images, and any other byte, for
     * example 5, clears the image. An Integer 0 would not bind and would make setViewValue throw.
     */
    protected boolean setIncidentImage(View view, Object data) {
        if (data instanceof Byte) {
            switch (((Byte)data).byteValue()) {
                case 0:
                    ((ImageView)view).setImageResource(R.drawable.black_traffic);
                    break;
                case 1:
                    ((ImageView)view).setImageResource(R.drawable.traffic_congestion_black);
                    break;
                default:
                    ((ImageView)view).setImageDrawable(null);
                    break;
            }
            return true;
        }
        return false;
    }

}

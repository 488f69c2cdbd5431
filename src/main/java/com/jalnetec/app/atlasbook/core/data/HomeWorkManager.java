/*
 * Stores one home place and one work place as favorite records, found by their type value. The
 * first save of a type inserts a record and later saves update it. The class also looks up a saved
 * record by name and location.
 */
package com.jalnetec.app.atlasbook.core.data;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.nb.data.Location;
import com.alvedor.DROIDRAZR.R;

import java.util.Iterator;
import java.util.List;

public class HomeWorkManager extends FavoritePlaceStore{

    
    public HomeWorkManager(Context context) {
        super(context); 
    }
    
    public int saveHomeOrWork(SavedPlace p, byte type) {
            int id = -1;
            // Home and work places get their names from string resources; any other type keeps the
            // name already on the place.
            switch(type){
                case SavedPlace.TYPE_HOME:
                    p.setName(UiEngine.getInstance().getContext().getString(R.string.IDS_MY_HOME));
                    break;
                case SavedPlace.TYPE_WORK:
                    p.setName(UiEngine.getInstance().getContext().getString(R.string.IDS_MY_WORK));
                    break;   
            }   
            p.setType(type);
    
            // The lookup is by type value, so a later save of the same type updates the record
            // found here instead of adding another.
            SavedPlace temp = findRecordById(type);
    
            Location loc = p.getLocation();
            Location emptyLoc = new Location();
            // A null location, or one equal to a default Location, is not saved and the method
            // returns -1. An ErrorCodeException during insert also leaves -1, while one during
            // update still returns the existing id.
            if (loc != null && !loc.equals(emptyLoc)) {
                try {
                    if (temp != null) {
                        id = temp.getId();
                        update(p, temp.getId());
                    } else {
                        id = (int) insert(p);
                    }
                } catch (ErrorCodeException e) {
                    DebugLog.Logger.e(this, "[HomeWorkMgr][updateRecord]error", e);
                }
            } else {
                DebugLog.Logger.d(this, "[HomeWorkMgr][updateRecord]invalid location");
            }
    
            return id;
        }
    
    @Override
    public int findIdByNameAndLocation(String name, Location loc){
        List list = queryOrdered("clientModTime", false);
        
        if(list.size() > 0){
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                SavedPlace element = (SavedPlace) iter.next();
                // Returns the record id of the first place, in the order queryOrdered gives, whose
                // location matches and whose name equals name ignoring case. Returns -1 when none
                // matches.
                if((element.getLocation().sameLocation(loc) == true && (element.getName().equalsIgnoreCase(name)))){
                       return element.getRecordId();
                }
               
           }      
        }            
       return -1;
    }
    
    public SavedPlace findRecordById(int id) {
        return (SavedPlace)queryFirst(FavoriteKeys.favoriteTypeKey + "=" + id, null, null, null);
    }
    
    
}

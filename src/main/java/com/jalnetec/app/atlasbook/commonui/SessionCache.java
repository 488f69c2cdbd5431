package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPlace;

import java.util.HashMap;

/**
* Used for caching app state objects for processing through the
* splash screens.
*/
public class SessionCache {
    /** Map for stored objects */
    private HashMap entries;
    /** Context used when saving places */
    private Context context;
    /** Key used when creating place-holder key names */
    private static final String KEY_SEPARATOR = "_";
    /** Singleton instance */
    private static SessionCache instance;

    /**
    * Private constructor to create singleton
    *
    * @param c The context used when saving places
    */
    private SessionCache(Context c) {
            // Kept for the whole life of the singleton; later callers' contexts are ignored until
            // reset.
            context = c;
            entries = new HashMap();
    }

    /**
    * Gets the object as a singleton
    *
    * @param c The context used when saving places
    * @return The cache instance
    */
    public static synchronized SessionCache getInstance(Context c) {
            // Only the first caller's context is stored; later calls return the existing cache
            // unchanged.
            if (instance == null) {
                    instance = new SessionCache(c);
            }

            return instance;
    }

    /**
    * Resets the cache by removing all the objects
    */
    public static void reset() {
            // Clearing before dropping the instance empties the map even for callers still holding
            // the old reference.
            if (instance != null && instance.entries != null) {
                    instance.entries.clear();
            }

            instance = null;
    }

    /**
    * Generic retriever for map entry
    * @param key Name of the unique entry to retrieve
    * @return The object with the specified key
    */
    private LocWizardPlaceHolder getEntry(String key) {
            return (LocWizardPlaceHolder) entries.get(key);
    }

    /**
    * Stores a location into the cache
    *
    * @param key Name of the unique entry to use
    * @param lat Latitude coordinate of the location
    * @param lon Longitude coordinate of the location
    * @return The instance of the cache
    */
    public SessionCache setLocation(String key, double lat, double lon) {
            // Setters only fill entries made by create or register; an unknown key is silently
            // ignored.
            LocWizardPlaceHolder entry = getEntry(key);

            if (entry != null) {
                    Location loc = new Location();
                    loc.setLatLon(lat, lon);
                    entry.setLocation(loc);
            }

            // Returns the singleton rather than this, so a reference kept across reset chains onto
            // the new instance, or null if none was created since.
            return instance;
    }

      /**
    * Stores a location,country together 
    *
    * @param key Name of the unique entry to use
    * @param lat Latitude coordinate of the location
    * @param lon Longitude coordinate of the location
    * @param country Name of the country which needs to be saved
    * @return The instance of the cache
    */
    public SessionCache setLocationWithCountry(String key, double lat, double lon,String country) {
            LocWizardPlaceHolder entry = getEntry(key);

            if (entry != null) {
                    Location loc = new Location();
                    loc.setLatLon(lat, lon);
                    loc.setCountry(country);
                    entry.setLocation(loc);
            }

            return instance;
    }
    
    /**
    * Stores a location object into the cache
    *
    * @param key Name of the unique entry to use
    * @param loc The location to store
    * @return The instance of the cache
    */
    public SessionCache setLocationObject(String key, Location loc) {
            LocWizardPlaceHolder entry = getEntry(key);

            if (entry != null) {
                    entry.setLocation(loc);
            }

            return instance;
    }

    /**
    * Stores a place object into the cache
    *
    * @param key Name of the unique entry to set
    * @param place The object containing the place information to set
    * @return The instance of the cache
    */
    public SessionCache setPlace(String key, Place place) {
            LocWizardPlaceHolder entry = getEntry(key);

            // The stored place is a fresh copy of the matching subtype, so later changes to the
            // caller's object do not reach the cache.
            if (entry != null) {
                if (place instanceof SavedPlace) {
                            entry.setPlace(new SavedPlace((SavedPlace) place));
                                    
                }
                else if (place instanceof TrafficIncidentPlace) {
                    TrafficIncidentPlace trafficIncidentPlace = new TrafficIncidentPlace();
                    trafficIncidentPlace.copy(place);
                    entry.setPlace(trafficIncidentPlace);
                }
                else {
                    Place placeCopy = new Place();
                    placeCopy.copy(place);
                    entry.setPlace(placeCopy);
                }
    
        
                // The caller's place itself is saved through AppNavigator, not the copy.
                AppNavigator.savePlace(context, place);
            }

            return instance;
    }

    /**
    * Stores a text into the cache
    *
    * @param key Name of the unique entry to use
    * @param text Text to store
    * @return The instance of the cache
    */
    public SessionCache setText(String key, String text) {
            LocWizardPlaceHolder entry = getEntry(key);

            if (entry != null) {
                    entry.setLabel(text);
            }

            return instance;
    }

    /**
    * Creates a place-holder
    *
    * @param position The integer value to set
    * @return The Name of the new map entry
    */
    public String create(int position) {
            // Key is the current time plus position, e.g. "1700000000000_3"; two creates for the
            // same position within one millisecond produce the same key and the second replaces
            // the first.
            String key = System.currentTimeMillis() + KEY_SEPARATOR + position;
            entries.put(key, new LocWizardPlaceHolder(key, position));

            return key;
    }
    
    /**
    * Register a Place holder object as a map entry value.
    *
    * @param entry A place holder object
    * @param position The integer value used in the key
    * @return The Name of the new map entry
    */
    public String register(LocWizardPlaceHolder entry, int position){
            // Uses the same key scheme as create, but the position only goes into the key and is
            // not stored on the entry.
            String key = System.currentTimeMillis() + KEY_SEPARATOR + position;
            entries.put(key, entry);
        return key;
    }

    /**
    * Removes a place holder from the cache
    * @param key Name of the unique entry to remove
    */
    public void remove(String key) {
            entries.remove(key);
    }

    /**
    * Sets the current zoom value
    * @param key Name of the unique entry to use
    * @param zoom Zoom count to set
    * @return Boolean indicating whether the update was successful
    */
    public boolean update(String key, int zoom) {
            // The check guards against unknown keys; a key mapped to null would still pass it and
            // fail on setZoom.
            if (contains(key)) {
                    LocWizardPlaceHolder entry = getEntry(key);
                    entry.setZoom(zoom);

                    return true;
            } else {
                    return false;
            }
    }

    /**
    * Stores an integer value into the cache
    *
    * @param key Name of the unique entry to use
    * @param value Value to store
    * @return The instance of the cache
    */
    public SessionCache setValue(String key, int value) {
            LocWizardPlaceHolder entry = getEntry(key);

            if (entry != null) {
                    // The integer value is kept in the entry's position field, which getInt reads
                    // back.
                    entry.setPosition(value);
            }

            return instance;
    }

    /**
    * Stores a place copy into the cache
    *
    * @param key Name of the unique entry to set
    * @param place The object containing the place information to set
    * @return The instance of the cache
    */
    public SessionCache setPlaceCopy(String key, Place place) {
            LocWizardPlaceHolder entry = getEntry(key);

            if (entry != null) {
                    // Unlike setPlace, this does not save the place and copies
                    // TrafficIncidentPlace as a plain Place.
                    if (place instanceof SavedPlace) {
                            entry.setPlace(new SavedPlace((SavedPlace) place));
                    } else {
                            Place placeCopy = new Place();
                            placeCopy.copy(place);
                            entry.setPlace(placeCopy);
                    }
            }

            return instance;
    }

    /**
    * Checks if an object exists in the cache
    *
    * @param key Name of the unique entry to check
    * @return Boolean depending on the existence of the object
    */
    public boolean contains(String key) {
            return entries.containsKey(key);
    }

    /**
    * Gets an integer value from the cache
    *
    * @param key Name of the unique entry to get
    * @param defVal Value to return if not found
    * @return The integer value of the value holder
    */
    int getInt(String key, int defVal) {
            LocWizardPlaceHolder entry = getEntry(key);

            if (entry != null) {
                    return entry.getPosition();
            } else {
                    return defVal;
            }
    }

    /**
    * Gets a text from a place-holder
    *
    * @param key Name of the unique entry to get
    * @return The label from the value holder
    */
    public String getText(String key) {
            LocWizardPlaceHolder entry = getEntry(key);

            if (entry != null) {
                    return entry.getLabel();
            } else {
                    return null;
            }
    }

    /**
    * Gets a place from a place-holder
    *
    * @param key Name of the unique entry to get
    * @return The place contained in the place-holder
    */
    public Place getPlace(String key) {
            LocWizardPlaceHolder entry = getEntry(key);

            if (entry != null) {
                    return entry.getPlace();
            } else {
                    return null;
            }
    }

    /**
    * Gets a request object from the cache
    *
    * @param key Name of the unique entry to get
    * @return The request object stored with the specified key
    */
    public LocWizardPlaceHolder getRequest(String key) {
            return getEntry(key);
    }

    /**
    * Gets the integer stored with setValue
    *
    * @param key Name of the unique entry to get
    * @return The stored value or 0 if not available
    */
    public int getWizardMode(String key) {
            LocWizardPlaceHolder entry = getEntry(key);

            // The mode is the integer stored by setValue; unknown keys give 0.
            return entry != null ? entry.getPosition() : 0;
    }

    /**
    * Gets an integer from a place holder
    *
    * @param key Name of the unique entry to get
    * @return The zoom value or 0 if not available
    */
    public int getCount(String key) {
            LocWizardPlaceHolder entry = getEntry(key);

            if ((entry != null)) {
                    // Zoom is stored by update; unknown keys give 0.
                    return entry.getZoom();
            } else {
                    return 0;
            }
    }
}

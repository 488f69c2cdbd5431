/*
 * Holds one fuel search result set: POIs kept in insertion order in a Vector, the average and low
 * Fuel values, and a byte-array cache keyed by string. Setters fill the search-state fields
 * inherited from FuelSearchInformation, and the getters read the same structures back.
 */
package sdk;

import com.jalnetec.nb.data.Fuel;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.search.Cookie;
import com.jalnetec.nb.search.SpellingSuggestion;
import com.jalnetec.nb.search.fuel.FuelSearchInformation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class that implements the <code>FuelSearchInformation</code>.
 */
/** @exclude */

public class FuelSearchResults extends FuelSearchInformation {

    private Fuel average;

    private Fuel low;

    protected Vector pois = new Vector();

    protected Hashtable cache = new Hashtable();

    public FuelSearchResults() {
    }

    /** @exclude */

    public Enumeration cacheKeys() {
        return cache.keys();
    }

    /** @exclude */

    public void addPOI(POI poi) {
        // Any POI is accepted, but getFuelPOI casts, so reading a non-FuelPOI back through it
        // throws ClassCastException.
        pois.addElement(poi);
    }

    /** @exclude */

    public void setSearchEventCookie(Cookie cookie) {
        searchEventCookie = cookie;
    }

    /** @exclude */

    public void setSpellingSuggestion(SpellingSuggestion spellingSuggestion) {
        this.spellingSuggestion = spellingSuggestion;
    }

    /** @exclude */

    public void setResultState(Object resultState) {
        this.resultState = resultState;
    }
    
    /** @exclude */

    public void putCache(String key, byte[] data) {
        // Hashtable rejects null keys and values, so either being null throws
        // NullPointerException; an existing key is overwritten.
        cache.put(key, data);
    }

    /** @exclude */

    public void setExhausted(boolean exhausted) {
        this.exhausted = exhausted;
    }

    /** @exclude */

    public byte[] getCache(String key) {
        return (byte[]) cache.get(key);
    }

    /** @exclude */

    public void clearCache() {
        cache.clear();
    }

    /** @exclude */

    public void setAverage(Fuel average) {
        this.average = average;
    }

    /** @exclude */

    public void setLow(Fuel low) {
        this.low = low;
    }

    public Hashtable getCacheMap() {
        // Returns the live table, so changes made through it are seen by getCache and cacheKeys.
        return cache;
    }

    @Override
    public Fuel getAverage() {
        return average;
    }

    @Override
    public FuelPOI getFuelPOI(int index) throws IndexOutOfBoundsException {
        return (FuelPOI) pois.elementAt(index);
    }

    @Override
    public Fuel getLow() {
        return low;
    }

    @Override
    public POI getPOI(int index) throws IndexOutOfBoundsException {
        // Index is zero-based against insertion order; an index outside 0 to getResultCount()-1
        // throws from Vector.elementAt.
        return (POI) pois.elementAt(index);
    }

    @Override
    public int getResultCount() {
        return pois.size();
    }

    @Override
    public void removePOI(Object obj) {
        // Removes the first element equal to obj and does nothing if none matches; later indices
        // shift down by one.
        pois.removeElement(obj);
    }
}

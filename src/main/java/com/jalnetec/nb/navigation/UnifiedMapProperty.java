/*
 * Sliding map properties that also hold the prefetch window and minimum prefetch window, copied
 * once from preferences in the constructor, so later preference changes are not seen.
 */
package com.jalnetec.nb.navigation;

public class UnifiedMapProperty extends SlidingMapProperty {
    // prefetch window
    private double prefetchWindow; 
    // minimum prefetch window
    private double minPrefetchWindow; 
    
    public UnifiedMapProperty(Preferences p) {
        super(p);
        applyPreferences(p);
    }
    
    private void applyPreferences(Preferences p) {
        prefetchWindow = p.getPrefetchWindow();
        minPrefetchWindow = p.getMinPrefetchWindow();
    }
    
    public double getMinPrefetchWindow() {
        return minPrefetchWindow;
    }

    public double getPrefetchWindow() {
        return prefetchWindow;
    }
}

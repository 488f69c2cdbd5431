package com.jalnetec.app.atlasbook.core.data;

import java.util.Comparator;

class EntryComparator implements Comparator {
    
    
    final AirportDatabase owner;
    
    EntryComparator(AirportDatabase airportDatabase) {
        owner = airportDatabase;
    }
    

    /**
     * Entries are Object arrays whose element 1 is a Double; entries are ordered by that value,
     * and equal values compare as 0.
     */
    public int compareEntries(final Object[] entry1, final Object[] entry2) {
        return Double.compare( ( (Double)entry1[1] ).doubleValue(), ( (Double)entry2[1] ).doubleValue() );
    }
    
    @Override
    public int compare(Object obj1, Object obj2) {
        return compareEntries( (Object[]) obj1, (Object[]) obj2); 
    }
    
}

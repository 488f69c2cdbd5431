/*
 * Orders city records by ascending line-of-sight distance from a fixed origin to each record's
 * center, using Spatial.losDistance. The origin is set at construction, so each instance sorts
 * around one point.
 */
package sdk;

import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.util.Comparator;
import com.jalnetec.util.Spatial;

class DistanceComparator
    implements Comparator
{
    final MetadataStore owner;
    final GPSPoint origin;
    
    
    DistanceComparator(MetadataStore metaSO, GPSPoint origin) {
        owner = metaSO;
        this.origin = origin;
    }
    
    @Override
    public int compare(Object a0, Object a1) {
        EnhancedDataCityInformation c0 = (EnhancedDataCityInformation)a0;
        EnhancedDataCityInformation c1 = (EnhancedDataCityInformation)a1;
        GPSPoint a = c0.getCenter();
        GPSPoint b = c1.getCenter();

        double aDist = Spatial.losDistance(origin.getLatitude(), origin.getLongitude(), a.getLatitude(), a.getLongitude(), null);
        double bDist = Spatial.losDistance(origin.getLatitude(), origin.getLongitude(), b.getLatitude(), b.getLongitude(), null);
        
        // Compares explicitly instead of casting the difference to int, because a difference such
        // as 0.4 would truncate to 0 and make unequal distances tie.
        return aDist > bDist ? 1 : aDist < bDist ? -1 : 0;
    } 
}

/*
 * Wraps one Location, set by the package-private constructor, as ReverseGeocodeInformation.
 */
package sdk;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.geocode.ReverseGeocodeInformation;

public class ReverseGeocodeResult
  implements ReverseGeocodeInformation
{
  private Location location;

  ReverseGeocodeResult(Location rgc)
  {
    location = rgc;
  }

  @Override
  public Location getLocation() {
    return location;
  }
}

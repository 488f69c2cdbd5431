package sdk;

/**
 * Timed search filter keyed by "venue-id".
 */
public class VenueSearchFilter extends TimedSearchFilter {

	/**
	 * @return the specific internal key used by this kind of search filter
	 */
	@Override
	protected String getFilterKey() {
		return "venue-id";
	}

}

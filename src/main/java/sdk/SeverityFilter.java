/*
 * Search filter with result style "all" that keeps severity as a "severity" search pair; clearing
 * loops until no such pair remains.
 */
package sdk;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

public class SeverityFilter extends SearchFilter {
	private static final String DEFAULT_STYLE = "all";
	
	public SeverityFilter () {
	    super();
	    resultStyle = DEFAULT_STYLE;
	  }

	  public void clearSeverity() {
	    while (removePair("severity"));
	  }

	  public void setSeverity (String severity) {
		    updateSearchPair(new Pair("severity",severity));		  
		  }
}

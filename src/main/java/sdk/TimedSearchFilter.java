/*
 * Base for search filters that carry an id under a subclass-chosen key, plus optional start and
 * end times, all stored as string search pairs on SearchFilter. Times are written as decimal
 * strings and parsed back, with -1 meaning unset.
 */
package sdk;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

public abstract class TimedSearchFilter extends SearchFilter
{
	// Keys of the time range search parameters.
	protected static final String START_TIME_KEY = "start-time";
	protected static final String END_TIME_KEY = "end-time";
	
	private static final String ALL_STYLE = "all";
	
	public TimedSearchFilter()
	{
		resultStyle = ALL_STYLE;
	}
	
	
	/**
	 * returns the specific internal Key used by this kind of search filter
	 */
	protected abstract String getFilterKey();
	
	public void setStartTime(long startTime) {
		updateSearchPair(new Pair(START_TIME_KEY, String.valueOf(startTime)));
	}
	
    /**
     * Copies one id from sf, trying in order: sf's value under this filter's key, sf's own key
     * when it is a TimedSearchFilter, then venue-id, movie-id, theater-id and event-content-id.
     * The first non-null value wins; if none is set, this filter is unchanged. Times are not
     * copied.
     */
    public void mergeFrom(SearchFilter sf)
    {
    	String id = sf.getValue(getFilterKey());
    	
    	if ( id != null )
    	{
    		setId(id);
    	}
    	else
    	{
    		boolean assigned = false;
    		
    		if (sf instanceof TimedSearchFilter)
    		{
    			TimedSearchFilter filterTmp = (TimedSearchFilter)sf;
    			id = filterTmp.getValue(filterTmp.getFilterKey());
    			if ( id != null )
    			{
    				setId(id);
    				assigned = true;
    			}
    		}
    		
    		if ( assigned == false )
    		{
    			if ( ( id = sf.getValue("venue-id") ) != null )
    			{
    				setId(id);
    			}
    			else
    			{
    				if ( ( id = sf.getValue("movie-id") ) != null)
    				{
    					setId(id);
    				}
    				else
    				{
    					if ( ( id = sf.getValue("theater-id") ) != null)
    					{
    						setId(id);
    					}			
    					else
    					{
    						if ( ( id = sf.getValue("event-content-id")) != null )
    						{
    							setId(id);
    						}
    					}
    				}
    			}
    		}
    	}
    }

	public void setEndTime(long endTime) {
		updateSearchPair(new Pair(END_TIME_KEY, String.valueOf(endTime)));
	}

	public String getId() {
		return getValue(getFilterKey());
	}
	
	public void setId(String id) {
		updateSearchPair(new Pair(getFilterKey(), id));		
	}

	public long getStartTime() {
		long result = -1;
		String time = getValue(START_TIME_KEY);
		if (time != null) {
			// A stored value that is not a decimal number makes Long.parseLong throw
			// NumberFormatException.
			result = Long.parseLong(time);
		}
		return result;
	}
	public long getEndTime() {
		long result = -1;
		String time = getValue(END_TIME_KEY);
		if (time != null) {
			result = Long.parseLong(time);
		}
		return result;
	}	
}

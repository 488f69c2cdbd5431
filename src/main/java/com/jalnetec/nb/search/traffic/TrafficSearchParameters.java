package com.jalnetec.nb.search.traffic;

import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.pal.gps.Position;

import sdk.SeverityFilter;

public class TrafficSearchParameters extends SearchParameters
{

    /**
     * This is the Severity value for Critical Traffic Incident.
     */
    public static final String SEVERITY_CRITICAL = "0";
    /**
     * This is the Severity value for Major Traffic Incident.
     */
    public static final String SEVERITY_MAJOR = "1";
    /**
     * This is the Severity value for Minor Traffic Incident.
     */
    public static final String SEVERITY_MINOR = "2";
    /**
     * This is the Severity value for Low-Impact Traffic Incident.
     */
    public static final String SEVERITY_LOW_IMPACT = "3";

    /**
     * Constructor.
     * 
     * default search filter is SeverityFilter.
     */
    public TrafficSearchParameters(Position center)
    {
        // Unlike the single search parameters, a null center is passed on here without a
        // substitute.
        super(center);
        // The scheme and a SeverityFilter are set here; setSeverity casts searchFilter, so
        // replacing it with another filter type makes that call throw ClassCastException.
        this.scheme = "traffic-incident";
        this.searchFilter = new SeverityFilter();
    }

    /**
     * specify the severity of the incident to search for.
     * 
     * @param severity
     *            the severity
     * 
     * @see TrafficSearchParameters#SEVERITY_LOW_IMPACT
     * @see TrafficSearchParameters#SEVERITY_MAJOR
     * @see TrafficSearchParameters#SEVERITY_MINOR
     * @see TrafficSearchParameters#SEVERITY_CRITICAL
     */
    public void setSeverity(String severity)
    {
        ((SeverityFilter)searchFilter).setSeverity(severity);
    }
}

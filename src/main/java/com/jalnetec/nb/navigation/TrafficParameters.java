package com.jalnetec.nb.navigation;

/**
 * Traffic Parameters class. Holds the state of a traffic conversation, the position in progress and the session
 * value used by TrafficHandler.
 * 
 */
public class TrafficParameters {
    
    /**
     * The state value for starting a new conversation for fetching of traffic elements.
     */
    public static final String STATE_START  = "start";

    /**
     * The state value for in-progress conversation.
     */
    public static final String STATE_IN_PROGRESS = "in-progress";
    
    /**
     * The state value for completing a conversation.
     */
    public static final String STATE_COMPLETED  = "completed";
    
    
    /**
     * The state value for cancelling a traffic conversation.
     */
    public static final String STATE_CANCELLED  = "cancelled";
    
    /**
     * The state value for suspending the traffic conversation.
     */
    public static final String STATE_SUSPENDED  = "suspended";
    
    
    /**
     * One of the STATE_ constants is expected, though the constructor does not check it.
     */
    private String state;
    /**
     * TrafficProcessor fills this with the distance already travelled along the route, truncated
     * to a long.
     */
    private long position;
    /**
     * TrafficProcessor passes the current traffic data value; incoming traffic SMS data is
     * compared against this value.
     */
    private String sessionValue;
    
    public TrafficParameters(String state, long position, String sessionValue) {
        super();
        
        this.state = state;
        this.position = position;
        this.sessionValue = sessionValue;
    }
    
    public long getPosition() {
        return position;
    }
    
    public String getSessionValue() {
        return sessionValue;
    }
    
    public String getState() {
        return state;
    }
    
}

/*
 * Declares one object's navigation state: scalar getters and setters for the place, traffic
 * incident, route options, preferences and flags such as running, paused and offline; index-based
 * accessors over an item list; and bulk edits that take an index and a Vector. Many of the index
 * accessors, as well as the place, deadline, duration and route-option getters, declare
 * MapRuntimeException, while the plain flag setters declare nothing. The interface itself fixes no
 * call order.
 */
package sdk;

import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteOptions;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 导航相关的状态合集
 * 
 */
public interface NavigationState2 {
	/**
	 * Index-based getters take a position within the current item list; the valid range is
	 * presumably bounded by the route's maneuver count, but the shown code sets no rule.
	 */
	int getIndexAt(int i);

	/**
	 * Marks whether the stacked instruction is being built, for the "stacked-sound" tests.
	 */
	void setStacking(boolean stacking);

	boolean isStackedSound();

	long getElapsed();

	int getLimit();

	int getRankAt(int i);

	String getPathAt(int i);

	double getRadius();

	/**
	 * getStatusAt declares MapRuntimeException, while getRankAt and getPathAt just above it
	 * declare none.
	 */
	String getStatusAt(int i) throws MapRuntimeException;

	String getTagAt(int i) throws MapRuntimeException;

	boolean isExpiredAt(int i);

	int getGroupAt(int i) throws MapRuntimeException;

	String getSubtitleAt(int i) throws MapRuntimeException;

	String getCategoryAt(int i) throws MapRuntimeException;

	int getOffset();

	double getOffsetAt(int i);

	long getTimestamp();

	String getDescriptionAt(int i) throws MapRuntimeException;

	String getIconAt(int i) throws MapRuntimeException;

	String getAddressAt(int i) throws MapRuntimeException;

	double getDistance2();

	/**
	 * getPlace may throw MapRuntimeException, while the matching setPlace declares nothing.
	 */
	Place getPlace() throws MapRuntimeException;

	void setPlace(Place place);

	double getLongitude();

	double getLatitude();

	int getPriority();

	Place getOriginPlace() throws MapRuntimeException;

	boolean isTimedOut();

	void setIncident(TrafficIncidentPlace incident);

	TrafficIncidentPlace getIncident();

	boolean isLoaded();

	void setLoaded(boolean loaded);

	long getDeadline() throws MapRuntimeException;

	boolean isSelectedAt(int i);

	boolean isRunning();

	void setRunning(boolean running);

	long getDuration() throws MapRuntimeException;

	boolean isHiddenAt(int i);

	void setEnabled(boolean enabled);

	boolean isEnabled();

	double getAngleAt(int i);

	void setVisible(boolean visible);

	boolean isPaused();

	void selectIndex(int i);

	void setPaused(boolean paused);

	double getHeading();

	/**
	 * From here to getAttributes the members repeat the public modifier, which every interface
	 * method already has.
	 */
	public String getValueAt(int index) throws MapRuntimeException;

	public boolean hasAt(int index);

	public String getKey();

	public boolean containsName(String keyword);

	public boolean isInRange(int start, int end);

	public boolean isSame(int start, int end);

	/**
	 * Takes a start and end pair like isInRange and isSame, plus an offset and an includeNull
	 * flag; the interface does not say how they combine.
	 */
	public boolean matches(int start, int end, int offset, boolean includeNull);

	public String getDetailAt(int index) throws MapRuntimeException;

	/**
	 * These checks take an int named id rather than index, but share the index getters'
	 * MapRuntimeException.
	 */
	public boolean isBlockedAt(int id) throws MapRuntimeException;

	public boolean isFavoriteAt(int id) throws MapRuntimeException;

	public boolean isRouteAt(int id) throws MapRuntimeException;

	public String getNoteAt(int id) throws MapRuntimeException;

	public boolean isAlternateAudio();

	public String getLabelAt(int index) throws MapRuntimeException;

	public int getStep();

	public double getSignificantDistanceAt(int id) throws MapRuntimeException;

	public String getUrlAt(int index) throws MapRuntimeException;

	public String getLinkAt(int index) throws MapRuntimeException;

	public int getRetryCount();

	public String getTitleAt(int index) throws MapRuntimeException;

	public boolean isEmpty();

	public int getMode();

	public boolean canCancel();

	public boolean isAvailable();

	public boolean isCancelled();

	public boolean isComplete();

	public boolean isOffline();

	public boolean isRetry();

	public boolean isVisible();

	public int getFlagsAt(int index) throws MapRuntimeException;

	public double getSpeed2() throws MapRuntimeException;

	public boolean isDirty() throws MapRuntimeException;

	public String getImageAt(int index) throws MapRuntimeException;

	public void refresh();

	public void setIndex(int index);

	public double getSpeedCameraAnnounceDistance() throws MapRuntimeException;

	/**
	 * The five bulk edits share one shape: a start index and a raw Vector whose element type the
	 * interface leaves open.
	 */
	public void insertItems(int index, Vector items) throws MapRuntimeException;

	public void appendItems(int index, Vector items) throws MapRuntimeException;

	public void replaceItems(int index, Vector items) throws MapRuntimeException;

	public void addItems(int index, Vector items) throws MapRuntimeException;

	public void removeItems(int index, Vector items)
			throws MapRuntimeException;

	public double scoreAt(int index) throws MapRuntimeException;

	public double weightAt(int index) throws MapRuntimeException;

	public int typeAt(int index) throws MapRuntimeException;

	public double valueAt(int index) throws MapRuntimeException;

	public double total() throws MapRuntimeException;

	public void clearErrors();

	public void clearAll();

	public void flush();

	public void setPreferences(Preferences layout);

	/**
	 * Returns a raw Hashtable, the same type that setAttributes takes.
	 */
	public Hashtable getAttributes();

	void start();

	void setAttributes(Hashtable hashtable);

	void setRouteOptions(RouteOptions options);

	/**
	 * setRouteOptions declares nothing, but reading the options back may throw
	 * MapRuntimeException.
	 */
	RouteOptions getRouteOptions() throws MapRuntimeException;

	void setActive(boolean active);

	void setSelected(boolean selected);

	void setComplete(boolean complete);

	void resetCursor();

	void setAvailable(boolean available);

	void setValid(boolean valued1);

	double getTimeAt(int index) throws MapRuntimeException;

	String getCountryCodeAt(int index) throws MapRuntimeException;

	void setOffline(boolean offline);

	String getSummaryAt(int i) throws MapRuntimeException;

	int getCurrentIndex();

	String getTextAt(int i) throws MapRuntimeException;
}

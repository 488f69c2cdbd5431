/*
 * Immutable value holder. The constructor takes thirteen values, three of them NavManeuver
 * references, and stores each one in a private field. The class exposes them only through getters
 * and has no setters, so an instance never changes after it is built.
 */
package sdk;

import com.jalnetec.nb.navigation.NavManeuver;

public class ManeuverInfo {

	private double distance;
	private int type;
	private double heading;
	private boolean flag;
	
	private NavManeuver currentManeuver;
	private NavManeuver nextManeuver;
	private int count;
	private double time;
	private int index;
	private double speed;
	private boolean enabled;
	private NavManeuver lastManeuver;
	private int total;
	

	
	/**
	 * Stores every argument as passed, with no checks. The NavManeuver references are shared with
	 * the caller rather than copied, and any of them may be null.
	 */
	public ManeuverInfo(double distance, int type, double heading,
			boolean flag, NavManeuver currentManeuver,
			NavManeuver nextManeuver, int count, double time, int index,
			double speed, boolean enabled, NavManeuver lastManeuver, int total) {
		
		this.distance = distance;
		this.type = type;
		this.heading = heading;
		this.flag = flag;
		this.currentManeuver = currentManeuver;
		this.nextManeuver = nextManeuver;
		this.count = count;
		this.time = time;
		this.index = index;
		this.speed = speed;
		this.enabled = enabled;
		this.lastManeuver = lastManeuver;
		this.total = total;
	}

	public double getDistance() {
		return distance;
	}

	public int getType() {
		return type;
	}

	public double getHeading() {
		return heading;
	}

	public boolean isFlag() {
		return flag;
	}
	
	public NavManeuver getCurrentManeuver() {
		return currentManeuver;
	}

	public NavManeuver getNextManeuver() {
		return nextManeuver;
	}
	
	public int getCount() {
		return count;
	}
	public double getTime() {
		return time;
	}

	public int getIndex() {
		return index;
	}

	public double getSpeed() {
		return speed;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public NavManeuver getLastManeuver() {
		return lastManeuver;
	}

	public int getTotal() {
		return total;
	}

}

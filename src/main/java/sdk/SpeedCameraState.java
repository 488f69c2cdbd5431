/*
 * Mutable holder for one speed camera's state: id, index, count, distance, heading, speed,
 * position and the camera place. reset sets every field to an unset value. copyFrom overwrites
 * every field from another instance, so a caller can keep a separate snapshot of a changing state.
 */
package sdk;

import com.jalnetec.nb.data.SpeedCameraPlace;

public class SpeedCameraState {
	private int cameraId;
	private int index;
	private int count;
	private double distance;
	private double heading;
	private double speed;
	private double latitude;
	private double longitude;
	private SpeedCameraPlace camera;

	public SpeedCameraState() {
		// Reuses reset, so a new object and a reset one start the same.
		reset();
	}
	
	public void reset() {
		// The id and index use -1, and distance, heading and speed use -1.0, as unset values; the
		// count starts at 0.
		cameraId = -1;
		index = -1;
		count = 0;
		distance = -1.0;
		heading = -1.0;
		speed = -1.0;
		// -999.0 lies outside every valid latitude (±90) and longitude (±180), so it cannot be
		// mistaken for a real position.
		latitude = -999.0;
		longitude = -999.0;
		camera = null;
	}
	
	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setCameraId(int cameraId) {
		this.cameraId = cameraId;
	}

	public void setCamera(SpeedCameraPlace camera) {
		this.camera = camera;
	}
	
	/**
	 * Copies each field one by one. The camera reference is shared, not cloned. A null argument
	 * throws NullPointerException.
	 */
	public void copyFrom(SpeedCameraState speedCamState) {
		cameraId = speedCamState.cameraId;
		index = speedCamState.index;
		count = speedCamState.count;
		distance = speedCamState.distance;
		heading = speedCamState.heading;
		speed = speedCamState.speed;
		latitude = speedCamState.latitude;
		longitude = speedCamState.longitude;
		camera = speedCamState.camera;
	}

	public int getCameraId() {
		return cameraId;
	}

	public void setHeading(double heading) {
		this.heading = heading;
	}

	public void setCount(int count) {
		this.count =count;
	}

	public int getCount() {
		return count;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getDistance() {
		return distance;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getHeading() {
		return heading;
	}

	public double getSpeed() {
		return speed;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public SpeedCameraPlace getCamera() {
		return camera;
	}
}

/*
 * Abstract camera controller for the navigation map view, and create always returns a
 * NavViewController built from the given view and config. Its methods cover binding and unbinding
 * trips, feeding positions and route data, lifecycle calls (start, pause, resume, stop, attach,
 * detach, reset, flush), direct camera moves such as zoom, tilt, recenter and lock, reading and
 * writing the camera matrix, and registering route, camera and callback listeners.
 */
package com.jalnetec.ui.nav.android.camera;

import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.nav.android.NavView;
import com.jalnetec.ui.nav.android.camera.control.NavViewController;

import java.util.Vector;

public abstract class CameraController {
	
	/**
	 * Both arguments are ignored here, so a subclass that needs the view or config must keep its
	 * own reference.
	 */
	protected CameraController(NavView view, CameraConfig config){
	}
	
	public static CameraController create(NavView view, CameraConfig config) {
		return new NavViewController(view, config);
	}
	   
	   public abstract void setTrip(ITrip trip);

	   public abstract void stop(); 


	   public abstract void setRouteListener(CameraRouteListener rendederListener); 

	   public abstract void setCameraModel(CameraModel cameraState);

	   public abstract void setMatrix(float[] matrix);

	   public abstract void setZoomLevel(ZoomLevel zoomLevel);

	  public abstract void setRouteData(Vector rd);

	   public abstract void start();
	   
	   public abstract void setCameraListener(CameraListener listener);
	   
	   public abstract void bindTrip(ITrip trip);

	   public abstract void unbindTrip(ITrip trip);
	   
	   public abstract void updatePosition(IUpdatePosition position);

	   public abstract void pause();

	   public abstract void setCameraCallback(CameraCallback callback);
	   
	   public abstract void reset();

	   ////////////////////////////////////////////////////////////////////////////
	   // Camera methods
	   ////////////////////////////////////////////////////////////////////////////

	   /**
	    * return the current camera model
	    */
	   public abstract CameraModel getCameraModel();


	   
	   public abstract void onAttach();

	   public abstract void onDetach();


	   public abstract void enableInput();

	   public abstract void disableInput();

	   public abstract void zoomIn();

	   public abstract void zoomOut();

	   public abstract void tiltUp();

	   public abstract void tiltDown();

	   public abstract void refresh();

	   public abstract float[] getMatrix();

	   public abstract void lockCamera();

	   public abstract void unlockCamera();

	   public abstract void recenter();

	   public abstract void setTripZoom(ITrip trip, float w);

	   public abstract void setTripPosition(ITrip trip, IUpdatePosition pos);

	   public abstract void setTripPositionMode(ITrip trip, IUpdatePosition pos, int mode);


	   public abstract void resume();

	   public abstract void flush();
	   
	   public abstract void pauseForTrip(ITrip trip);

	   /**
	    * Stops the running camera animation.
	    */
	   public abstract void cancelAnimation();

}

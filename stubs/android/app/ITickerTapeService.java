/*
 * Stand-in for the device API: the binder interface of the "tickertape" system service that one
 * carrier's phones run to show a ticker on the home screen (UiUtilities.pushTickerView). It is not
 * part of Android, so other devices, Robolectric among them, have no such service. Only the members
 * UiUtilities calls: Stub.asInterface gives the service's local object, or null when there is
 * none (no remote proxy is made).
 */
package android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITickerTapeService extends IInterface {

	public void startVZNavView(String title, String subText, byte[] image, int color, int arg1, int arg2)
			throws RemoteException;

	public void updateVZNavView(String title, String subText, byte[] image, int color, int arg1, int arg2)
			throws RemoteException;

	/**
	 * AIDL-generated stubs override onTransact to dispatch incoming calls to the interface
	 * methods; this one keeps Binder's default, so calls through a binder never reach them.
	 */
	public abstract static class Stub extends Binder implements ITickerTapeService {
		private static final String DESCRIPTOR = "android.app.ITickerTapeService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ITickerTapeService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ITickerTapeService) {
				return (ITickerTapeService) local;
			}
			return null;
		}

		public IBinder asBinder() {
			return this;
		}
	}
}

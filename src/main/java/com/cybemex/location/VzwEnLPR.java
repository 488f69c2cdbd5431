package com.cybemex.location;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * @hide
 * This class is used to communicate with the position request control server to obtain an
 * authorization response if an end-node should do a GPS-fix or timeout.
 */
public class VzwEnLPR {
	private static final String TAG = "VzwEnLPR";
	
	//Node Type
	private static final byte APP_TYPE_WAPWML = (byte) 0x0;
	private static final byte APP_TYPE_BREW = (byte) 0x1;
	private static final byte APP_TYPE_JAVA = (byte) 0x2;
	private static final byte APP_TYPE_MS_RESIDENT = (byte) 0x3;
	private static final byte APP_TYPE_NETWORK_INITIATED = (byte) 0x4;
	private static final byte APP_TYPE_BREW_JAVA = (byte) 0x5;
	private static final byte APP_TYPE_ANDROID = (byte) 0x6;
	private static final byte APP_TYPE_WM = (byte) 0x7;
	private static final byte APP_TYPE_MSWINDOWS = (byte) 0x8;
	private static final byte APP_TYPE_WEBOS = (byte) 0x9;
	private static final byte APP_TYPE_HTML = (byte) 0xA;
	
	//OS Type
	private static final byte MS_OS_BREW = (byte) 0x1;
	private static final byte MS_OS_WM = (byte) 0x2;
	private static final byte MS_OS_MSWINDOWS = (byte) 0x3;
	private static final byte MS_OS_LINUX = (byte) 0x4;
	private static final byte MS_OS_OTHER = (byte) 0x5;
	
	//Request ID Type
	private static final byte MS_ID_TYPE_ESN = (byte) 0x01 << 4;
	private static final byte MS_ID_TYPE_IMSI = (byte) 0x02 << 4;
	private static final byte MS_ID_TYPE_MIN = (byte) 0x05 << 4;
	private static final byte MS_ID_TYPE_MDN = (byte) 0x06 << 4;
	
	//LBS Client Type
	private static final byte LBS_CLIENT_LOCATION_AGENT = (byte) 0x1;
	private static final byte LBS_CLIENT_LLPS_POS_DET = (byte) 0x2;
	private static final byte LBS_CLIENT_LBS_DRIVER = (byte) 0x3;
	
	//MS CAPABILITY
	private static final byte MS_CAPABILITY_NONE = (byte) 0x0;
	private static final byte MS_CAPABILITY_CELL = (byte) 0x1;
	private static final byte MS_CAPABILITY_AFLT = (byte) 0x2;
	private static final byte MS_CAPABILITY_MSA_HYBRID = (byte) 0x3;
	private static final byte MS_CAPABILITY_MSA_HYBRID_MSB_AGPS = (byte) 0x4;
	
	//Context object for getting IMSI and MDN
	private Context mContext = null;
	
	private VzwGpsConfigInit mConfig;
	/**
	 * Goes up by one for each request built and wraps from 127 to -128. parseResponse compares the
	 * reply against the latest value.
	 */
	private byte mCorrelation = (byte) 0x0;
	
	/**
	 * @hide
	 * Constructor for Enterprise Location Position Request Client used to communicate
     * with the position request control server to obtain an authorization response
     * for an end-node related to GPS fix quality.
	 */
	public VzwEnLPR(Context context, VzwGpsConfigInit config) {
		mContext = context;
		mConfig = config;
	}
	
	/**
	 * @hide
	 * @param callback Message data to the system for response notification.
	 * @return boolean True for request successful or false for no EnLPR request.
	 */
	public synchronized boolean request(Message callback) {
		if (callback == null || callback.getTarget() == null) {
			throw new NullPointerException("Message should not be null!");
		}
		
		if (mConfig == null) {
			Log.e(TAG, "Invalid config!");
			return false;
		}
		
		//End existing request, and start a new request.
		if (mThread != null && mThread.isAlive()) {
			mThread.cancel();
			try {
				mThread.join();
			} catch (Exception e) {}
		}
		
		//Start to open socket to MPC
		mThread = new EnLPRThread(callback);
		mThread.start();
		return true;
	}
	
	/**
	 * @hide
	 * The MPC thread to query position request
	 */
	private class EnLPRThread extends Thread {
		private Message mResponse = null;
		private Socket mSocket = null;
		private InputStream in = null;
		private OutputStream out = null;
		
		/*
		 * @hide
		 * Constructor for a thread used to query MPC to authorize ADC service
		 */
		public EnLPRThread(Message response) {
			mResponse = response;
		} //EnLPRThread ended
		
		/*
		 * @hide
		 * close all connection
		 */
		private void closeAll() {
			//close input stream
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "Close input stream error: ", e);
			}
			//close output stream
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "Close output stream error: ", e);
			}
			//close socket connection
			try {
				if (mSocket != null) {
					mSocket.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "Close socket error: ", e);
			}
			
			in = null;
			out = null;
			mSocket = null;
		} //closeAll () ended
		
		/*
		 * @hide
		 * Create request data to MPC
		 */
		private byte[] createRequest() {
			// The whole message must fit in 1024 bytes; the array returned below is trimmed to
			// idx.
			byte[] req = new byte[1024];
			byte[] mstype = {65, 110, 100, 114, 111, 105, 100}; //Android
			byte[] lbsver = {49, 46, 48, 46, 48}; //LBS Version (string)
			
			//Retrieve MDN and IMSI parameters
			TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String subscriberId = mTelephonyMgr.getSubscriberId();
			String line1Number = mTelephonyMgr.getLine1Number();
			if (subscriberId == null || line1Number == null) {
				Log.e(TAG, "IMSI or MDN is not available!");
				return null;
			}
			byte[] imsi = subscriberId.getBytes();
			byte[] mdn = line1Number.getBytes();
			//Get APP ID and password
			long appid = mConfig.getApplicationId();
			byte[] apppasswd = mConfig.getApplicationPassword().getBytes();
			//Reserved for future usage
			byte[] timestamp = {0x00, 0x00, 0x00, 0x00, 0x00};
			long brewappid = 0x00000000;
			
			//Correlation
			mCorrelation ++;
			
			int idx = 0;
			
			//Header
			req[idx++] = 0x01; //Protocol version
			req[idx++] = 0x05; //Message Type
			// These two bytes are placeholders; the real length is written after the body is
			// complete.
			req[idx++] = 0x00; //Length, filled in below
			req[idx++] = 0x00;
			req[idx++] = 0x04;
			req[idx++] = 0x06;
			req[idx++] = 0x00;
			req[idx++] = 0x00;
			req[idx++] = 0x00;
			req[idx++] = 0x00;
			req[idx++] = 0x00;
			
			//Correlation
			req[idx++] = mCorrelation;
			
			//ID
			req[idx++] = (byte) (MS_ID_TYPE_IMSI | imsi.length);
			for (int u = 0; u < imsi.length; u ++) {
				req[idx++] = imsi[u];
			}
			
			req[idx++] = (byte) (MS_ID_TYPE_MDN | mdn.length);
			for (int u = 0; u < mdn.length; u ++) {
				req[idx++] = mdn[u];
			}

			//Reserved
			req[idx++] = (byte) 0;
			req[idx++] = (byte) 0;
			req[idx++] = (byte) 0;
			req[idx++] = (byte) 0;
			req[idx++] = (byte) 0;
			req[idx++] = (byte) 0;
			req[idx++] = (byte) 0;
			req[idx++] = (byte) 0;
			req[idx++] = (byte) 0;
			req[idx++] = (byte) 0;
			req[idx++] = (byte) 0;
			req[idx++] = (byte) 0;

			//Reserved for future usage
			for (int u = 0; u < timestamp.length; u ++) {
				req[idx++] = timestamp[u];
			}
			//Application ID
			req[idx++] = (byte) ((appid & 0xFF000000) >> 24);
			req[idx++] = (byte) ((appid & 0x00FF0000) >> 16);
			req[idx++] = (byte) ((appid & 0x0000FF00) >> 8);
			req[idx++] = (byte) (appid & 0x000000FF);
			//Application Password
			req[idx++] = (byte) apppasswd.length;
			for (int u = 0; u < apppasswd.length; u ++) {
				req[idx++] = apppasswd[u];
			}
			//Brew Application ID
			req[idx++] = (byte) ((brewappid & 0xFF000000) >> 24);
			req[idx++] = (byte) ((brewappid & 0x00FF0000) >> 16);
			req[idx++] = (byte) ((brewappid & 0x0000FF00) >> 8);
			req[idx++] = (byte) (brewappid & 0x000000FF);
			req[idx++] = 0;
			req[idx++] = 0;

			//OS
			req[idx++] = (byte) mstype.length;
			for (int u = 0; u < mstype.length; u ++) {
				req[idx++] = mstype[u];
			}
			
			//Resource
			req[idx++] = (byte) 0x04;

			//MSA Capability
			req[idx++] = (byte) 0x01;

			//LBS Version
			req[idx++] = (byte) lbsver.length;
			for (int u = 0; u < lbsver.length; u ++) {
				req[(idx++)] = lbsver[u];
			}

			//Length of the data following the length field
			req[2] = (byte) (((idx -2) & 0xFF00) >> 8);
			req[3] = (byte) ((idx -2) & 0x00FF);
			
			// Get valid binary data array
			byte[] ret = new byte[idx];
			for (int u = 0; u < idx; u ++)
				ret[u] = req[u];
			
			return ret;
		} //createRequest ended
		
		/*
		 * @hide
		 */
		private Response parseResponse (byte[] response) {
			// Each field is read only if enough bytes remain. A short reply leaves the later
			// fields at their defaults (0 or null) rather than failing.
			if (response == null) return null;
			
			Response res = new Response();
			int pos = 0;
			
			//Retrieve version
			if (pos < response.length) res.mVersion = response[pos ++];
			//Retrieve message type
			if (pos < response.length) res.mMessageType = response[pos ++];
			//Retrieve length
			if ((pos +1) < response.length) {
				// A big-endian 16-bit value. The masks stop sign extension of the high byte and
				// the low byte.
				res.mLength =  (short) (((response[pos] << 8) & (0xFF << 8)) | (response[pos +1] & 0xFF));
				pos += 2;
			}
			//Retrieve correlation, save this value for later use
			if (pos < response.length) {
				res.mCorrelation = response[pos ++];
				//Warn if the response does not match the request
				if (res.mCorrelation != mCorrelation)
					Log.w(TAG, "correlation value was not matched! (" + res.mCorrelation + ", " + mCorrelation + ")");
			}
			//Retrieve position status
			if (pos < response.length) res.mPositionStatus = response[pos ++];
			//Retrieve authorization
			if (pos < response.length) res.mAuthorization = response[pos ++];
			//Retrieve IS-801 host IP
			if ((pos + 3) < response.length) {
				byte[] ip = {response[pos], response[pos + 1], response[pos + 2], response[pos + 3]};
				try {
					res.mIS801Host = InetAddress.getByAddress (ip);
				} catch (Exception e) {
					Log.e(TAG, "Failed to parse IP address! ", e);
					res.mIS801Host = null;
				}
				pos += 4;
			}
			//Retrieve IS-801 host port
			if ((pos + 1) < response.length) {
				// Stored in a short, so ports above 32767 read back negative.
				res.mIS801Port = (short) (((response[pos] << 8) & (0xFF << 8)) | (response[pos + 1] & 0xFF));
				pos += 2;
			}
			//Retrieve position included flag
			if (pos < response.length) res.mPositionIncludedFlag = response[pos ++];
			//Retrieve week number
			if ((pos + 1) < response.length) {
				// Kept in an int, so the week number stays unsigned in the range 0 to 65535.
				res.mWeekNumber = (((response[pos] << 8) & (0xFF << 8)) | (response[pos + 1] & 0xFF));
				pos += 2;
			}
			//Retrieve seconds counted from starting of week
			if ((pos + 2) < response.length) res.mSec = (((response[pos++] & 0xFF) << 16) 
					| ((response[pos++] & 0xFF) << 8) | (response[pos++] & 0xFF));
			
			return res;
		} //parseResponse () ended
		
		/*
		 * @hide
		 * send position request
		 */
		private byte[] authorization(byte[] request) {
			if (request == null) return null;
			try {
				//Send request
				out.write(request);
				
				//Receive response, we expect a small amount of data in 64 bytes
				byte[] res = new byte[64];
				// A single read of at most 64 bytes. A longer reply, or one split across segments,
				// is cut short. The method returns null if nothing arrives or on an I/O error.
				int count = in.read(res);
				if (count > 0) {
					byte[] bs = new byte[count];
					for (int u = 0; u < count; u ++)
						bs[u] = res[u];
					return bs;
				}
			} catch (IOException e) {
				Log.e(TAG, "I/O error: ", e);
			}
			
			return null;
		} //authorization () ended
		
		/*
		 * @hide
		 */
		public void cancel() {
			// Called from request() on another thread. Closing the streams here makes a blocked
			// read or write in run() fail.
			closeAll();
		} //cancel () ended
		
		/*
		 * @hide
		 */
		@Override
		public final void run() {
			if (mResponse == null) {
				closeAll();
				return;
			}
			
			//Open socket
			try {
				//Make sure that MPC host is valid
				InetAddress host = mConfig.getMpcHost();
				// arg1 reports the outcome. 1 means no MPC host, 2 means the connection failed,
				// and 0 means the query ran, with obj holding the parsed reply.
				if (host == null) {
					//MPC host is missing
					mResponse.arg1 = 1;
					mResponse.sendToTarget();
					closeAll();
					return;
				}
				//Get/create socket object and open socket connection through SSL
				mSocket = SSLCertificateSocketFactory.getDefault(0).createSocket(host.getHostName(), mConfig.getMpcPort());
				//Get Input/Output stream when socket connection is ready.
				if (mSocket != null) {
					out = mSocket.getOutputStream();
					in = mSocket.getInputStream();
				}
			} catch (IOException e) {
				Log.e(TAG, "I/O error: ", e);
				//Socket connection error
				mResponse.arg1 = 2;
				mResponse.sendToTarget();
			}
			
			// After a connection failure the callback has already been sent, so this only releases
			// resources.
			if (mSocket == null || in == null || out == null) {
				closeAll();
				return;
			}
			
			//Query position request
			mResponse.arg1 = 0;
			// obj is null when authorization() got no data.
			mResponse.obj = parseResponse(authorization(createRequest()));
			mResponse.sendToTarget();
			closeAll();
		} //run () ended
	} //EnLPRThread class ended
	
	private EnLPRThread mThread;
	
	/**
	 * @hide
	 * The response object contains information from the authorization query requested through the server
	 *
	 */
	public class Response {
		public static final byte PDE_NOT_AUTHORIZED = 0; //Do not have permission to use MPC/PDE
		public static final byte PDE_AUTHORIZED = 1; //Have permission to use MPC/PDE
		//Position Status
		public static final byte POSITION_PROCEED_GPSONE = 0; //Proceed position through GPS ONE AFLT
		public static final byte POSITION_PROCEED_CELL = 2; //Proceed position through cellcast
		public static final byte POSITION_NOT_AUTHORIZED = 3; //Position is not authorized
		public static final byte POSITION_REFUSED = 4; //Position is refused
		public static final byte POSITION_TEMPORARILY_UNAVAILABLE = 6; //Position error (Temporarily unavailable)
		public static final byte POSITION_TIMEOUT = 9; //Position error (Until timeout)
		
		public byte mVersion;
		public byte mMessageType;
		public short mLength;
		public byte mCorrelation;
		public byte mPositionStatus;
		public byte mAuthorization;
		public InetAddress mIS801Host;
		public short mIS801Port;
		public byte mPositionIncludedFlag;
		public int mWeekNumber;
		public int mSec;
	} //Response class ended
} //VzwEnLPR class ended

package com.jalnetec.pal.network;

public interface NetworkConnectivityManager
{
	/**
	 * Values accepted by getNetworkStatus and returned by NetworkStatus.getType.
	 */
	public static final byte TYPE_WIFI = 0;
	public static final byte TYPE_MOBILE = 1;

	/**
	 * 
	 *  @param type the type of the connection. Either Wifi (TYPE_WIFI) or Mobile (TYPE_MOBILE)
	 * @return a NetworkStatus representing the status of the network connection
	 */
	public NetworkStatus getNetworkStatus(byte type);

	/**
	 * 
	 * @return the type of network
	 */
	public String getNetworkType();
	
	/**
	 * 
	 * @param connectivityListener an implementation of the ConnectivityListener for being notified about changes 
	 * in the connectivity status
	 */
	public void setConnectivityListener(ConnectivityListener connectivityListener);
	
	/**
	 * Releases the connectivity manager.
	 */
	public void destroy();



}

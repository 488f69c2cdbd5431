package com.jalnetec.pal.network;

/**
 * Describes one network type, either TYPE_WIFI or TYPE_MOBILE.
 */
public interface NetworkStatus
{
	/**
	 * @return true if network is active
	 */ 
	public boolean isActive();

	/**
	 * @return true if network is connected
	 */
	public boolean isConnected();

	/**
	 * @return true if network is connecting
	 */
	public boolean isConnecting();

	/**
	 * A network is considered available if it is either known to be connected or known to be possibly
	 * connect. The primary use for this is to ensure that there is generally a signal so that when
	 * a user wishes to perform an action that requires the network, if it is available, they will
	 * be able to perform the action. rather than being disabled; they can be enabled. Failure to
	 * perform the action will result in an error indicating that there is no service.
	 * 
	 * @return true if the network is available. false otherwise
	 */
	public boolean isAvailable();

	/**
	 * @return true if the device is on a roaming network. false otherwise
	 */
	public boolean isRoaming();
	
	/**
	 * 
	 * @return the type of network - either wifi (TYPE_WIFI) or mobile (TYPE_MOBILE)
	 */
	public byte getType();
}

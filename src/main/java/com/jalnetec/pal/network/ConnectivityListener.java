/*
 * Both callbacks carry no details, so a listener must look up any state it needs for itself.
 */
package com.jalnetec.pal.network;

/**
 * Told when the device's network connectivity changes and when a network connection is started.
 */
public interface ConnectivityListener
{
	public void onConnectivityChanged();

	public void onNetworkConnectionStarted();
}

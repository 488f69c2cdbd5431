/*
 * Immutable snapshot of one network's state, built by AndroidConnectivityManager.getNetworkStatus;
 * each getter returns the value fixed at construction.
 */
package com.jalnetec.pal.android.connection;

import com.jalnetec.pal.network.NetworkStatus;

/***
 * The network status implementation on Android platform
 * 
 */
public class AndroidNetworkStatus implements NetworkStatus {
	private byte type;
	private boolean active;
	private boolean available;
	private boolean connected;
	private boolean roaming;
	private boolean connecting;
	
	/**
	 * The parameter order differs from the field order: available, connecting, connected, active,
	 * roaming. Callers pass the flags by position, so swapping two silently mislabels them.
	 */
	public AndroidNetworkStatus(byte type, boolean available, boolean connecting, boolean connected,
			boolean active, boolean roaming) {
		super();
		this.type = type;
		this.available = available;
		this.connected = connected;
		this.connecting = connecting;
		this.active = active;
		this.roaming = roaming;
	}

	@Override
	public byte getType() {
		return this.type;
	}

	@Override
	public boolean isActive() {
		return this.active;
	}

	@Override
	public boolean isAvailable() {
		return this.available;
	}

	@Override
	public boolean isConnected() {
		return this.connected;
	}
	
	@Override
	public boolean isConnecting() {
		return this.connecting;
	}

	@Override
	public boolean isRoaming() {
		return this.roaming;
	}
}

package com.jalnetec.pal.location;

/**
 * Supplies cell-ID or network fixes asynchronously. Results arrive through
 * INetworkLocationListener rather than as return values, so a successful request only means it was
 * accepted. Init must be called with a listener before any request. Mixed-case method names such
 * as Init are part of the contract and cannot be renamed without changing every implementer.
 */
public interface INetworkLocationProvider 
{
	/**
	 * This will initialize the Network Location provider
	 * @param listener This is the INetworkLocationListener interface to be notified of the network location  
	 */
	public void Init(INetworkLocationListener listener, String client_dataset_version);
	
	/**
	 * This will fetch the Cell ID fix for one location fix. The result is
	 * notified of the CellID by the callback 
	 * @return This will return whether the current provider state is valid and if the request is valid.
	 * It does not guarantee that the request would have been served.
	 */
	public boolean requestLocationFix();
	
	/**
	 * This will cancel the pending requests to fetch the CellID from the provider.
	 */
	public void cancel();
	
	/**
	 * This method is used to check the status of the request to fetch the location.
	 * @return True if there is a pending request and false otherwise.
	 */
	public boolean isInProgress();

	/**
	 * This will add the network location listener to the provider
	 * @param listener This is the INetworkLocationListener interface to be notified of the network location
	 */
	public void AddNetworkLocationListener(INetworkLocationListener listener);
	
	/**
	 * Reports an error encountered
	 * @param errorCode the error code
	 */
	public void onLocationError(int errorCode);
	
	/**
	 * Returns the size of the cache
	 * @return size of the location cache
	 */
	public long getLocationCacheSize();
}

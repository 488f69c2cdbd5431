/*
 * Holds one typed service request: its priority, two string tables for headers and values, and a
 * download listener. Callers fill it through the setters and read it back later.
 */
package sdk;

import java.util.Hashtable;

public class ServiceRequest
{
	
	int requestType;
	int priority;
	int flags;

	protected Hashtable headers;
	protected Hashtable values;

	protected DownloadItemListener callback;
	public ServiceRequest (int type)
	{
		requestType = type;
		headers = new Hashtable ();
		values = new Hashtable ();
	}
	
	public String getValue (String key)
	{
		// Returns null when the key is absent; a non-String value would throw ClassCastException.
		return (String)values .get (key);
	}

	public void setPriority (int pri)
	{
		priority = pri;
	}
	
	public void putHeader (String key, String val)
	{
		headers .put (key, val);
	}
	
	public void setCallback (DownloadItemListener cb)
	{
		callback = cb;
	}
	public int getPriority ()
	{
		return priority;
	}
	public DownloadItemListener getCallback ()
	{
		return callback;
	}
};

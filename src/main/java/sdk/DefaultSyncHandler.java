/*
 * Subclass of ConfigException2 that adds nothing beyond a no-argument constructor.
 */
package sdk;

public class DefaultSyncHandler extends ConfigException2
{
	
	public DefaultSyncHandler()
	{
	}

}

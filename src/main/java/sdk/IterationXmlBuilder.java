/*
 * Builds an "iter-command" query node from an iteration parameter. Command code 2 becomes "next",
 * 3 becomes "prev" and any other value "start"; the desired result count and state bytes are
 * attached as given.
 */
package sdk;

import com.jalnetec.nb.coupon.IterationParameter;

public class IterationXmlBuilder 
{
	public static final String START = "start"; 
	public static final String NEXT = "next"; 
	public static final String PREV = "prev"; 

	public static DataNode2 buildIterationQuery(IterationParameter param)
	{
		String command = START;
		if (param.getIterationCommand() == 2)
		{
			command = NEXT;
		}
		else if (param.getIterationCommand() == 3)
		{
			command = PREV;
		}
		DataNode2 iterationRoot = new DataNode2("iter-command");
		ResponseValues.putString(iterationRoot, "command", command);
		LittleEndianLongs.writeLong(iterationRoot, "number", param.getDesiredResultCount());
		iterationRoot.putBytes("state", param.getIterationState());
		
		return iterationRoot;
	}
}

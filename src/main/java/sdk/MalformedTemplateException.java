/*
 * Exception whose message names the child record of a malformed template.
 */
package sdk;

class MalformedTemplateException extends SdkException
{
	public MalformedTemplateException
	(DataNode parent, KeyedRecord child)
	{
		super("malformed template " + child.name);
	}
}

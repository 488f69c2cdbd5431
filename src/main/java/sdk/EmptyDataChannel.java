/*
 * Data channel with no content: its ID and URL both come from the source item's data item ID, and
 * every stream it opens ends at once.
 */
package sdk;

import com.jalnetec.nb.data.DataChannel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

class EmptyDataChannel implements DataChannel {
  
  final ConcatFileStore parent;
  final DataItemIdentifier source;
  
  EmptyDataChannel(ConcatFileStore parent, DataItemIdentifier source) {
    this.parent = parent;
    this.source = source;
  }

	@Override
	public String getID()
	{
		return source.getDataitemId();
	}

	@Override
	public InputStream getInputStream()
	{
		// A new zero-length stream is made on each call.
		return new ByteArrayInputStream(new byte[0]);
	}

	@Override
	public String getURL()
	{
		return source.getDataitemId();
	}

}

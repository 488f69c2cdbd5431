/*
 * Holds debug messages in the order they were added and serves them by index through DebugData.
 * Only code in this package can add messages, because addMessage is package-private.
 */
package sdk;

import com.jalnetec.debug.DebugData;
import com.jalnetec.debug.DebugMessage;

import java.util.Vector;

public class DebugMessageList implements DebugData
{
    private Vector messages = new Vector(1);

    void addMessage(DebugMessage message)
    {
        messages.addElement(message);
    }

    @Override
    public DebugMessage getDebug(int index)
        throws IndexOutOfBoundsException
    {
        return (DebugMessage) messages.elementAt(index);
    }

    @Override
    public int getDebugCount()
    {
        return messages.size();
    }
}

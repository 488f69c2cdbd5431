/*
 * Writes debug messages to the platform logger when one is available, otherwise to standard
 * output, with any attached exception logged after its message.
 */
package sdk;

import com.jalnetec.debug.DebugMessage;
import com.jalnetec.nb.pal.IPAL;

/** @exclude */

public class DebugLogger2
{
    private int messageCount = 0;
    private boolean buffering = false;

    private void flush()
    {
        // do nothing.
    }

    public synchronized void reset()
    {
        // do nothing.
    }

    public synchronized void log2(DebugMessage message)
    {
        // Any exception while getting the platform leaves pal null, which selects the System.out
        // path; a platform without a logger utility does too.
        IPAL pal = null;
        try
        {
            pal = NBInternal.getInstance().getPlatform();
        }
        catch (Exception e)
        {
            // do nothing. No PAL, then use system out
        }

        if (pal != null && pal.getLoggerUtility() != null)
        {
            pal.getLoggerUtility().log(message.toString());
            if (message.getDebugException() != null)
            {
                pal.getLoggerUtility().log(message.getDebugException());
            }
        }
        else
        {
            System.out.println(message);
            if (message.getDebugException() != null)
            {
                message.getDebugException().printStackTrace();
            }
        }

        // Counts messages only while buffering is on and calls flush on every 50th, e.g. the 50th
        // and 100th; flush has an empty body.
        if (buffering)
        {
            if ((++messageCount%50)== 0)
            {
                flush();
            }
        }
    }

    public void setBuffering(boolean buffering)
    {
        this.buffering = buffering;
    }
}

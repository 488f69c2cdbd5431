/*
 * Server message whose fields are filled through setters, with a type code derived from the
 * message-type string that also drives display priority. confirm blocks the calling thread on this
 * object's monitor after launching a confirmation dialog, and setConfirmed records the answer and
 * wakes that thread, so the two must run on different threads.
 */
package sdk;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.ab.servermessage.ServerMessageInfo;
import com.jalnetec.nb.data.FormattedTextBlock;

public class ServerNotice extends ServerMessage
{
    private static final int PRIORITY_HIGH = 100;
    private static final int PRIORITY_MEDIUM = 90;
    private static final int PRIORITY_NORMAL = 80;
    private static final int PRIORITY_LOW = 70;
    private static final int PRIORITY_NONE = 0;

    private boolean confirmed = false;

    /**
     * Eula maps to medium (90), motd to low (70), and upgrade to high (100) only when exitOnDecine
     * is set, otherwise normal (80); every other type yields 0.
     */
    int getPriority()
    {
        int priority = PRIORITY_NONE;

        if (type == 1)
        {
            priority = PRIORITY_MEDIUM;
        }
        else if (type == 2)
        {
            priority = PRIORITY_LOW;
        }
        else if (type == 3)
        {
            priority = exitOnDecine ? PRIORITY_HIGH : PRIORITY_NORMAL;
        }

        return priority;
    }

    public void setMessageInfo(ServerMessageInfo msgInfo)
    {
        messageInfo = msgInfo;
    }

    public void setFormattedTextBlock(FormattedTextBlock formattedText)
    {
        formattedTextBlock = formattedText;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setConfirmationRequired(boolean isConfirmRequired)
    {
        this.confirmationRequired = isConfirmRequired;
    }

    public void setProductDescFormattedText(FormattedTextBlock ftb)
    {
        this.productDescFormattedText = ftb;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setExitOnDecline(boolean isExitOnDecine)
    {
        this.exitOnDecine = isExitOnDecine;
    }

    /**
     * Matching ignores case, so "EULA" gives type 1; unrecognised strings give 0, and a null
     * string throws NullPointerException.
     */
    public void setMessageType(String s)
    {
        messageType = s;

        if (s.equalsIgnoreCase("eula"))
        {
            type = 1;
        }
        else if (s.equalsIgnoreCase("motd"))
        {
            type = 2;
        }
        else if (s.equalsIgnoreCase("upgrade"))
        {
            type = 3;
        }
        else if (s.equalsIgnoreCase("subscription"))
        {
            type = 4;
        }
        else if (s.equalsIgnoreCase("license"))
        {
            type = 5;
        }
        else if (s.equalsIgnoreCase("probes_eula"))
        {
            type = 6;
        }
        else if (s.equalsIgnoreCase("purchase"))
        {
            type = 7;
        }
        else
        {
            type = 0;
        }
    }

    /**
     * confirm() will be blocked until this function is called
     */
    void setConfirmed(boolean confired)
    {
        // The flag is written before notify so the woken confirm call reads the new answer.
        confirmed = confired;

        synchronized(this)
        {
            this.notify();
        }
    }

    @Override
    public boolean confirm(String appName_appName)
    {
        // Skips the dialog when no confirmation is needed or an answer is already recorded,
        // returning the current flag directly.
        if(isConfirmationRequired() && !confirmed)
        {
            synchronized(this)
            {
                launchDialog(appName_appName);

                try
                {
                    // An interrupt ends the wait silently and confirm returns whatever answer is
                    // recorded, false if none was set.
                    this.wait();
                }
                catch (InterruptedException e)
                {
                }
            }
        }

        return confirmed;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setAcceptText(String acceptText)
    {
        this.acceptText = acceptText;
    }

    public void setCenterText(String centerText)
    {
        this.centerText = centerText;
    }

    public void setDeclineText(String declineText)
    {
        this.declineText = declineText;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * Builds a MessageConfirmHandler bound to this notice and appName_appName, then calls its
     * reset; confirm calls this while holding this object's lock.
     */
    void launchDialog(String appName_appName)
    {
        MessageConfirmHandler handler = new MessageConfirmHandler(this, appName_appName);
        handler.reset();
    }
}

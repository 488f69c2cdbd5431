/*
 * Collects the results of an event search in three separate growable lists: contents, summaries
 * and POIs. A search fills them through the add methods, and callers read them back by index and
 * count. The package-private setters store the inherited result state and exhausted flag. The
 * lists are not linked, so getEventCount counts only contents, and an index that is valid for one
 * list says nothing about the others.
 */
package sdk;

import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventSummary;
import com.jalnetec.nb.search.event.EventSearchInformation;

import java.util.Vector;

public class EventSearchResult extends EventSearchInformation
{
    private Vector pois;
    private Vector summaries;
    private Vector contents;
    
    public EventSearchResult()
    {
        pois = new Vector(1);
        summaries = new Vector(1);
        contents = new Vector(1);
    }

    public void addContent(EventContent eventcontent)
    {
        contents.addElement(eventcontent);
    }

    void addPoi(EventPOI eventpoi)
    {
        pois.addElement(eventpoi);
    }

    public void addSummary(EventSummary eventsummary)
    {
        summaries.addElement(eventsummary);
    }

    void setResultState(Object state)
    {
        resultState = state;
    }

    void setExhausted(boolean isExhausted)
    {
        exhausted = isExhausted;
    }

    /**
     * Reads contents directly, so an index outside 0 to getEventCount() - 1 throws from
     * Vector.elementAt.
     */
    public EventContent getEventContent(int i)
        throws IndexOutOfBoundsException
    {
        return (EventContent)contents.elementAt(i);
    }

    public int getEventCount()
    {
        return contents.size();
    }

    public int getEventSummaryCount()
    {
        return summaries.size();
    }

    public EventPOI getPOI(int i)
        throws IndexOutOfBoundsException
    {
        return (EventPOI)pois.elementAt(i);
    }

    public int getPOICount()
    {
        return pois.size();
    }

    public EventSummary getSummary(int i)
        throws IndexOutOfBoundsException
    {
        return (EventSummary)summaries.elementAt(i);
    }
}

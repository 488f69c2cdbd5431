/*
 * Holds a named, identified list of WantedContent segments together with a count, a start and an
 * end index, and one flag. The count is stored on its own and is not kept in step with the list's
 * size.
 */
package sdk;

import java.util.Vector;

public class RouteSegmentList {
    private String name;
    private String id;
    private boolean flagSet;
    private int count;
    private int startIndex;
    private int endIndex;
    private Vector segments;

    public RouteSegmentList() {
        segments = new Vector();
    }

    public void setCount(int i) {
        count = i;
    }

    public void setName(String s) {
        name = s;
    }

    /**
     * Replaces the list that addSegment appends to; after setSegments(null), addSegment throws a
     * NullPointerException.
     */
    public void setSegments(Vector vector) {
        segments = vector;
    }

    public void addSegment(WantedContent wantedcontent) {
        segments.addElement(wantedcontent);
    }

    public void setFlagSet(boolean flag) {
        flagSet = flag;
    }

    public boolean isFlagSet() {
        return flagSet;
    }

    public int getCount() {
        return count;
    }

    public void setStartIndex(int i) {
        startIndex = i;
    }

    public void setId(String s) {
        id = s;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setEndIndex(int i) {
        endIndex = i;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the live Vector, so changes a caller makes to it change this object.
     */
    public Vector getSegments() {
        return segments;
    }
}

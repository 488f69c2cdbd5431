/*
 * Builds a road from a DataNode. Its type comes from the node name, its label, priority and lane
 * count come from node values, and its geometry comes from polyline-pack and poly-line children.
 * buildTristrips turns each DataPolyLinePack into two triangle-strip vertex arrays, one at the
 * given width and one narrower. buildStrip produces each array as interleaved x, y ints, with a
 * cap before the first point and another after the last. compare orders roads by ascending
 * priority, and clear drops the geometry list.
 */
package com.jalnetec.nb.data;

import com.jalnetec.util.Comparator;

import java.util.Enumeration;
import java.util.Vector;

import sdk.DataNode;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;

public class DataRoad implements
        Comparator {
    public static final int ROAD_NONE = 0;
    public static final int ROAD_LIMITED_ACCESS = 1;
    public static final int ROAD_ARTERIAL = 2;
    public static final int ROAD_LOCAL = 3;
    public static final int ROAD_TERMINAL = 4;
    public static final int ROAD_ROTARY = 5;
    public static final int ROAD_RAMP = 6;
    public static final int ROAD_BRIDGE = 7;
    public static final int ROAD_TUNNEL = 8;
    public static final int ROAD_SKYWAY = 9;
    public static final int ROAD_FERRY = 10;
    public static final int ROAD_UNPAVED = 11;
    private static final int STRIP_MARGIN = 4;
    public int type;
    public String label;
    /**
     * Holds DataPolyLinePack and DataPolyLine objects side by side, in child order.
     */
    public Vector polylinePacks;
    /**
     * Filled by buildTristrips with int arrays of interleaved x, y vertices.
     */
    public Vector tristrips;
    public int priority;
    public int lanes;

    public DataRoad() {
    }

    public DataRoad(DataNode node) {
        String name = node.getName();
        // Type names match case-sensitively, and an unrecognised name gives ROAD_NONE. The child
        // names below are matched ignoring case.
        if (name.equals("road-limited-access")) {
            this.type = DataRoad.ROAD_LIMITED_ACCESS;
        } else if (name.equals("road-arterial")) {
            this.type = DataRoad.ROAD_ARTERIAL;
        } else if (name.equals("road-local")) {
            this.type = DataRoad.ROAD_LOCAL;
        } else if (name.equals("road-terminal")) {
            this.type = DataRoad.ROAD_TERMINAL;
        } else if (name.equals("road-rotary")) {
            this.type = DataRoad.ROAD_ROTARY;
        } else if (name.equals("road-ramp")) {
            this.type = DataRoad.ROAD_RAMP;
        } else if (name.equals("road-bridge")) {
            this.type = DataRoad.ROAD_BRIDGE;
        } else if (name.equals("road-tunnel")) {
            this.type = DataRoad.ROAD_TUNNEL;
        } else if (name.equals("road-skyway")) {
            this.type = DataRoad.ROAD_SKYWAY;
        } else if (name.equals("road-ferry")) {
            this.type = DataRoad.ROAD_FERRY;
        } else if (name.equals("road-unpaved")) {
            this.type = DataRoad.ROAD_UNPAVED;
        } else {
            this.type = DataRoad.ROAD_NONE;
        }

        this.label = ResponseValues.getString(node, "label");
        Enumeration items = node.getChildren();
        this.polylinePacks = new Vector();

        // Children with any other name are skipped.
        while (items.hasMoreElements()) {
            DataNode button = (DataNode) items.nextElement();
            if (button.getName().equalsIgnoreCase("polyline-pack")) {
                this.polylinePacks.addElement(new DataPolyLinePack(
                        button.getAttribute("value")));
            } else if (button.getName().equalsIgnoreCase("poly-line")) {
                this.polylinePacks.addElement(new DataPolyLine(button
                        .getAttribute("value")));
            }
        }

        // Both long values are cast to int, which keeps only their low 32 bits.
        this.priority = (int) LittleEndianLongs.readLong(node, "priority");
        this.lanes = (int) LittleEndianLongs.readLong(node, "lanes");
    }

    /**
     * Multiplies width by 256 before use. Each pack gets one strip at that width and one 280 units
     * narrower. A strip is added only when buildStrip finds two distinct points.
     */
    private final void buildTristrips(int width) {
        this.tristrips = new Vector();
        width <<= 8;
        int stripCount = this.polylinePacks.size();

        for (int i = 0; i < stripCount; ++i) {
            DataPolyLinePack polyPack = (DataPolyLinePack) this.polylinePacks
                    .elementAt(i);
            // A pack of n points needs 4n + 8 ints: 4 for each point slot plus 8 for the end cap.
            // For n = 3 that is 20.
            int[] tristrip = new int[(polyPack.numSegments << 1) + 4 << 1];
            if (this.buildStrip(polyPack, tristrip, width)) {
                this.tristrips.addElement(tristrip);
            }

            tristrip = new int[(polyPack.numSegments << 1) + 4 << 1];
            if (this.buildStrip(polyPack, tristrip, width - 280)) {
                this.tristrips.addElement(tristrip);
            }
        }

    }

    /**
     * Needs at least two points. It writes two cap vertices set back from the first point, then
     * the first point offset to each side. Next comes one averaged pair for each interior point,
     * the last point offset to each side, and two cap vertices beyond it. Returns false, writing
     * nothing, when all points coincide.
     */
    private final boolean buildStrip(DataPolyLinePack polyLinePack,
            int[] tristrip, int width) {
        boolean result = false;
        IntPoint p1 = new IntPoint(polyLinePack.px[0], polyLinePack.py[0]);
        IntPoint p2 = new IntPoint(polyLinePack.px[1], polyLinePack.py[1]);
        // Half the width: the sideways offset on each side of the centre line.
        int distance = width >> 1;
        int oldOffsetY;
        int oldOffsetX = oldOffsetY = distance;

        // Skip leading points that coincide with the first one.
        int i;
        for (i = 2; (p1.y - p2.y == 0) && (p2.x - p1.x == 0)
                && (i < polyLinePack.px.length); ++i) {
            p2.x = polyLinePack.px[i];
            p2.y = polyLinePack.py[i];
        }

        // After the skip loop, i is one past the index p2 came from, so the main loop starts at
        // the next unused point.
        if ((p1.y - p2.y != 0) || (p2.x - p1.x != 0)) {
            // Example: from (0, 0) to (100, 0) with distance 10, hyp is 100 and the offsets are
            // (0, 10), perpendicular to the segment. The side points are (0, -10) and (0, 10), and
            // the start cap points are (-10, -5) and (-10, 5).
            int hyp = (int) Math.sqrt((double) (p1.y - p2.y) * (p1.y - p2.y)
                    + (double) (p2.x - p1.x) * (p2.x - p1.x));
            oldOffsetX = (p1.y - p2.y) * distance / hyp;
            oldOffsetY = (p2.x - p1.x) * distance / hyp;
            tristrip[0] = p1.x - oldOffsetY - (oldOffsetX >> 1);
            tristrip[1] = p1.y + oldOffsetX - (oldOffsetY >> 1);
            tristrip[2] = p1.x - oldOffsetY + (oldOffsetX >> 1);
            tristrip[3] = p1.y + oldOffsetX + (oldOffsetY >> 1);
            tristrip[4] = p1.x - oldOffsetX;
            tristrip[5] = p1.y - oldOffsetY;
            tristrip[6] = p1.x + oldOffsetX;
            tristrip[7] = p1.y + oldOffsetY;
            // Offsets used for the closing cap after the loop.
            int endOffsetX = oldOffsetX;
            int endOffsetY = oldOffsetY;

            for (; i < polyLinePack.px.length; ++i) {
                // A point equal to its predecessor gets Integer.MIN_VALUE in both x slots of its
                // pair, and p1 and p2 do not advance. The y slots of that pair are not written.
                if ((polyLinePack.px[i] == polyLinePack.px[i - 1])
                        && (polyLinePack.py[i] == polyLinePack.py[i - 1])) {
                    tristrip[i << 2] = Integer.MIN_VALUE;
                    tristrip[(i << 2) + 2] = Integer.MIN_VALUE;
                } else {
                    p1.x = p2.x;
                    p1.y = p2.y;
                    p2.x = polyLinePack.px[i];
                    p2.y = polyLinePack.py[i];
                    int deltaX = p1.y - p2.y;
                    int deltaY = p2.x - p1.x;
                    endOffsetX = deltaX;
                    endOffsetY = deltaY;
                    hyp = (int) Math.sqrt((double) deltaX * deltaX
                            + (double) deltaY * deltaY);
                    // hyp is 0 only when p1 and p2 coincide. This branch writes the same markers
                    // instead of dividing by zero.
                    if (hyp == 0) {
                        tristrip[i << 2] = Integer.MIN_VALUE;
                        tristrip[(i << 2) + 2] = Integer.MIN_VALUE;
                    } else {
                        int segmentOffsetX = deltaX * distance / hyp;
                        int segmentOffsetY = deltaY * distance / hyp;
                        // Averaging the previous and current perpendicular offsets bends each
                        // joint between the two segment directions, and the average becomes the
                        // previous offset for the next point. Example: (0, 10) followed by (10, 0)
                        // averages to (5, 5).
                        int averageX = oldOffsetX + segmentOffsetX >> 1;
                        int averageY = oldOffsetY + segmentOffsetY >> 1;
                        oldOffsetX = averageX;
                        oldOffsetY = averageY;
                        tristrip[i << 2] = p1.x - averageX;
                        tristrip[(i << 2) + 1] = p1.y - averageY;
                        tristrip[(i << 2) + 2] = p1.x + averageX;
                        tristrip[(i << 2) + 3] = p1.y + averageY;
                        endOffsetX = averageX;
                        endOffsetY = averageY;
                    }
                }
            }

            // End cap: the last point offset to each side, then two points beyond it, mirroring
            // the start cap.
            tristrip[i << 2] = p2.x - endOffsetX;
            tristrip[(i << 2) + 1] = p2.y - endOffsetY;
            tristrip[(i << 2) + 2] = p2.x + endOffsetX;
            tristrip[(i << 2) + 3] = p2.y + endOffsetY;
            tristrip[(i << 2) + 4] = p2.x + endOffsetY - (endOffsetX >> 1);
            tristrip[(i << 2) + 5] = p2.y - endOffsetX - (endOffsetY >> 1);
            tristrip[(i << 2) + 6] = p2.x + endOffsetY + (endOffsetX >> 1);
            tristrip[(i << 2) + 7] = p2.y - endOffsetX + (endOffsetY >> 1);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * After this call polylinePacks is null, so the geometry read by the constructor is gone.
     */
    public void clear() {
        this.polylinePacks.removeAllElements();
        this.polylinePacks = null;
    }

    /**
     * Orders by ascending priority: a lower value sorts first, and equal priorities compare as 0.
     */
    public int compare(Object obj1, Object obj2) {
        int result = 0;
        DataRoad dr1 = (DataRoad) obj1;
        DataRoad dr2 = (DataRoad) obj2;
        if (dr1.priority < dr2.priority) {
            result = -1;
        } else if (dr1.priority == dr2.priority) {
            result = 0;
        } else {
            result = 1;
        }

        return result;
    }
}

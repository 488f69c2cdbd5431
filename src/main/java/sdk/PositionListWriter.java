/*
 * Converts each GPSPosition in a vector into a node through PositionCodec and appends it to the
 * parent in vector order. An element that is not a GPSPosition fails the cast.
 */
package sdk;

import com.jalnetec.pal.gps.GPSPosition;

import java.util.Enumeration;
import java.util.Vector;

public class PositionListWriter {

    public static void appendPositions(DataNode2 parent, Vector postions) {
        Enumeration enumeration = postions.elements();
        while (enumeration.hasMoreElements()) {
            GPSPosition pos = (GPSPosition) enumeration.nextElement();
            DataNode2 posNode = PositionCodec.toMessage(pos);
            parent.addChild(posNode);
        }

    }
}

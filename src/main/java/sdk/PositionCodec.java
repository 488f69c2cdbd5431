/*
 * Encodes positions for outgoing messages. packPosition turns a GPS fix into a fixed 19-byte
 * record, and toMessage wraps that record as the packed attribute of a gps node. positionToElement
 * wraps either that node or a plain geographic point in a position element tagged with a variant
 * string. The uncertainty helpers map distances to and from indices into the shared GPS decode
 * table, so the byte stored for each uncertainty axis is a table index.
 */
package sdk;

import com.jalnetec.nb.internal.data.GeoPoint;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.pal.gps.Position;
import com.jalnetec.util.MathUtil;

public class PositionCodec {
    // Packs the position into the 19-byte record carried by the "gps" element.
    public static byte[] packPosition(GPSPosition gpsposition) {
        byte packed[] = new byte[19];
        long l = gpsposition.getTime();
        double d = gpsposition.getLatitude();
        double d1 = gpsposition.getLongitude();
        double heading = gpsposition.getHeading();
        double speed = gpsposition.getSpeed();
        double d2 = gpsposition.getUncertaintyAngle();
        double d3 = gpsposition.getUncertaintyAxis();
        double d4 = gpsposition.getUncertaintyPerp();
        // The record holds the low 32 bits of the time at 0, the scaled latitude and longitude at
        // 4 and 8, heading and speed as shorts at 12 and 14, then one byte each for angle and the
        // two axis indices. For example, a speed of 10 is stored as 10 / 0.25 = 40. A heading of
        // -999 or a negative speed becomes 65535, which the short cast stores as all ones; a
        // negative angle stores 255 the same way.
        MathUtil.intToBytes((int)l, packed, 0);
        MathUtil.intToBytes((int)(d / 5.36441803e-06D), packed, 4);
        MathUtil.intToBytes((int)(d1 / 5.36441803e-06D), packed, 8);
        MathUtil.shortToBytes((short)(heading != -999D ? heading / 0.3515625D : 65535D), packed, 12);
        MathUtil.shortToBytes((short)(!(speed < 0.0D) ? speed / 0.25D : 65535D), packed, 14);
        packed[16] = (byte)(d2 < 0.0D ? 255D : d2 / 5.625D);
        // encodeUncertainty can return -1, and the byte cast stores that as all ones.
        packed[17] = (byte)encodeUncertainty(d3);
        packed[18] = (byte)encodeUncertainty(d4);
        return packed;
    }

    // Out-of-range indices map to the last table entry.
    public static double decodeUncertainty(int i)
    {
        double table[] = GPSPosition.UNC_DECODE_TABLE;
        double d;
        if(i >= 0 && i < table.length)
            d = GPSPosition.UNC_DECODE_TABLE[i];
        else
            d = GPSPosition.UNC_DECODE_TABLE[GPSPosition.UNC_DECODE_TABLE.length - 1];
        return d;
    }

    public static DataNode2 toMessage(GPSPosition gpsposition)
    {
        byte packed[] = packPosition(gpsposition);
        DataNode2 attributewriter = new DataNode2("gps");
        attributewriter.putBytes("packed", packed);
        return attributewriter;
    }

    // Returns the index of the nearest bracketing table entry, or -1 if no pair of entries brackets the value.
    public static int encodeUncertainty(double d)
    {
        // Zero or negative values map to index 0. The last table entry never takes part in a
        // bracketing pair, and a tie goes to the upper index: with neighbouring entries 2 and 4, a
        // value of 3 returns j + 1.
        if(d <= 0.0D)
            return 0;
        double table[] = GPSPosition.UNC_DECODE_TABLE;
        int i = table.length;
        for(int j = 0; j < i - 2; j++)
        {
            double d1 = GPSPosition.UNC_DECODE_TABLE[j];
            double d2 = GPSPosition.UNC_DECODE_TABLE[j + 1];
            if(d1 > 0.0D && d2 > 0.0D && d >= d1 && d <= d2)
            {
                if(Math.abs(d1 - d) < Math.abs(d2 - d))
                    return j;
                else
                    return j + 1;
            }
        }
        return -1;
    }

    /**
     * Builds the "position" element: a GPS fix goes as its packed "gps" record, any other position
     * as its point.
     */
    public static DataNode2 positionToElement(Position position)
    {
        DataNode2 element = new DataNode2("position");
        if (position instanceof GPSPosition)
        {
            ResponseValues.putString(element, "variant", "gps");
            element.addChild(toMessage((GPSPosition) position));
        }
        else
        {
            ResponseValues.putString(element, "variant", "point");
            element.addChild(new GeoPoint(position.getLatitude(), position.getLongitude()).toElement());
        }
        return element;
    }
}

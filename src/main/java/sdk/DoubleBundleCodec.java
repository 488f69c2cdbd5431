/*
 * Converts a double to and from the long stored by LongCodec by its IEEE 754 bits, so the exact
 * value survives the round trip.
 */
package sdk;

public class DoubleBundleCodec {
    public static double getDoubleValue(DataNode node, String attr) {
        long value = LongCodec.readLong(node, attr);
        return Double.longBitsToDouble(value);
    }

    public static void putDoubleValue(DataNode2 writer, String name, double value) {
        LongCodec.putLong(writer, name, Double.doubleToLongBits(value));
    }
}

/*
 * Stores a float as its raw IEEE 754 bit pattern in an int value and rebuilds it from those bits,
 * so a value read back equals the one written, apart from NaNs, which floatToIntBits turns into
 * one standard NaN.
 */
package sdk;

public class FloatAttributes {
    public static float getFloat(DataNode node, String string) {
        int i = IntAttributeCodec.readInt(node, string);
        return Float.intBitsToFloat(i);
    }

    public static void putFloat(DataNode2 node, String string, float v) {
        int i = Float.floatToIntBits(v);
        IntAttributeCodec.writeInt(node, string, i);
    }
}

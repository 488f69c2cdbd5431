/*
 * Flips every bit of byte arrays, either in place or into a new copy.
 */
package sdk;

public class ByteInverter {
	public static void invert(byte[] data){
		invertRange(data, 0, data.length);
	}
	
	public static void invertRange(byte[] data, int off, int len){
		for(int i = 0; i < len; i ++){
			// XOR with 0xff flips all eight bits, so 0x0F becomes 0xF0.
			data[off + i] ^= 0xff;
		}
	}
	
	public static byte[] invertedCopy(byte[] data){
		byte[] result	= new byte[data.length];
		for(int i = 0; i < data.length; i ++){
			result[i]	= (byte)(data[i] ^ 0xff);
		}
		return result;
	}
}

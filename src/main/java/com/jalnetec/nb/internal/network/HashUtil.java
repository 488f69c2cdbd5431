/*
 * Hand-written encoding and hashing helpers live here: Base64 encoding through a table or the
 * alphabet string, Base64 decoding to a UTF-8 string, a SHA-1 digest over byte values, lowercase
 * hex output, an HMAC built on that digest, and a repeating-key XOR. hmac runs encode(int[])
 * twice, and hexlify plus hexToInts turn the outer message into digest input. encodeToString runs
 * the same digest over a string and returns hex. The static block fills the lookup tables before
 * any method runs.
 */
package com.jalnetec.nb.internal.network;

import java.io.UnsupportedEncodingException;

public class HashUtil
{
	private final static String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static char[] ENCODE_TABLE;
	private static byte[] DECODE_TABLE;

	/**
	 * ENCODE_TABLE ends up in the same order as BASE64_ALPHABET. DECODE_TABLE maps each ASCII code
	 * to its 6-bit index and holds -1 for every character outside the alphabet.
	 */
	static
	{
		int index = 0;

		ENCODE_TABLE = new char[64];

		for (char ch = 'A'; ch <= 'Z'; ++index)
		{
			ENCODE_TABLE[index] = ch++;
		}

		for (char ch = 'a'; ch <= 'z'; ++index)
		{
			ENCODE_TABLE[index] = ch++;
		}

		for (char ch = '0'; ch <= '9'; ++index)
		{
			ENCODE_TABLE[index] = ch++;
		}

		ENCODE_TABLE[index++] = '+';
		ENCODE_TABLE[index++] = '/';

		DECODE_TABLE = new byte[128];

		for (index = 0; index < DECODE_TABLE.length; ++index)
		{
			DECODE_TABLE[index] = -1;
		}

		for (index = 0; index < 64; ++index)
		{
			DECODE_TABLE[ENCODE_TABLE[index]] = (byte)index;
		}
	}

	/**
	 * Valid for moves 1 to 31, and the digest calls it only with 1, 5 and 30.
	 */
	private static int rotateLeft(int value, int move)
	{
		return (value << move) | (value >>> (32 - move));
	}

	/**
	 * Splits the text into 76-character lines and puts CRLF after each one, so the result always
	 * ends in a line break, which b64 then trims.
	 */
	private static String wrapLines(String source)
	{
		String output = "";

		for (int index = 0; index < source.length(); index += 76)
		{
			output += source.substring(index, Math.min(source.length(), index + 76));
			output += "\r\n";
		}

		return output;
	}

	public static String encodeString(String source) {
		// Uses the platform default charset, while b64 prefers UTF-8.
		return new String(encode(source.getBytes()));
	}

	private static byte[] resizeBytes(int size, byte[] source)
	{
		byte[] output = new byte[size];
		System.arraycopy(source, 0, output, 0, source.length);

		return output;
	}

	/**
	 * Expects lowercase hex pairs as hexlify writes them. Anything below 'a' is taken as a digit,
	 * so uppercase letters give wrong values, and an odd trailing character is ignored. For
	 * example, "ff" gives 15*16+15 = 255.
	 */
	private static final int[] hexToInts(char[] hex)
	{
		int values[] = new int[hex.length >> 1];

		for (int i = 0; i < values.length; ++i)
		{
			int current = hex[i*2];
			int next = hex[i*2 + 1];

			if (current < 'a')
			{
				current -= '0';
			}
			else
			{
				current -= 'a';
				current += 10;
			}

			if (next < 'a')
			{
				next -= '0';
			}
			else
			{
				next -= 'a';
				next += 10;
			}

			values[i] = current*16 + next;
		}

		return values;
	}

	public static String b64(String source)
	{
		String result = "";

		byte[] bytes;
		try {
			bytes = source.getBytes("UTF-8");
		} catch (Exception e) {
			bytes = source.getBytes();
		}

		/* pad source size to 3*x */
		int pad = (3 - bytes.length % 3) % 3;
		// With 2 input bytes, pad is 1 and one zero byte completes the group. That group yields
		// four characters, and the last of them is then swapped for a single '='.
		byte[] data = resizeBytes(bytes.length + pad, bytes);

		for (int i = 0; i < data.length; i += 3)
		{
			// Packs three bytes into 24 bits, which are read out from the top as four 6-bit
			// indices.
			int val = ((data[i] & 0xFF) << 16) + ((data[i+1] & 0xFF) << 8) + (data[i+2] & 0xFF);

			result = result +
				BASE64_ALPHABET.charAt((val >> 18) & 63) +
				BASE64_ALPHABET.charAt((val >> 12) & 63) +
				BASE64_ALPHABET.charAt((val >> 6) & 63) +
				BASE64_ALPHABET.charAt((val >> 0) & 63);
		}

		/* remove padding characters */
		result = result.substring(0, result.length() - pad) + "==".substring(0, pad);

		result = wrapLines(result);
		
		return result.trim();
	}

	/**
	 * Expects unwrapped input whose length is a multiple of four. Any character outside the
	 * alphabet, such as the CRLF that b64 inserts, has index -1 and corrupts its group. An empty
	 * string fails at the first charAt.
	 */
	public static final String decodeBase64(String data)
	{
		StringBuffer output;
		int words[];
		String ending = "";

		// Trailing '=' signs become 'A' (index 0) so the last group still decodes, and the same
		// number of chars is deleted afterwards. A group ending in "==" keeps one of its three
		// decoded bytes.
		if (data.charAt(data.length() - 1) == '=')
		{
			if (data.charAt(data.length() - 2) == '=')
			{
				ending = "AA";
			}
			else
			{
				ending = "A";
			}
		}

		data = data.substring(0, data.length() - ending.length()) + ending;

		words = new int[data.length()];
		for (int i = 0; i < data.length(); ++i)
		{
			words[i] = BASE64_ALPHABET.indexOf(data.charAt(i));
		}

		output = new StringBuffer();

		for (int i = 0; i < words.length >> 2; ++i)
		{
			// Rebuilds the 24-bit group from four indices and emits its three bytes as chars in
			// the range 0-255.
			int w = (words[i << 2] << 18) +
				(words[(i << 2) + 1] << 12) +
				(words[(i << 2) + 2] << 6) +
				(words[(i << 2) + 3] << 0);

			output.append((char)((w >>> 16) & 0xFF))
				.append((char)((w >>> 8) & 0xFF))
				.append((char)((w >>> 0) & 0xFF));
		}

		output.delete(output.length() - ending.length(), output.length());
		try {
			// Each char holds one decoded byte; b64 encodes UTF-8, so the bytes are read as UTF-8.
			return new String(output.toString().getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return output.toString();
		}
	}

	/**
	 * Computes a SHA-1 digest of message, where each entry should be a byte value from 0 to 255.
	 * The result is 20 bytes, written big-endian word by word.
	 */
	public static byte[] encode(int[] message)
	{
		// Rounds up to whole 64-byte blocks, leaving room for the 0x80 marker and the length word.
		// A 10-byte message gets one block of 16 words, and a 56-byte message gets two.
		int prepocessedMessage[] = new int[((message.length + 8 >> 6) + 1) * 16];
		int i = 0;

		/* copy message to array */
		for (i = 0; i < message.length; ++i)
		{
			// Packs four bytes per word, with the first byte in the top 8 bits.
			prepocessedMessage[i >> 2] = prepocessedMessage[i >> 2] | (message[i] << (24 - (i % 4)*8));
		}

		/* bit marker */
		prepocessedMessage[i >> 2] = prepocessedMessage[i >> 2] | (0x80 << (24 - (i%4)*8));

		/* size */
		prepocessedMessage[prepocessedMessage.length - 1] = message.length*8;

		// The 80-word schedule is reused across blocks, and each block refills it fully before
		// use.
		int[] words = new int[80];
		int a = 0x67452301;
		int b = 0xefcdab89;
		int c = 0x98badcfe;
		int d = 0x10325476;
		int e = 0xC3D2E1F0;
		int w = 0;

		for (i = 0; i < prepocessedMessage.length; i += 16)
		{
			// Saves the chaining values so the block's result can be added back after the 80
			// rounds.
			int aa = a;
			int bb = b;
			int cc = c;
			int dd = d;
			int ee = e;
			for (w = 0; w < 80; ++w)
			{
				words[w] = w < 16 ? prepocessedMessage[i + w] : rotateLeft(words[w - 3] ^ words[w - 8] ^ words[w - 14] ^ words[w - 16], 1);
				// Chooses the round function and constant by round range: 0-19, 20-39, 40-59 and
				// 60-79.
				int f = w < 20 ? (0x5A827999 + ((b & c) | ((~b) & d))) : (w < 40 ? (0x6ED9EBA1 + (b ^ c ^ d)) : (w < 60 ? (0x8F1BBCDC + ((b & c) | (b & d) | (c & d))) : (0xCA62C1D6 + (b ^ c ^ d))));
				int temp = rotateLeft(a, 5) + f + e + words[w];

				e = d;
				d = c;
				c = rotateLeft(b, 30);
				b = a;
				a = temp;
			}

			a = aa + a;
			b = bb + b;
			c = cc + c;
			d = dd + d;
			e = ee + e;
		}

		int[] res = { a, b, c, d, e };
		byte[] bres = new byte[20];
		for (i = 0; i < res.length; ++i)
		{
			bres[i << 2] = (byte)((res[i] >> 24) & 0xFF);
			bres[(i << 2) + 1] = (byte)((res[i] >> 16) & 0xFF);
			bres[(i << 2) + 2] = (byte)((res[i] >> 8) & 0xFF);
			bres[(i << 2) + 3] = (byte)((res[i] >> 0) & 0xFF);
		}

		return bres;
	}

  public static char[] encode(byte[] data) {
  	return encode(data, data.length);
  }

  /**
   * Encodes the first length bytes into ((length + 2) / 3) * 4 chars, and len counts the real
   * characters. For example, 1 byte gives len 2 and two '=' signs, and 2 bytes give len 3 and one
   * '='.
   */
  public static char[] encode(byte[] data, int length) {
    int val, el, in;
    int el1, el2, el3, el4;

    /* Number of significant (non-padding) output characters */
    int len = (length * 4 + 2) / 3;
    char[] encoded = new char[((length + 2) / 3 * 4)];

    for (el = 0, in = 0; in < length; el += 4) {
      val = data[in++] & 0xFF;
      // Missing bytes at the end are shifted in as zeros, so the last group still has 24 bits.
      if (in < length) { val = (val << 8) | (data[in++] & 0xFF); }
      else { val = val << 8; }
      if (in < length) { val = (val << 8) | (data[in++] & 0xFF); }
      else { val = val << 8; }
      el4 = val & 0x3F;
      el3 = (val >>>= 6) & 0x3F;
      el2 = (val >>>= 6) & 0x3F;
      el1 = val >>> 6;

      encoded[el] = ENCODE_TABLE[el1];
      encoded[el + 1] = ENCODE_TABLE[el2];
      if (el + 2 < len) encoded[el + 2] = ENCODE_TABLE[el3];
      else encoded[el + 2] = '=';
      if (el + 3 < len) encoded[el + 3] = ENCODE_TABLE[el4];
      else encoded[el + 3] = '=';
    }
    return encoded;
  }
  
  /**
   * Hashes the string's default-charset bytes and returns the digest as 40 lowercase hex
   * characters.
   */
  public static final String encodeToString(String msg)
  {
    byte[] bytes = msg.getBytes();
    int output[] = new int[bytes.length];
    for (int i = 0; i < bytes.length; ++i)
      output[i] = bytes[i] & 0xFF;

    return hexlify(encode(output));
  }
  
  public static final String hexlify(byte[] data) {
    StringBuffer result = new StringBuffer();
    char[] digits = { 'a', 'b', 'c', 'd', 'e', 'f' };
    
    for (int i=0; i<data.length; ++i) {
      for (int j=0; j<2; ++j) {
        // Emits the high nibble first, then the low one. The mask drops the sign extension of
        // negative bytes.
        int c = (data[i] >>> (4 - j*4)) & 0x0f;
        if ((c >= 0) && (c <= 9))
          result.append((char)((int)'0'+c));
        else
          result.append(digits[c-10]);
      }
    }
    return result.toString();
  }
  
  /**
   * Lays out HMAC over the digest above with a 64-byte block. Key bytes are XORed with 0x36 and
   * 0x5C, and the block is padded with those same values past the key. The inner digest covers
   * ipad plus the query, the outer digest covers opad plus the inner digest, and the result is
   * returned as lowercase hex.
   */
  public static final String hmac(String query, String key) {
  	byte[] data = query.getBytes();
  	byte[] pass = key.getBytes();
    final byte BLOCK_SIZE = 64;
    final byte IPAD = 0x36;
    final byte OPAD = 0x5C;
    
    byte[] k_ipad = new byte[BLOCK_SIZE];
    byte[] k_opad = new byte[BLOCK_SIZE];
    
    /* prepare p1 and p2 with padding */
    for (int i=0; i<BLOCK_SIZE; ++i) {
      if (i < pass.length) {
        k_ipad[i] = (byte)(pass[i] ^ IPAD);
        k_opad[i] = (byte)(pass[i] ^ OPAD);
      }
      else {
        k_ipad[i] = IPAD;
        k_opad[i] = OPAD;
      }
    }
    
    /* append data to p1 */
    int[] message = new int[k_ipad.length + data.length];
    for (int i=0; i<k_ipad.length; ++i)
      message[i] = (int)k_ipad[i];
    for (int i=k_ipad.length; i<k_ipad.length+data.length; ++i)
      message[i] = data[i-k_ipad.length] & 0xFF;
    
    /* digest */
    byte[] digest1 = encode(message);
     
    /* prepare another message */
    byte[] hash = new byte[k_opad.length + digest1.length];
    System.arraycopy(k_opad, 0, hash, 0, k_opad.length);
    System.arraycopy(digest1, 0, hash, k_opad.length, digest1.length);
    
    // hexlify followed by hexToInts turns the outer message into the 0-255 int array that
    // encode(int[]) takes.
    byte[] digest2 = encode(hexToInts(hexlify(hash).toCharArray()));
    String hmac = hexlify(digest2);
    
    return hmac;
  }
  
  /**
   * XORs the UTF-8 bytes with the key bytes, repeating the key as needed. XORing the output with
   * the same key restores the original bytes.
   */
  public static final byte[] obfuscateBuffer(String data, String key) {
    byte[] byteArr;
    
    try {
      byteArr = data.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      byteArr = data.getBytes();
    }
    
    byte[] ekey = key.getBytes();
    
    for (int i=0,k=0; i<byteArr.length; ++i,k=(k+1)%ekey.length)
      byteArr[i] = (byte)(byteArr[i] ^ ekey[k]);
    
    return byteArr;
  }
}

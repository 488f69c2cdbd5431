package com.jalnetec.pal.android.gps;

/**
 * Utility class for Base64 encoding, decoding and SHA1 digest.
 */
public class Base64Codec {
    private static final String base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
            + "+/";

    private static char[] base64Chars = new char[64];
    private static byte[] decodeTable;
    
    static {
        int idx = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            base64Chars[idx++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            base64Chars[idx++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            base64Chars[idx++] = c;
        }
        base64Chars[idx++] = '+';
        base64Chars[idx++] = '/';
        
        decodeTable = new byte[128];
        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }
        
        for (int i = 0; i < base64Chars.length; i++) {
            // Entries outside the alphabet stay -1. The table only covers ASCII, so a char of 128
            // or higher would index past its end.
            decodeTable[base64Chars[i]] = (byte)i;
        }
    }
    
    /**
     * s must be between 1 and 31. The shift by 32 - s only rotates correctly inside that range.
     */
    private static int rotateLeft(int n, int s) {
        return (n << s) | (n >>> (32 - s));
    }

    /**
     * Computes the Secure Hash Algorithm (SHA1) of a given string.
     * @param data a string the get digest of
     * @return hex format of the digest as a string
     */
    public static final String sha1Hex(String data) {
        int[] words;
        // Uses the platform default charset. Bytes are sign-extended into ints, which sha1Digest
        // relies on being 0 to 255, so non-ASCII input changes the digest.
        byte[] bytes = data.getBytes();
        
        words = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            words[i] = bytes[i] & 0xff;
        }
        return toHex(sha1Digest(words));
    }

    /**
     * a HMAC based-on SHA1 of a given string, uses key k.
     * @param data a string to hash
     * @param key a key
     * @return hex format of the digest into a string.
     */
    public static final String hmacSha1Hex(String data, String key) {
        byte[] dataBytes;
        byte[] keyBytes;
        int[] data2;
        byte[] hashDigest;

        dataBytes = data.getBytes();
        keyBytes = key.getBytes();
        // Keys longer than 64 bytes are truncated rather than hashed first, so only the first 64
        // key bytes count.
        byte[] block1 = new byte[64];
        byte[] block2 = new byte[64];

        // formula - HMAC_K(m) = SHA([ K+ XOR opad ] || SHA([ K+ XOR ipad ]|| m)
        for (int i = 0; i < 64; i++) {
            if (i < keyBytes.length) {
                block1[i] = (byte)(keyBytes[i] ^ 0x36);
                block2[i] = (byte)(keyBytes[i] ^ 0x5c);
            } else {
                block1[i] = 0x36;
                block2[i] = 0x5c;
            }
        }

        data2 = new int[block1.length + dataBytes.length];
        for (int i = 0; i < block1.length; i++) {
            data2[i] = block1[i];
        }
        for (int i = block1.length; i < block1.length + dataBytes.length; i++) {
            data2[i] = dataBytes[i - block1.length] & 0xff;
        }
        hashDigest = sha1Digest(data2);
        // Builds the 84-byte outer message, the 64-byte opad block followed by the 20-byte inner
        // digest. The hex round trip turns signed bytes into values from 0 to 255 for sha1Digest.
        block2 = padBytes(block2.length + hashDigest.length, block2);
        System.arraycopy(hashDigest, 0, block2, block2.length - hashDigest.length,
            hashDigest.length);
        String hexStr = toHex(block2);
        return toHex(sha1Digest(parseHexPairs(hexStr.toCharArray())));

    }

    private static byte[] padBytes(int _length, byte[] _data) {
        byte[] data = new byte[_length];
        System.arraycopy(_data, 0, data, 0, _data.length);
        return data;
    }

    /**
     * create a SHA1 with a given set of data.
     * @param s - the raw data.
     * @return - SHA1 digest for the string.
     */
    public static byte[] sha1Digest(int[] s)
    {
        int[] data;

        // Int words needed after padding, always a multiple of 16. For 3 bytes, ((3 + 8) >> 6) + 1
        // = 1 block of 16 words. For 56 bytes, two blocks.
        int v1len = ((s.length + 8 >> 6) + 1) * 16;
        data = new int[v1len];
        int eight = 8;
        int twentyfour = 24;

        int l = 0;
        for (int i = 0; i < s.length; i++) {
            // Packs bytes big-endian, four to a word. Negative values would spread their sign bits
            // into the other bytes of the word.
            data[l >> 2] |= s[l] << (twentyfour - (l % 4) * eight);
            l++;
        }
        data[l >> 2] |= 0x80 << (twentyfour - (l % 4) * eight);
        // Stores the bit length in the last word only, so it is correct up to 2^31 - 1 bits.
        data[data.length - 1] = s.length * eight;

        int a, b, c, d, e;
        a = 0x67452301;
        b = 0xefcdab89;
        c = 0x98badcfe;
        d = 0x10325476;
        e = 0xc3d2e1f0;

        int[] w = new int[80];
        for (int i = 0; i < data.length; i += 16) {
            int tmpA = a;
            int tmpB = b;
            int tmpC = c;
            int tmpD = d;
            int tmpE = e;
            for (int j = 0; j < 80; j++) {
                if (j < 16) {
                    w[j] = data[i + j];
                } else {
                    w[j] = rotateLeft(w[j - 3] ^ w[j - 8] ^ w[j - 14] ^ w[j - 16], 1);
                }
                int t = rotateLeft(a, 5)
                        + e
                        + w[j]
                        + (j < 20 ? 0x5a827999 + ((b & c) | ((~b) & d))
                                : j < 40 ? 0x6ed9eba1 + (b ^ c ^ d)
                                        : j < 60 ? 0x8f1bbcdc + ((b & c) | (b & d) | (c & d)) : 0xca62c1d6 + (b ^ c ^ d));
                e = d;
                d = c;
                c = rotateLeft(b, 30);
                b = a;

                a = t;
            }
            a += tmpA;
            b += tmpB;
            c += tmpC;
            d += tmpD;
            e += tmpE;
        }

        int[] digest = new int[] { a, b, c, d, e };
        byte[] output = new byte[20];
        for (int n = 0; n < digest.length; n++) {
            output[n << 2] = (byte)((digest[n] >> twentyfour) & 0xff);
            output[(n << 2) + 1] = (byte)((digest[n] >> 16) & 0xff);
            output[(n << 2) + 2] = (byte)((digest[n] >> eight) & 0xff);
            output[(n << 2) + 3] = (byte)((digest[n] >> 0) & 0xff);
        }
        return output;
    }

    /**
     * Produces base64 encoded array of char(s) from a byte array.
     * @param data a byte array to encode into base64
     * @return data in char array format (base64 format)
     */
    public static char[] toBase64Chars(byte[] data) {
        return encodeBase64Chars(data, data.length);
    }

    /**
     * outputLen is the number of input bytes to encode and must not exceed input.length. Output
     * has no line breaks.
     */
    public static char[] encodeBase64Chars(byte[] input, int outputLen) {
        // Count of real output chars. For 4 bytes, (16 + 2) / 3 = 6 real chars out of 8, so the
        // last 2 are '='.
        int outLen = (outputLen * 4 + 2) / 3;
        // number of output chars that are not padding
        char[] out = new char[((outputLen + 2) / 3) * 4];

        for (int i = 0, outIndex = 0; i < outputLen;) {
            int b0 = input[i++] & 0xFF;
            int b1 = (i < outputLen) ? input[i++] & 0xFF : 0;
            int b2 = (i < outputLen) ? input[i++] & 0xFF : 0;

            int o0 = b0 >>> 2;
            int o1 = ((b0 & 3) << 4) | (b1 >>> 4);
            int o2 = ((b1 & 0xf) << 2) | (b2 >>> 6);
            int o3 = b2 & 0x3f;

            out[outIndex++] = base64Chars[o0];
            out[outIndex++] = base64Chars[o1];

            char char1 = outIndex < outLen ? base64Chars[o2] : '=';
            out[outIndex++] = char1;

            char char2 = outIndex < outLen ? base64Chars[o3] : '=';
            out[outIndex++] = char2;
        }
        return out;
    }

    private static final int[] parseHexPairs(char[] data) {
        int[] pairs = new int[data.length >> 1];
        for (int i = 0; i < pairs.length; i++) {
            int c2;
            int c1 = data[i * 2];
            // Accepts only lowercase hex, which is what toHex produces.
            if (c1 < 'a') {
                c1 = c1 - '0';
            } else {
                c1 = (c1 - 'a') + 10;
            }
            c2 = data[i * 2 + 1];
            if (c2 < 'a') {
                c2 = c2 - '0';
            } else {
                c2 = (c2 - 'a') + 10;
            }
            pairs[i] = c2 + (c1 * 16);
        }
        return pairs;
    }

    /**
     * base64Decode decodes a base64 formatted string.
     * @param s string to decode
     * @return String the plain text
     */
    public static final String base64Decode(String s) {
        // Expects unwrapped input whose length is a multiple of 4. Each '=' is replaced by 'A',
        // which decodes to zero bits, and one char is dropped from the output for each. An empty
        // string throws.
        String retVal;
        String padding = "";

        // find out how much padding is needed
        if (s.charAt(s.length() - 1) == '=') {
            if (s.charAt(s.length() - 2) == '=') {
                padding = "A" + "A";
            } else {
                padding = "A";
            }
        }

        retVal = s.substring(0, s.length() - padding.length()) + padding;

        int[] g = new int[retVal.length()];
        for (int i = 0; i < retVal.length(); i++) {
            g[i] = base64Alphabet.indexOf(retVal.charAt(i));
        }

        StringBuffer sBuf = new StringBuffer();
        for (int i = 0; i < g.length >> 2; i++) {
           
            int bits = g[i << 2] << 18;
            bits = bits + (g[(i << 2) + 1] << 12);
            bits = bits + (g[(i << 2) + 2] << 6);
            bits = bits + g[(i << 2) + 3];
            // Keeps each full byte; the bytes are read as UTF-8 at the end. Chars outside the
            // alphabet give index -1 and corrupt the group.
            sBuf.append((char)((bits >>> 16) & 0xff));
            sBuf.append((char)((bits >>> 8) & 0xff));
            sBuf.append((char)((bits >>> 0) & 0xff));

        }

        sBuf.delete(sBuf.length() - padding.length(), sBuf.length());
        try {
            return new String(sBuf.toString().getBytes("ISO-8859-1"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException ex) {
            return sBuf.toString();
        }
    }

    /**
     * performs an XOR on one string with a key string. Both strings are converted to byte arrays
     * and an XOR is performed byte by byte.
     * @param data the string to be XOR'd
     * @param key the key string to use for XOR
     * @return String of the XOR'd
     */
    public static final String xorString(String data, String key) {
        byte[] textBytes;
        byte[] keyBytes;
        byte tempValue;

        textBytes = data.getBytes();
        keyBytes = key.getBytes();

        int keyIndex = 0;
        for (int i = 0; i < textBytes.length; i++) {
            tempValue = textBytes[i];
            tempValue = (byte)(keyBytes[keyIndex++] ^ tempValue);
            if (keyIndex == keyBytes.length) {
                keyIndex = 0;
            }
            textBytes[i] = tempValue;
        }

        return new String(textBytes);
    }

    private static final String toHex(byte[] b) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < b.length; i++) {
            // The high nibble goes first, then the low nibble. The & 0xf removes the sign
            // extension.
            byte val = (byte)((b[i] >>> 4) & 0xf);

            for (int j = 0; j < 2; j++) {
                if (val >= 0 && val <= 9) {
                    sb.append((char)('0' + val));
                } else {
                    sb.append((char)(('a' + val) - 10));
                }
                val = (byte)(b[i] & 0xf);
            }
        }

        return sb.toString();
    }

    /**
     * base64Encode creates a base64 encoded string of the inString. The base64 encoded string is
     * always a multiple of 4 characters made up of only legitimate characters defined by the
     * base64alphabet (base64Alphabet) or the padding character("="). The return string is also
     * broken in chunks of 76 characters or less with each chunk ending in CRLF.
     * @param inString string to encode
     * @return String in base64 format.
     */
    public static String base64Encode(String inString) {
        String temp;
        byte[] tempBytes;
        int charCount = 0;
        String outString = "";
        try {
            tempBytes = inString.getBytes("UTF-8");
        } catch (Exception ex) {
            tempBytes = inString.getBytes();
        }
        charCount = tempBytes.length % 3;
        // Zero bytes added to make whole triples. For 4 bytes, 4 % 3 = 1 and (3 - 1) % 3 = 2.
        charCount = (3 - charCount) % 3;

        tempBytes = padBytes(tempBytes.length + charCount, tempBytes);

        for (int i = 0; i < tempBytes.length; i += 3) {
            int byte1 = 0xFF & tempBytes[i];
            int byte2 = 0xFF & tempBytes[i + 1];
            int byte3 = 0xFF & tempBytes[i + 2];

            int triple = (byte1 << 0x10) + (byte2 << 0x08) + byte3;

            outString += base64Alphabet.charAt((triple >> 18) & 0x3F);
            outString += base64Alphabet.charAt((triple >> 12) & 0x3F);
            outString += base64Alphabet.charAt((triple >> 6) & 0x3F);
            outString += base64Alphabet.charAt(triple & 0x3F);
        }

        // Replaces the chars built from padding bytes with '='. trim then removes only the final
        // CRLF.
        temp = outString.substring(0, outString.length() - charCount);

        temp = temp + ("==").substring(0, charCount);

        temp = wrapLines76(temp).trim();

        return temp;
    }

    public static String base64Text(String text) {
        // Unlike base64Encode, this uses the default charset and adds no line breaks.
        char[] base64 = toBase64Chars(text.getBytes());
        return new String(base64);
    }

    // wraps the string into lines of at most 76 chars, each followed by CRLF.
    private static String wrapLines76(String inString) {
        String temp = "";

        for (int i = 0; i < inString.length(); i += 76) {
            temp += inString.substring(i, Math.min(inString.length(), i + 76));
            temp += "\r\n";
        }
        return temp;
    }
}

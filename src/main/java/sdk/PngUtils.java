/*
 * Helpers for PNG data: extractPng decodes a content source into a byte array, and isBitSet reads
 * one bit plane of such an array, taken as a 256-pixel-wide grid with one byte per pixel.
 */
package sdk;

import com.jalnetec.pal.store.NBFileOperationException;
import com.jalnetec.util.stream.PngDecoderInputStream;

import java.io.IOException;

public class PngUtils {

    private static final int GRID_SIZE = 256;

    /**
     * Returns true if the selected bit for the pixel at x,y is 1, false if it is 0. bit must be between 0 and 7.
     */
    public static boolean isBitSet(byte[] aBytePattern, int aGridIndex, int pixel_x, int pixel_y) {

        if (pixel_x > GRID_SIZE || pixel_y > GRID_SIZE || aGridIndex >= 8) {
            throw new IllegalArgumentException();
        }
        // The byte index is row-major, y*256+x, and aGridIndex selects the bit; e.g. x=3, y=1 and
        // grid 2 test mask 4 of byte 259.
        return (aBytePattern[(pixel_y * GRID_SIZE + pixel_x)] & (1 << aGridIndex)) == 0 ? false : true;
    }

    public static byte[] extractPng(ContentSource aCs) {

        PngDecoderInputStream pngIS = null;

        byte[] returnArray = null;
        try {
            pngIS = new PngDecoderInputStream(aCs.openStream());
            returnArray = pngIS.readPng();
        }

        catch (IOException ex) {
            // A read failure surfaces as an unchecked NBFileOperationException; the stream is
            // still closed in finally, and a close error is only logged.
            throw new NBFileOperationException(NBFileOperationException.FSYS_UNZIP_READ_ERROR,
                    "Error Happened When Extracting the PNG", ex);
        } finally {
            if (pngIS != null) {
                try {
                    pngIS.close();
                } catch (IOException ex) {
                    DebugLog.logUnifiedMapError("[LAM UTILITY ] Error when closing the pngStream stream");
                }
            }
        }

        return returnArray;
    }
}

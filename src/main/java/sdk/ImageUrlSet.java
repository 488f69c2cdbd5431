/*
 * Holds four image URLs, one for the full image and three thumbnail sizes. They are filled either
 * from a reply node or from a versioned binary stream, and can be written back in that same stream
 * format. write emits a version int followed by the four strings in a fixed order, and read
 * expects exactly that layout, so the two methods must change together.
 */
package sdk;

import com.jalnetec.nb.coupon.ImageUrls;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ImageUrlSet implements ImageUrls {
    private static final int VERSION = 1;

    String imageUrl;
    String smallThumbUrl;
    String mediumThumbUrl;
    String largeThumbUrl;

    /**
     * Read image urls.
     *
     * @param rawData a data stream to read from
     * @return a set of image urls
     * @throws IOException on I/O error
     */
    public static ImageUrlSet read(DataInputStream rawData) throws IOException {
        // The leading int must equal VERSION (1). Any other value, such as 2, throws before a
        // string is read, leaving the stream positioned just past that int.
        final int version = rawData.readInt();
        if (version != VERSION) {
            throw new IOException("Unsupported data format version.  DataImageUrls only supports version " + VERSION + ".");
        }
        final ImageUrlSet result = new ImageUrlSet();
        // The read order here must mirror write: image, small, medium, large. Swapping two lines
        // would silently mix up the URLs instead of failing.
        result.imageUrl = CouponSerialization.readString(rawData);
        result.smallThumbUrl = CouponSerialization.readString(rawData);
        result.mediumThumbUrl = CouponSerialization.readString(rawData);
        result.largeThumbUrl = CouponSerialization.readString(rawData);
        return result;
    }

    public static ImageUrlSet fromBundle(DataNode potential) {
        ImageUrlSet result = new ImageUrlSet();

        // The node keys here are independent of the stream format, so a node only needs these four
        // names.
        result.imageUrl = ResponseValues.getStringOrEmpty(potential, "image-url");
        result.smallThumbUrl = ResponseValues.getStringOrEmpty(potential, "small-thumb-url");
        result.mediumThumbUrl = ResponseValues.getStringOrEmpty(potential, "medium-thumb-url");
        result.largeThumbUrl = ResponseValues.getStringOrEmpty(potential, "large-thumb-url");

        return result;
    }

    public void write(DataOutputStream rawData) throws IOException {
        // The version goes first so that read can reject data in any other layout before it parses
        // strings.
        rawData.writeInt(VERSION);
        CouponSerialization.writeString(rawData, this.imageUrl);
        CouponSerialization.writeString(rawData, this.smallThumbUrl);
        CouponSerialization.writeString(rawData, this.mediumThumbUrl);
        CouponSerialization.writeString(rawData, this.largeThumbUrl);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLargeThumbUrl() {
        return largeThumbUrl;
    }

    public String getMediumThumbUrl() {
        return mediumThumbUrl;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }
}

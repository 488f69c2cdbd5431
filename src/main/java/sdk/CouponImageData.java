/*
 * Builds a coupon image from a reply node by copying its "image-url" string, read through
 * ResponseValues.getStringOrEmpty, and its "image-bytes" attribute. The getters return both values
 * as stored.
 */
package sdk;

import com.jalnetec.nb.coupon.CouponImage;

public class CouponImageData implements CouponImage {
    String imageUrl;
    byte[] imageBytes;

    public static CouponImageData fromBundle(DataNode potential) {
        CouponImageData image = new CouponImageData();

        image.imageUrl = ResponseValues.getStringOrEmpty(potential, "image-url");
        // No copy or length check is made here, so getImageBinary returns whatever this attribute
        // call produced.
        image.imageBytes = potential.getAttribute("image-bytes");

        return image;
    }

    public byte[] getImageBinary() {
        return this.imageBytes;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }
}

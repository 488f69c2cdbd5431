package sdk;

import com.jalnetec.nb.search.poi.images.POIImageInformation;

import java.util.Vector;

public class POIImageList implements POIImageInformation {
    /**
     * Initial capacity 1; the vector grows as images are added.
     */
    private Vector images = new Vector(1);

    /**
     * add an image information
     *
     * @param poiImage information of the image
     */
    public void addImage(POIImageData poiImage) {
        images.addElement(poiImage);
    }

    /**
     * get a POIImageData element
     *
     * @param n int
     * @return POIImageInformation.POIImageData
     */
    public POIImageData getImage(int n) {
        return (POIImageData)this.images.elementAt(n);
    }
    /**
     * Get the number of POIImageData elements in the array
     *
     * @return the number of POIImageData elements in the array
     */
    public int getImageCount() {
        return this.images.size();
    }
}

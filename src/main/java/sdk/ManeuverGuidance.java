/*
 * An immutable value built in one constructor call. All nine values are stored as given, with no
 * null or range checks, and none can change afterwards. Getters expose the street and the three
 * image names.
 */
package sdk;

import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.navigation.StreetInfo;

/**
 * The guidance shown for one maneuver: its street, the distance to it, its text, the turn, stack
 * and TTF images, its position and the heading after it.
 */
public class ManeuverGuidance {
    private StreetInfo streetInfo;
    private double distance;
    private FormattedTextBlock text;
    private String turnImage;
    private String stackImage;
    private String ttfImage;
    private double latitude;
    private double longitude;
    private double nextHeading;

    /**
     * Arguments go straight into fields, so a null street, text or image name is kept and returned
     * as null.
     */
    public ManeuverGuidance(StreetInfo streetInfo, double distance, FormattedTextBlock text, String turnImage,
            String stackImage, String ttfImage, double latitude, double longitude, double nextHeading) {
        this.streetInfo = streetInfo;
        this.distance = distance;
        this.text = text;
        this.turnImage = turnImage;
        this.stackImage = stackImage;
        this.ttfImage = ttfImage;
        this.latitude = latitude;
        this.longitude = longitude;
        this.nextHeading = nextHeading;
    }

    public StreetInfo getStreetInfo() {
        return streetInfo;
    }

    public String getTurnImage() {
        return turnImage;
    }

    public String getStackImage() {
        return stackImage;
    }

    public String getTtfImage() {
        return ttfImage;
    }
}

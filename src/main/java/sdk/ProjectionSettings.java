/*
 * Holds map projection parameters: projection name, origin latitude and longitude, scale factor,
 * false easting and northing, z offset and datum. An instance is built either from explicit values
 * or from a data node whose numeric fields are decoded by DoubleBundleCodec. equals compares every
 * field, and hashCode combines the same fields, so equal objects hash alike.
 */
package sdk;

import com.jalnetec.nb.data.ProjectionParameters;
import com.jalnetec.util.StringUtil;

public class ProjectionSettings implements ProjectionParameters {
    private String projection;
    private double originLat;
    private double originLon;
    private double scaleFactor;
    private double falseEasting;
    private double falseNorthing;
    private double zOffset;
    private String datum;

    public ProjectionSettings(String projection, double originLat, double originLon, double scaleFactor, double falseEasting, double falseNorthing, double zOffset, String datum) {
        this.projection = projection;
        this.originLat = originLat;
        this.originLon = originLon;
        this.scaleFactor = scaleFactor;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
        this.zOffset = zOffset;
        this.datum = datum;
    }

    public ProjectionSettings(String projection, DataNode bundle) {
        // The projection name passes through StringUtil.safeString. The datum is read from the
        // node's "datum" key, while the other six values come from numeric keys.
        this.projection = StringUtil.safeString(projection);
        this.originLat = DoubleBundleCodec.getDoubleValue(bundle, "origin-latitude");
        this.originLon = DoubleBundleCodec.getDoubleValue(bundle, "origin-longitude");
        this.scaleFactor = DoubleBundleCodec.getDoubleValue(bundle, "scale-factor");
        this.falseEasting = DoubleBundleCodec.getDoubleValue(bundle, "false-easting");
        this.falseNorthing = DoubleBundleCodec.getDoubleValue(bundle, "false-northing");
        this.zOffset = DoubleBundleCodec.getDoubleValue(bundle, "z-offset");
        this.datum = ResponseValues.getStringOrEmpty(bundle, "datum");
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof ProjectionSettings) {
            ProjectionSettings p = (ProjectionSettings)obj;
            // Doubles are compared with ==, so 0.0 equals -0.0, and a NaN in any numeric field
            // makes this comparison false.
            if (this.projection.equals(p.projection) && 
                this.originLat == p.originLat &&
                this.originLon == p.originLon &&
                this.scaleFactor == p.scaleFactor &&
                this.falseEasting == p.falseEasting &&
                this.falseNorthing == p.falseNorthing &&
                this.zOffset == p.zOffset &&
                this.datum.equals(p.datum)) {
                result = true;
            }
        }
        return result;
    }

    public String getDatum() {
        return this.datum;
    }

    public double getFalseEasting() {
        return this.falseEasting;
    }

    public double getFalseNorthing() {
        return this.falseNorthing;
    }

    public double getOriginLat() {
        return this.originLat;
    }

    public double getOriginLon() {
        return this.originLon;
    }

    public String getProjection() {
        return this.projection;
    }

    public double getScaleFactor() {
        return this.scaleFactor;
    }

    public double getZOffset() {
        return this.zOffset;
    }

    public int hashCode() {

        // The six doubles are summed and then truncated to int. For example 1.2 + 0.9 = 2.1 adds
        // 2. Equal fields give equal sums, and a null string adds 0.
        int hash = 25
                + (int) (this.originLat + this.originLon + this.scaleFactor + this.falseEasting + this.falseNorthing + this.zOffset)
                + (this.projection == null ? 0 : this.projection.hashCode()) + (this.datum == null ? 0 : this.datum.hashCode());
        return hash;
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        // Fields appear in constructor order. A null projection or datum prints as "null" through
        // StringBuffer.append.
        result.append(this.projection).append(" originLat=").append(this.originLat).append(" originLon=").append(this.originLon).append(" scaleFactor=").append(this.scaleFactor).append(" falseEasting=").append(
                this.falseEasting).append(" falseNorthing=").append(this.falseNorthing).append(" zOffset=").append(this.zOffset).append(" datum=").append(this.datum);
        return result.toString();
    }

}

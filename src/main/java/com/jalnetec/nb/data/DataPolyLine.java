/*
 * Decodes a compact byte-encoded polyline into integer coordinate codes. It also keeps per-point
 * segment lengths and headings, a running total length and a bounding box in degrees.
 * decodePolyLineData fills the arrays from bytes, and join fills them from two existing polylines.
 * get, getLat and getLon turn codes back into degrees by dividing by POLYLINE_LL_SCALE_FACTOR, and
 * the bounds feed the quick tests isInBounds, isInRect and segmentInBounds. One scratch array
 * shared by every instance receives the heading from each distance call during decoding.
 */
package com.jalnetec.nb.data;

import com.jalnetec.util.MathUtil;
import com.jalnetec.util.Spatial;

public class DataPolyLine {
    public static final double POLYLINE_INVALID_LATLON = -999.0;
    public static final double POLYLINE_INVALID_HEADING = -999.0;
    /**
     * Coordinate codes are degrees times this factor. Every conversion back to degrees divides by
     * it.
     */
    public static final double POLYLINE_LL_SCALE_FACTOR = 186413.51;
    /**
     * Segment lengths are stored as ints in tenths of the distance that losDistance returns.
     */
    public static final double POLYLINE_LEN_SCALE_FACTOR = 10.0;
    /**
     * Out-parameter for Spatial.losDistance. decodePolyLineData copies its first element into
     * headings after each call.
     */
    private static final double[] losScratch = new double[1];
    /**
     * Counts points, not segments: n points give n - 1 segments. The last point always has length
     * 0 and heading -999.0.
     */
    private int numSegments;
    private int[] latCodes;
    private int[] lonCodes;
    private int[] segmentLengths;
    /**
     * Accumulated by decodePolyLineData and summed by join. reset does not touch it.
     */
    private double totalLength;
    private double[] headings;
    private double minLat;
    private double minLon;
    private double maxLat;
    private double maxLon;

    public DataPolyLine() {
        this.reset();
    }

    /**
     * A null array leaves an empty polyline with -999.0 bounds and no coordinate arrays.
     */
    public DataPolyLine(byte[] polyline) {
        this.reset();
        if (polyline != null) {
            this.decodePolyLineData(polyline);
        }

    }

    /**
     * Gives a multiplier that widens longitude margins away from the equator. An absolute latitude
     * below 50 gives 1, below 75 gives 2, and anything else gives 3; for example, -60 gives 2.
     */
    private int lonZoneForLatitude(double latitude) {
        if (latitude < 0.0) {
            latitude = -latitude;
        }

        return latitude < 50.0 ? 1 : (latitude < 75.0 ? 2 : 3);
    }

    /**
     * Neither allocates nor clears the arrays. A numSegments of 0 is what marks the polyline as
     * empty for get and isInBounds.
     */
    private void reset() {
        this.numSegments = 0;
        this.minLat = -999.0;
        this.minLon = -999.0;
        this.maxLat = -999.0;
        this.maxLon = -999.0;
    }

    /**
     * Divides both codes by the given factor and writes the degrees into the first element of each
     * array.
     */
    private void scaleToDegrees(double[] latitude, double[] longitude, int fault, int oldPercentage, double marginOfError) {
        latitude[0] = (double) fault / marginOfError;
        longitude[0] = (double) oldPercentage / marginOfError;
    }

    public void decodePolyLineData(byte[] polyLineData) {
        // The high nibble of the last byte holds the delta width in bytes (2 or 4).
        byte width = (byte) (polyLineData[polyLineData.length - 1] >> 4);
        if (width != 2 && width != 4) {
            throw new IllegalArgumentException("Width is invalid");
        } else {
            // The first point takes eight bytes, the trailing width byte takes one, and each
            // further point takes 2 * width bytes. For example, width 2 and 17 bytes give (17 - 1
            // - 8) / 4 + 1 = 3 points, and width 4 and 25 bytes also give 3.
            this.numSegments = (polyLineData.length - 1 - 8) / (width << 1) + 1;
            this.latCodes = new int[this.numSegments];
            this.lonCodes = new int[this.numSegments];
            this.segmentLengths = new int[this.numSegments];
            this.headings = new double[this.numSegments];
            // The first point is absolute and seeds the bounding box. Its length and heading are
            // filled in by the loop once the next point arrives.
            this.latCodes[0] = MathUtil.bytesToInt(polyLineData, 0);
            this.lonCodes[0] = MathUtil.bytesToInt(polyLineData, 4);
            this.segmentLengths[0] = 0;
            this.headings[0] = -999.0;
            double latitude = (double) this.latCodes[0] / 186413.51;
            double longitude = (double) this.lonCodes[0] / 186413.51;
            this.minLat = latitude;
            this.maxLat = latitude;
            this.minLon = longitude;
            this.maxLon = longitude;
            // offset is the size of one delta in bytes. Each point uses two deltas, so pt advances
            // by 2 * offset.
            int offset = width == 2 ? 2 : 4;
            int pt = 8;

            // Following points are stored as deltas from the previous point.
            for (int i = 1; i < this.numSegments; ++i) {
                int old = i - 1;
                if (width == 2) {
                    this.latCodes[i] = MathUtil.bytesToShort(polyLineData, pt);
                    // Adding the previous code turns each delta into an absolute code, so a wrong
                    // delta shifts every point after it.
                    this.latCodes[i] += this.latCodes[i - 1];
                    this.lonCodes[i] = MathUtil.bytesToShort(polyLineData, pt + offset);
                    this.lonCodes[i] += this.lonCodes[i - 1];
                } else {
                    if (width != 4) {
                        throw new IllegalArgumentException("Width is invald");
                    }

                    this.latCodes[i] = MathUtil.bytesToInt(polyLineData, pt);
                    this.latCodes[i] += this.latCodes[i - 1];
                    this.lonCodes[i] = MathUtil.bytesToInt(polyLineData, pt + offset);
                    this.lonCodes[i] += this.lonCodes[i - 1];
                }

                pt += offset << 1;
                latitude = (double) this.latCodes[i] / 186413.51;
                longitude = (double) this.lonCodes[i] / 186413.51;
                if (latitude < this.minLat) {
                    this.minLat = latitude;
                }

                if (latitude > this.maxLat) {
                    this.maxLat = latitude;
                }

                if (longitude < this.minLon) {
                    this.minLon = longitude;
                }

                if (longitude > this.maxLon) {
                    this.maxLon = longitude;
                }

                // Each segment's length and heading are stored at its starting point, old. The new
                // point holds -999.0 until a later point follows it.
                double len = Spatial.losDistance((double) this.latCodes[old] / 186413.51, (double) this.lonCodes[old] / 186413.51, latitude, longitude, losScratch);
                // Example: a length of 1.237 is stored as 12 and read back by get as 1.2.
                this.segmentLengths[old] = (int) (10.0 * len);
                // totalLength adds the unrounded length, so it can exceed the sum of the stored
                // tenths.
                this.totalLength += len;
                this.headings[old] = losScratch[0];
                this.headings[i] = -999.0;
            }
        }
    }

    /**
     * For a valid index, writes degrees, length and heading into the first element of each
     * non-null array and returns true. Coordinates are written only when both the latitude and
     * longitude arrays are given. For an index at or past numSegments, it writes -999.0
     * coordinates and heading and a length of 0, then returns false.
     */
    public boolean get(int point, double[] latitude, double[] longitude, double[] len, double[] heading) {
        boolean result = false;

        if (point >= this.numSegments) {
            if (longitude != null) {
                longitude[0] = -999.0;
            }

            if (latitude != null) {
                latitude[0] = -999.0;
            }

            if (len != null) {
                len[0] = 0.0;
            }

            if (heading != null) {
                heading[0] = -999.0;
            }
        } else {
            if (latitude != null && longitude != null) {
                this.scaleToDegrees(latitude, longitude, this.latCodes[point],
                    this.lonCodes[point], 186413.51);
            }

            if (len != null) {
                len[0] = (double) this.segmentLengths[point] / 10.0;
            }

            if (heading != null) {
                heading[0] = this.headings[point];
            }

            result = true;
        }

        return result;
    }

    /**
     * There is no range check, so an index outside the decoded points throws
     * ArrayIndexOutOfBoundsException.
     */
    public double getLat(int point) {
        return (double) this.latCodes[point] / 186413.51;
    }

    public double getLon(int point) {
        return (double) this.lonCodes[point] / 186413.51;
    }

    public double getMaxLat() {
        return this.maxLat;
    }

    public double getMaxLon() {
        return this.maxLon;
    }

    public double getMinLat() {
        return this.minLat;
    }

    public double getMinLon() {
        return this.minLon;
    }

    public int getNumSegments() {
        return this.numSegments;
    }

    public double getTotalLength() {
        return this.totalLength;
    }

    /**
     * Returns false for an empty polyline. Otherwise the point passes if it lies within
     * distanceInKM of the latitude bounds and within that margin times the zone factor of the
     * longitude bounds. At latitude 60, for example, the longitude margin is doubled.
     */
    public boolean isInBounds(double latitude, double longitude, double distanceInKM) {
        int factor = this.lonZoneForLatitude(latitude);
        return this.numSegments != 0 && !(latitude < this.minLat - distanceInKM) &&
                !(latitude > this.maxLat + distanceInKM) &&
                !(longitude < this.minLon - (double) factor * distanceInKM) &&
                !(longitude > this.maxLon + (double) factor * distanceInKM);
    }

    /**
     * The corners may come in either order. The query rectangle and the polyline box are each
     * widened by distanceInKM and must overlap strictly, so boxes that only touch do not count.
     */
    public boolean isInRect(double latSW, double longSW, double latNE, double longNE, double distanceInKM) {
        double minlat = this.minLat - distanceInKM;
        double minlong = this.minLon - distanceInKM;
        double maxlat = this.maxLat + distanceInKM;
        double maxlong = this.maxLon + distanceInKM;
        double min;
        double max;
        double minLong;
        double maxLong;

        if (latSW < latNE) {
            max = latNE + distanceInKM;
            min = latSW - distanceInKM;
        } else {
            max = latSW + distanceInKM;
            min = latNE - distanceInKM;
        }

        if (longSW < longNE) {
            minLong = longSW - distanceInKM;
            maxLong = longNE + distanceInKM;
        } else {
            minLong = longNE - distanceInKM;
            maxLong = longSW + distanceInKM;
        }

        return min < maxlat && minlat < max && minLong < maxlong && minlong < maxLong;
    }

    /**
     * Segment k joins points k and k + 1. With 5 points the segments are 0 to 3, so 3 is the last.
     */
    public boolean isLastSegment(int segment) {
        return segment == this.getNumSegments() - 2;
    }

    /**
     * Copies this polyline's points and then nextPolyLine's into a new polyline. No segment is
     * measured across the seam, so this polyline's last point keeps length 0 and heading -999.0.
     */
    public DataPolyLine join(DataPolyLine nextPolyLine) {
        DataPolyLine polyLine = new DataPolyLine();

        polyLine.numSegments = this.numSegments + nextPolyLine.numSegments;
        polyLine.latCodes = new int[polyLine.numSegments];
        polyLine.lonCodes = new int[polyLine.numSegments];
        polyLine.segmentLengths = new int[polyLine.numSegments];
        polyLine.headings = new double[polyLine.numSegments];

        for (int i = 0; i < polyLine.numSegments; ++i) {
            int nextIndex;
            if (i < this.numSegments) {
                polyLine.latCodes[i] = this.latCodes[i];
                polyLine.lonCodes[i] = this.lonCodes[i];
                polyLine.segmentLengths[i] = this.segmentLengths[i];
                polyLine.headings[i] = this.headings[i];
            } else {
                nextIndex = i - this.numSegments;
                polyLine.latCodes[i] = nextPolyLine.latCodes[nextIndex];
                polyLine.lonCodes[i] = nextPolyLine.lonCodes[nextIndex];
                polyLine.segmentLengths[i] = nextPolyLine.segmentLengths[nextIndex];
                polyLine.headings[i] = nextPolyLine.headings[nextIndex];
            }
        }

        polyLine.totalLength = this.totalLength + nextPolyLine.totalLength;
        // An empty side still carries the -999.0 bounds from reset, and taking min or max with it
        // would distort the box. The non-empty side's bounds are therefore used alone.
        if (this.numSegments == 0 || nextPolyLine.numSegments == 0) {
            DataPolyLine source = this.numSegments == 0 ? nextPolyLine : this;
            polyLine.minLat = source.minLat;
            polyLine.maxLat = source.maxLat;
            polyLine.minLon = source.minLon;
            polyLine.maxLon = source.maxLon;
        } else {
            polyLine.minLat = Math.min(this.minLat, nextPolyLine.minLat);
            polyLine.maxLat = Math.max(this.maxLat, nextPolyLine.maxLat);
            polyLine.minLon = Math.min(this.minLon, nextPolyLine.minLon);
            polyLine.maxLon = Math.max(this.maxLon, nextPolyLine.maxLon);
        }
        return polyLine;
    }

    /**
     * Works in code units: the query point and the margin are multiplied by
     * POLYLINE_LL_SCALE_FACTOR and truncated to int. They are then checked against the box of the
     * segment's two endpoints, with the longitude margin scaled by the zone factor. Returns false
     * when segment + 1 is not below numSegments, because the last point starts no segment.
     */
    public boolean segmentInBounds(int segment, double latitude, double longitude, double distanceInKM) {
        boolean result = false;
        int factor = this.lonZoneForLatitude(latitude);

        if (segment + 1 < this.numSegments) {
            int kmFactor = (int) (186413.51 * distanceInKM);
            int compareLat = (int) (186413.51 * latitude);
            int compareLon = (int) (186413.51 * longitude);
            int minlat = Math.min(this.latCodes[segment], this.latCodes[segment + 1]);
            int maxlat = Math.max(this.latCodes[segment], this.latCodes[segment + 1]);
            int minlon = Math.min(this.lonCodes[segment], this.lonCodes[segment + 1]);
            int maxlon = Math.max(this.lonCodes[segment], this.lonCodes[segment + 1]);
            result = compareLat >= minlat - kmFactor && (compareLat <= maxlat + kmFactor) &&
                    (compareLon >= minlon - factor * kmFactor) && compareLon <= maxlon + factor * kmFactor;
        }

        return result;
    }

    /**
     * Prints raw integer codes rather than degrees, with one line each for latitudes, longitudes
     * and headings.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Lat: ");
        for (int i = 0; i < this.latCodes.length; ++i) {
            sb.append(this.latCodes[i]).append(" ");
        }

        sb.append("\n").append("Lon: ");
        for (int i = 0; i < this.lonCodes.length; ++i) {
            sb.append(this.lonCodes[i]).append(" ");
        }

        sb.append("\n").append("Heading: ");
        for (int i = 0; i < this.headings.length; ++i) {
            sb.append(this.headings[i]).append(" ");
        }
        sb.append("\n");
        return sb.toString();
    }
}

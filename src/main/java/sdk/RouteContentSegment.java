/*
 * Parses one enhanced-content segment from a server DataNode and places it on the route. The
 * constructor reads ids and maneuver bounds, collects packed route splines from content-path
 * children and projection data from a projection-parameters child. computeRouteRange then turns
 * the maneuver bounds into a start distance, a length along the trip and an end coordinate.
 * setProjectionParameters picks a coordinate transform from the projection name. computeRouteRange
 * needs the RouteInformation that the maneuver indices refer to.
 */
package sdk;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.DataPoint;
import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.ProjectionParameters;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.util.Spatial;
import com.jalnetec.util.transversemercator.ICoordinateTransform;
import com.jalnetec.util.transversemercator.TransverseMercatorTransform;

import java.util.Enumeration;
import java.util.Vector;

public class RouteContentSegment
{
  /**
   * Values of modelType, chosen by setModelType from the type string.
   */
  public static final byte MODEL_UNKNOWN = -1;
  public static final byte MODEL_JUNCTION = 0;
  public static final byte MODEL_CITY = 1;
  private static final String JUNCTION_MODEL_NAME = "junction-model";
  private static final String CITY_MODEL_NAME = "city-model";
  private boolean enabled;
  private double startDistance;
  /**
   * Segment length along the route, summed from maneuver distances and offsets and truncated to
   * int.
   */
  private int length;
  private byte modelType;
  private ICoordinateTransform coordinateTransform;
  private DataPoint endPoint;
  /**
   * Changed only by setTimestamp; it stays 0 until then.
   */
  private long timestamp = 0L;

  /**
   * The last parameters applied; setProjectionParameters skips the work when given equal ones.
   */
  private ProjectionParameters projectionParameters = null;
  private String id;
  private String version;
  private String datasetId;
  private String type;
  /**
   * The segment's bounds are each a maneuver index plus an offset into that maneuver.
   */
  private int startManeuverIndex;
  private double startManeuverOffset;
  private int endManeuverIndex;
  private double endManeuverOffset;
  /**
   * Holds one packed spline per content-path child, in document order.
   */
  private byte[][] packedRoutes;

  public RouteContentSegment(DataNode segmentBundle, RouteInformation routeInfo)
  {
    id = ResponseValues.getString(segmentBundle, "id");
    version = ResponseValues.getString(segmentBundle, "version");
    datasetId = ResponseValues.getString(segmentBundle, "dataset-id");
    type = ResponseValues.getString(segmentBundle, "type");
    setModelType(type);
    // Indices arrive as longs and are narrowed to int.
    startManeuverIndex = ((int)LittleEndianLongs.readLong(segmentBundle, "start-maneuver-index"));
    startManeuverOffset = DoubleBundleCodec.getDoubleValue(segmentBundle, "start-maneuver-offset");
    endManeuverIndex = ((int)LittleEndianLongs.readLong(segmentBundle, "end-maneuver-index"));
    endManeuverOffset = DoubleBundleCodec.getDoubleValue(segmentBundle, "end-maneuver-offset");
    // Read before the loop because ProjectionSettings needs the projection name; it is empty when
    // the attribute is absent.
    String projectionType = ResponseValues.getStringOrEmpty(segmentBundle, "projection");
    Vector paths = new Vector();
    Enumeration children = segmentBundle.getChildren();
    ProjectionParameters parameters = null;
    while (children.hasMoreElements()) {
      DataNode childBundle = (DataNode)children.nextElement();
      if (childBundle.getName().equalsIgnoreCase("content-path")) {
        byte[] spline = childBundle.getAttribute("route-spline-packed");
        paths.addElement(spline);
      } else if (childBundle.getName().equalsIgnoreCase("projection-parameters")) {
        // If several projection-parameters children appear, the last one wins.
        parameters = new ProjectionSettings(projectionType, childBundle);
      }
    }
    int count = paths.size();
    packedRoutes = new byte[count][];
    for (int i = 0; i < count; i++) {
      packedRoutes[i] = (byte[])paths.elementAt(i);
    }
    paths.removeAllElements();
    // Must run after the maneuver index and offset fields above have been read.
    computeRouteRange(routeInfo);
    // Null parameters leave coordinateTransform null.
    setProjectionParameters(parameters);
    if (BuildConfig.QA_LOGGING) {
      byte projType = 0;
      byte datType = 0;
      if (parameters != null) {
        projType = NBQALogger.convertProjectionTypeString(parameters.getProjection());
        datType = NBQALogger.convertProjectionDatumTypeString(parameters.getDatum());
      }

      // A city model is logged as 3 and any other model as 1. Without parameters, zero offsets and
      // -999 origin coordinates are logged.
      NBQALogger.logEnhancedContentInfo(id, modelType == 1 ? (byte)3 : (byte)1, version, datasetId, startManeuverIndex, startManeuverOffset, endManeuverIndex, endManeuverOffset, projType, datType, parameters != null ? parameters.getFalseEasting() : 0.0D, parameters != null ? parameters.getFalseNorthing() : 0.0D, parameters != null ? parameters.getOriginLat() : -999.0D, parameters != null ? parameters.getOriginLon() : -999.0D, parameters != null ? parameters.getScaleFactor() : 0.0D, parameters != null ? parameters.getZOffset() : 0.0D);
    }
  }

  /**
   * Example: start index 2 with offset 100, end index 4 with offset 50, maneuver 2 distance 300
   * and maneuver 3 distance 500. Maneuver 2 gives 300 - 100 = 200, maneuver 3 adds 500, and
   * maneuver 4 adds 50, for a length of 750. When start and end are the same maneuver, the length
   * is the end offset minus the start offset; for example, 40 to 90 gives 50.
   */
  private void computeRouteRange(RouteInformation routeInfo)
  {
    // The start is the start maneuver's distance from the trip start plus the start offset.
    startDistance = (routeInfo.getManeuver(startManeuverIndex).getDistanceFromStartOfTrip() + startManeuverOffset);
    for (int i = startManeuverIndex; i <= endManeuverIndex; i++) {
      if ((i == startManeuverIndex) || (i == endManeuverIndex))
      {
        if ((i == startManeuverIndex) && (i == endManeuverIndex))
          length = (int)(length + (endManeuverOffset - startManeuverOffset));
        else if (i == startManeuverIndex)
          length = (int)(routeInfo.getManeuver(startManeuverIndex).getDistance() - startManeuverOffset);
        else {
          length += (int)endManeuverOffset;
        }

        if (i == endManeuverIndex) {
          // One-element arrays serve as output parameters for polyLine.get and
          // Spatial.get_intepolated_point.
          double[] snapLat = { 0.0D };
          double[] snapLon = { 0.0D };

          double[] heading = { 0.0D };
          double[] segmentLength = { 0.0D };
          NavManeuver maneuver = routeInfo.getManeuver(i);
          DataPolyLine polyLine = maneuver.getDataPolyLine();
          int numPoints = polyLine.getNumSegments();

          double distance = 0.0D;
          boolean offsetFound = false;
          int j;
          // Walks the polyline points, keeping a running sum in distance, until the sum reaches
          // endManeuverOffset. Segment j then holds the offset, and distance is the sum before it.
          for (j = 0; j < numPoints; j++) {
            polyLine.get(j, snapLat, snapLon, heading, segmentLength);
            if (heading[0] + distance >= endManeuverOffset) {
              offsetFound = true;
              break;
            }

            distance += heading[0];
          }

          if (offsetFound) {
            double[] remaindist = { 0.0D };
            double[] timeToDestination = { 0.0D };

            // The last segment ends at the maneuver point; earlier segments end at the next
            // polyline point.
            double endLat = j == numPoints - 1 ? maneuver.getPoint().latitude : polyLine.getLat(j + 1);

            double endLon = j == numPoints - 1 ? maneuver.getPoint().longitude : polyLine.getLon(j + 1);

            // Interpolates the remaining endManeuverOffset - distance into segment j. The two
            // outputs become the latitude and longitude of endPoint.
            Spatial.get_intepolated_point(snapLat[0], snapLon[0], endLat, endLon, heading[0], 1, endManeuverOffset - distance, remaindist, timeToDestination);

            endPoint = new DataPoint(remaindist[0], timeToDestination[0]);
          }

          // If the offset runs past the polyline, the maneuver's own point is used instead.
          if (endPoint == null) {
            DebugLog.logNavigationWarning("EC End Maneuver offset is longer than End Maneuver length");

            endPoint = new DataPoint(maneuver.getPoint());
          }
        }
      }
      else length = (int)(length + routeInfo.getManeuver(i).getDistance());
    }
  }

  /**
   * Matches case-insensitively. Any other string, including null, gives MODEL_UNKNOWN.
   */
  private void setModelType(String type2) {
    if ("city-model".equalsIgnoreCase(type2)) {
      modelType = 1;
    } else if ("junction-model".equalsIgnoreCase(type2)) {
      modelType = 0;
    } else
      modelType = -1;
  }

  public String getId()
  {
    return id;
  }

  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  public void setProjectionParameters(ProjectionParameters parameters) {
    // Null parameters, or parameters equal to the current ones, keep the existing transform.
    if ((parameters == null) || (parameters.equals(projectionParameters))) {
      return;
    }

    if ("mercator".equalsIgnoreCase(parameters.getProjection()))
    {
      // Plain mercator uses no custom transform, so the transform is cleared.
      coordinateTransform = null;
    }
    else if ("transverse-mercator".equalsIgnoreCase(parameters.getProjection()))
    {
      coordinateTransform = TransverseMercatorTransform.getCustomTransform(parameters.getScaleFactor(), parameters.getFalseEasting(), parameters.getFalseNorthing(), parameters.getOriginLat(), parameters.getOriginLon());
    }
    else if ("universal-transverse-mercator".equalsIgnoreCase(parameters.getProjection()))
    {
      coordinateTransform = TransverseMercatorTransform.getUTMTransform(parameters.getOriginLat(), parameters.getOriginLon());
    }

    // A projection name matching none of the three still records the parameters but leaves the
    // earlier transform in place.
    projectionParameters = parameters;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public String getVersion() {
    return version;
  }

  public String getDatasetId() {
    return datasetId;
  }

  public String getType() {
    return type;
  }

  public int getStartManeuverIndex() {
    return startManeuverIndex;
  }

  public double getStartManeuverOffset() {
    return startManeuverOffset;
  }

  public int getEndManeuverIndex() {
    return endManeuverIndex;
  }

  public double getEndManeuverOffset() {
    return endManeuverOffset;
  }

  public byte getModelType() {
    return modelType;
  }

  public byte[][] getPackedRoutes() {
    return packedRoutes;
  }

  public double getStartDistance() {
    return startDistance;
  }

  public int getLength() {
    return length;
  }

  public double getRangeEnd() {
    // Trip distance where the segment ends; for example, start 1200 and length 750 give 1950.
    return startDistance + length;
  }

  public ICoordinateTransform getCoordinateTransform() {
    return coordinateTransform;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public DataPoint getEndPoint()
  {
    return endPoint;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("id=" + id);
    sb.append(" type=" + type);
    sb.append(" dataSetID=" + datasetId);
    sb.append(" Start:" + startManeuverIndex + "," + startManeuverOffset);

    sb.append(" End:" + endManeuverIndex + "," + endManeuverOffset);

    // Both ends of the range are truncated to int for display.
    int end = (int)startDistance + length;
    sb.append(" Range: (" + (int)startDistance + "," + end + ")");
    sb.append(" Length:" + length);

    sb.append(" End Point:" + endPoint.latitude + "; " + endPoint.longitude);

    if (projectionParameters != null) {
      sb.append(" Projection Parameters: ").append(projectionParameters);
    }
    return sb.toString();
  }
}

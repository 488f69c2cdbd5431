/*
 * Mutable record of one map-matching result, read and written through the NavSettings getters and
 * setters. It holds the time, travel speed, maneuver and segment indices, remaining and matched
 * distance, projected position, heading, a direction-match flag and a match type code. toString
 * formats every field on one line for logging.
 */
package sdk;

public class SegmentMatchImpl
  implements NavSettings
{
  private int maneuverIndex;
  private int segmentIndex;
  private double remainingDistance;
  private double travelSpeed;
  private long time;
  private double distance;
  private double projLat;
  private double projLon;
  private double heading;
  private boolean directionMatch;
  private short matchType;

  @Override
  public void setDistance(double distance)
  {
    this.distance = distance;
  }

  /**
   * setModeIndex stores the maneuver index, and getCount returns the same value.
   */
  @Override
  public void setModeIndex(int maeneuverIndex)
  {
    this.maneuverIndex = maeneuverIndex;
  }

  @Override
  public void setTimestamp(long timeStamp)
  {
    time = timeStamp;
  }

  /**
   * The type code is stored as matchType.
   */
  @Override
  public void setTypeCode(short typeCode)
  {
    matchType = typeCode;
  }

  /**
   * setFlag and isFlag carry the direction-match flag.
   */
  @Override
  public void setFlag(boolean dirmatch)
  {
    directionMatch = dirmatch;
  }

  @Override
  public boolean isFlag() {
    return directionMatch;
  }

  @Override
  public double getDistance()
  {
    return distance;
  }

  @Override
  public void setHeading(double heading)
  {
    this.heading = heading;
  }

  @Override
  public void setSegmentIndex(int segmentIndex)
  {
    this.segmentIndex = segmentIndex;
  }

  @Override
  public double getHeading()
  {
    return heading;
  }

  @Override
  public void setProjLat(double projLat)
  {
    this.projLat = projLat;
  }

  /**
   * Returns the maneuver index stored by setModeIndex.
   */
  @Override
  public int getCount()
  {
    return maneuverIndex;
  }

  @Override
  public void setProjLon(double projLon)
  {
    this.projLon = projLon;
  }

  @Override
  public short getTypeCode()
  {
    return matchType;
  }

  @Override
  public void setRemainingDistance(double remainingDistance)
  {
    this.remainingDistance = remainingDistance;
  }

  @Override
  public double getProjLat()
  {
    return projLat;
  }

  @Override
  public void setTravelSpeed(double travelSpeed)
  {
    this.travelSpeed = travelSpeed;
  }

  @Override
  public double getProjLon()
  {
    return projLon;
  }

  @Override
  public double getRemainingDistance()
  {
    return remainingDistance;
  }

  /**
   * Returns the segment index stored by setSegmentIndex.
   */
  @Override
  public int getIndex()
  {
    return segmentIndex;
  }

  @Override
  public long getTimestamp()
  {
    return time;
  }

  @Override
  public double getTravelSpeed()
  {
    return travelSpeed;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("SegMatch [");

    sb.append("time=");
    sb.append(time);
    sb.append(", travelSpeed=");
    sb.append(travelSpeed);
    sb.append(", maneuver=");
    sb.append(maneuverIndex);
    sb.append(", segment=");
    sb.append(segmentIndex);
    sb.append(", remain=");
    sb.append(remainingDistance);
    sb.append(", distance=");
    sb.append(distance);
    sb.append(", projLat=");
    sb.append(projLat);
    sb.append(", projLon=");
    sb.append(projLon);
    sb.append(", heading=");
    sb.append(heading);
    sb.append(", dirMatch=");
    sb.append(directionMatch);
    sb.append(", matchType=");
    sb.append(matchType);
    sb.append("]");
    return sb.toString();
  }
}

/*
 * Compresses a stream of GPS positions into 12-byte delta records, each relative to the previous
 * accepted position. updateFrom sets the starting anchor and its fully packed bytes; addDelta
 * checks that a new position is close enough in time and place, packs the differences, appends
 * them and moves the anchor; applyDelta rebuilds time, latitude, longitude, heading and speed from
 * a prior position and one record.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.MathUtil;

import java.util.Vector;

public class PositionDelta {
  private Vector deltas;
  private long   lastTime;
  private double lastLatitude;
  private double lastLongitude;
  private byte[] lastBytes;
  private long   sequence;
  private String version;

  public PositionDelta() {
    deltas = new Vector();
    version = "1.1";

  }

  public PositionDelta(GPSPosition position) {
    this();
    updateFrom(position);
  }

  /**
   * Reads the layout packDelta writes; the three uncertainty bytes at 9 to 11 are ignored.
   * Example: latitude bytes holding 12300 add 0.0123 to the last latitude, and heading 256 gives
   * 256 * 360 / 1024 = 90.
   */
  public static GPSPositionData applyDelta(GPSPositionData last, byte[] delta) {
    GPSPositionData position = new GPSPositionData();
    short value;

    // The time byte is read as unsigned, so offsets of 128 to 255 come back positive here.
    position.setTime(last.getTime() + (delta[0] & 0xff));

    value = MathUtil.bytesToShort(delta, 1);
    position.setLatitude(((double) value)/1.0e6+last.getLatitude());

    value = MathUtil.bytesToShort(delta, 3);
    position.setLongitude(((double) value)/1.0e6+last.getLongitude());

    value = MathUtil.bytesToShort(delta, 5);
    position.setHeading(((double) value) * 360.0 / 1024.0);

    value = MathUtil.bytesToShort(delta, 7);
    position.setSpeed(((double) value) * 0.25);

    return position;
  }

  private byte[] packDelta(byte timeOffset, short deltaLatitude, short deltaLongitude, short heading, short speed, byte angleUncertainty, byte axisUncertainty, byte prepUncertainty) {
    if (BuildConfig.DEBUG) {
      Debug.log("time="+timeOffset+",lat offset="+deltaLatitude+",lon offset="+deltaLongitude+",heading="+heading+", speed="+speed);
    }
    // Layout: byte 0 time offset, 1-2 latitude and 3-4 longitude change in millionths, 5-6
    // heading, 7-8 speed, 9-11 uncertainties.
    byte[] b = new byte[12];

    b[0] = timeOffset;
    MathUtil.shortToBytes(deltaLatitude, b, 1);
    MathUtil.shortToBytes(deltaLongitude, b, 3);
    MathUtil.shortToBytes(heading, b, 5);
    MathUtil.shortToBytes(speed, b, 7);
    b[9] = angleUncertainty;
    b[10] = axisUncertainty;
    b[11] = prepUncertainty;
    return b;
  }

  public void setLastLatitude(double lastLatitude) {
    this.lastLatitude = lastLatitude;
  }

  public void setSequence(long sequence) {
    this.sequence = sequence;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setDeltas(Vector deltas) {
    this.deltas = deltas;
  }

  public void setLastBytes(byte[] lastBytes) {
    this.lastBytes = lastBytes;
  }

  public byte[] getLastBytes() {
    return lastBytes;
  }

  public Vector getDeltas() {
    return deltas;
  }

  public void setLastLongitude(double lastLongitude) {
    this.lastLongitude = lastLongitude;
  }

  public void setLastTime(long lastTime) {
    this.lastTime = lastTime;
  }

  public boolean addDelta(GPSPosition position) {
    // Gaps above 255 do not fit the single time byte and are rejected.
    short timeOffset = (short) (position.getTime() - lastTime);
    boolean     result;

    if (timeOffset > 0x00ff) {
      // A rejected position leaves the delta list and the anchor unchanged.
      result = false;
    } else {
      // Degrees are scaled to millionths and must fit a signed short: a change of 0.0123 gives
      // 12300 and is kept, 0.05 gives 50000 and the position is rejected.
      int deltaLatitude = (int) ((position.getLatitude() - lastLatitude) * 1000000);
      if (deltaLatitude > 32767 || deltaLatitude < -32767) {
        result = false;
      } else {
        int deltaLongitude = (int) ((position.getLongitude() - lastLongitude) * 1000000);
        if (deltaLongitude > 32767 || deltaLongitude < -32767) {
          result = false;
        } else {
          // Heading is stored in steps of 0.3515625, which is 360/1024, matching applyDelta: 90
          // becomes 256. A missing heading of -999.0 and a non-positive speed both store 0xffff,
          // which is -1 as a short.
          short heading = (short) ((position.getHeading() == -999.0) ? 0xffff : position.getHeading() / 0.3515625);
          // Speed is stored in quarter steps: 10 becomes 40.
          short speed = (short) ((position.getSpeed() <= 0) ? 0xffff : position.getSpeed() / 0.25);
          byte angleUncertainty = (byte) ((position.getUncertaintyAngle() <= 0) ? 0xffff : position.getUncertaintyAngle() / 5.625);
          double uncertainty = position.getUncertaintyAxis();
          // Values below 1 or at 30 and above are stored as 30; others are truncated to a byte.
          byte axisUncertainty = (byte) ((uncertainty < 1) || (uncertainty >= 30) ? 30 : uncertainty);
          uncertainty = position.getUncertaintyPerp();
          byte prepUncertainty = (byte) ((uncertainty < 1) || (uncertainty >= 30) ? 30 : uncertainty);

          deltas.addElement(packDelta((byte) timeOffset, (short) deltaLatitude, (short) deltaLongitude, heading, speed, angleUncertainty, axisUncertainty, prepUncertainty));
          // The anchor moves to the raw new position; lastBytes is not updated here, only by
          // updateFrom.
          lastTime = position.getTime();
          lastLatitude = position.getLatitude();
          lastLongitude = position.getLongitude();
          result = true;
        }
      }
    }
    return result;
  }

  public long getSequence() {
    return sequence;
  }

  public String getVersion() {
    return version;
  }

  public double getLastLatitude() {
    return lastLatitude;
  }

  public double getLastLongitude() {
    return lastLongitude;
  }

  public long getLastTime() {
    return lastTime;
  }

  public void updateFrom(GPSPosition position) {
    lastTime = position.getTime();
    lastLatitude = position.getLatitude();
    lastLongitude = position.getLongitude();
    lastBytes = PositionCodec.packPosition(position);
  }
}

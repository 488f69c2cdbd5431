/*
 * Interface for a mutable record of navigation values: a flag, distance, heading, projected
 * latitude and longitude, remaining distance, timestamp, a short type code, travel speed and two
 * integer indices. The integer getters are named getCount and getIndex, while the setters are
 * setSegmentIndex and setModeIndex.
 */
package sdk;

public interface NavSettings {
    short TYPE_0 = 0;
    short TYPE_1 = 1;
    short TYPE_2 = 2;
    short TYPE_3 = 3;
    short TYPE_4 = 4;

    void setFlag(boolean flag);

    void setDistance(double value);

    void setHeading(double value);

    void setProjLat(double value);

    void setProjLon(double value);

    void setRemainingDistance(double value);

    void setSegmentIndex(int count);

    void setTimestamp(long timestamp);

    void setTypeCode(short typeCode);

    void setTravelSpeed(double threshold);

    void setModeIndex(int index);

    boolean isFlag();

    double getDistance();

    int getCount();

    short getTypeCode();

    double getHeading();

    double getTravelSpeed();

    int getIndex();

    long getTimestamp();

    double getProjLat();

    double getRemainingDistance();

    double getProjLon();

}

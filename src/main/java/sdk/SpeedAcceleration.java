/*
 * Carries a speed and its acceleration per second as one pair, set once by the constructor and
 * only read afterwards.
 */
package sdk;

/**
 * A speed together with its acceleration per second, as worked out from the last two fixes.
 */
public class SpeedAcceleration {
    private double speed;
    private double accSpeed;

    public SpeedAcceleration(double speed, double accSpeed) {
        this.speed = speed;
        this.accSpeed = accSpeed;
    }

    public double getSpeed() {
        return speed;
    }

    public double getAccSpeed() {
        return accSpeed;
    }
}

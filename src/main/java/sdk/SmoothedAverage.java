/*
 * Exponentially weighted average of time-stamped samples. It reports a fixed seed value until
 * maxSamples samples have been accepted. Each accepted sample scales the existing sums by decay
 * before its value is added. Lag times set how soon after the last accepted sample a new one may
 * count.
 */
package sdk;

public class SmoothedAverage {
    private double decay;
    private double weightedSum;
    private double weightSum;
    private int sampleCount;
    private int maxSamples;
    private double initialValue;
    private double lowThreshold;
    private double currentValue;
    private int lowLagTime;
    private int highLagTime;
    private long lastTime;

    public SmoothedAverage(final double decay, final int maxSamples, final double initialValue,
            final double lowThreshold, final int lowLagTime, final int highLagTime) {
        weightedSum = 0.0;
        weightSum = 0.0;

        this.decay = decay;
        sampleCount = 0;
        this.maxSamples = maxSamples;
        this.initialValue = initialValue;

        this.lowThreshold = lowThreshold;

        this.currentValue = this.initialValue;

        this.lowLagTime = lowLagTime;
        this.highLagTime = highLagTime;

        lastTime = 0;
    }

    public double average() {
        // Example with decay 0.5 and samples 10 then 20: weightSum goes 1 then 1.5 and weightedSum
        // goes 10 then 25. With maxSamples of 2 or less this returns 25 / 1.5 ≈ 16.7.
        return sampleCount >= maxSamples ? weightedSum / weightSum : currentValue;
    }

    public void reset(double value) {
        weightedSum = 0.0;
        weightSum = 0.0;
        sampleCount = 0;
        currentValue = value;
        // A seed of zero or below falls back to the constructor's initial value.
        if (currentValue <= 0.0) {
            currentValue = initialValue;
        }
        lastTime = 0;
    }

    public void addSample(double value, final long timeStamp, final boolean addIt) {
        if (addIt) {
            // A value under lowThreshold needs lowLagTime to have passed since the last accepted
            // sample; other values need highLagTime. lastTime starts at 0, so the first sample is
            // measured from time 0.
            if (value < lowThreshold) {
                if (lastTime + lowLagTime > timeStamp) {
                    return;
                }
                else {
                    // samples below the threshold are clamped to it
                    value = lowThreshold;
                }
            }
            else if (lastTime + highLagTime > timeStamp) {
                return;
            }

            weightSum = 1.0 + decay * weightSum;
            weightedSum = decay * weightedSum + value;
            ++sampleCount;
            lastTime = timeStamp;
        }
    }
}

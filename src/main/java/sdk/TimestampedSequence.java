/*
 * Extends RouteSegmentList with a timestamp and a sequence number; the constructor sets both, and
 * setters can change them later.
 */
package sdk;

public class TimestampedSequence extends RouteSegmentList {
    private long timestamp;
    private int sequence;

    public TimestampedSequence(long ts, int sq) {
        timestamp = ts;
        sequence = sq;
    }

    public void setTimestamp(long ts) {
        timestamp = ts;
    }

    public void setSequence(int sq) {
        sequence = sq;
    }

    public int getSequence() {
        return sequence;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

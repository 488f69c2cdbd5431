package sdk;

import java.util.Vector;

/**
 * A timer task which broadcasts the system heartbeat.
 */
public final class HeartbeatTask extends ValueHolder {

    private int interval;

    public HeartbeatTask(final int interval) {
        this.interval = interval;
    }

    public static HeartbeatTask forInterval(final int interval) {
        return new HeartbeatTask(interval);
    }

    /**
     * The action to be performed by this timer task. Notifies all pending
     * requests about the heartbeat event and reschedules the timer task to run
     * again after a certain interval.
     */
    public void doWork() {
        // The size is read once, so the vector must not shrink while the loop runs.
        final Vector requests = NBInternal.getInstance().getRequests();
        if (requests != null) {
            final int size = requests.size();
            for (int i = 0; i < size; ++i) {
                final HeartBeatListener pendingRequest = (HeartBeatListener) requests.elementAt(i);
                pendingRequest.onHeartBeat();
            }
        }
        NBInternal.getInstance().getDispatcher().onItemProgress(this, this.interval);
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * 
     * @param obj the reference object with which to compare.
     * @return true if this object is equal to the obj argument; false otherwise.
     */
    public boolean equals(final Object obj) {

        // Tasks with the same interval are equal, which matches hashCode being based only on the
        // interval.
        boolean result = true;

        if (this == obj) {
            /*
             * Same reference.
             */
            result = true;
        } else if (!(obj instanceof HeartbeatTask)) {
            /*
             * Not the same type.
             */
            result = false;
        } else {
            /*
             * Compare fields.
             */
            final HeartbeatTask theOther = (HeartbeatTask) obj;
            if (this.interval != theOther.interval) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Returns a hash code value for the object.
     * 
     * @return this task's hash code value.
     */
    public int hashCode() {
        // Only the interval is hashed; 17 * 31 is a constant offset. For example, an interval of
        // 1000 gives 1527.
        return 17 * 31 + this.interval;
    }
}

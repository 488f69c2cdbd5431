package sdk;

/**
 * Heart Beat Event Notification interface.
 *
 */
public interface HeartBeatListener {

    /**
     * The callback function indicates when to sent out heart beat request.
     */
    public void onHeartBeat();

}

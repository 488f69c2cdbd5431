package sdk;

import java.util.Vector;

/**
 * Keeps the current navigation status and a list of listeners.
 * When the status changes, the listeners are notified.
 */
public class NavStatusNotifier {
    private int status;

    private int previousStatus;

    private Vector listeners = new Vector();

    private NavTrip navigationState;

    public NavStatusNotifier(NavTrip navigationState) {
        this.navigationState = navigationState;
    }

    /**
     * Notifies the listeners of the status change
     * 
     * @param status 
     */
    private void notifyListeners(int status) {
        // The listeners are copied once. A listener added during notification is not called this round,
        // and removing one during the loop does not affect this round.
        Object[] snapshot = new Object[listeners.size()];
        listeners.copyInto(snapshot);
        for (int i = 0; i < snapshot.length; i++) {
            ((QueryListener) snapshot[i]).onStateChanged(status);
        }
    }

    /**
     * Adds a QueryListener
     */
    public void addListener(QueryListener listener) {
        listeners.addElement(listener);
    }

    public void setNavigationState(NavTrip navigationState) {
        this.navigationState = navigationState;
    }

    /**
     * Notify all the event listeners about the state change
     * 
     * @param status
     */
    public void updateStatus(short status) {
        DebugLog.logNavigationInfo("NavStatus update:" + NavHelper.getNavStatusName(this.status)
                + "->" + NavHelper.getNavStatusName(status));
        // The old status is kept before it is overwritten, and the log shows old then new.
        this.previousStatus = this.status;
        this.status = status;
        // Status 3 also flags a route recalculation before setStatus, so listeners already see it.
        // getNavigationState must return a NavigationStateImpl, or the cast throws.
        if (status == 3) {
            ((NavigationStateImpl) navigationState.getNavigationState()).setRecalcRoute(true);
        }
        ((NavigationStateImpl) navigationState.getNavigationState()).setStatus(status);
        notifyListeners(this.status);
    }

    /**
     * Removes the QueryListener.
     * 
     * @param queryListener
     */
    public void removeListener(QueryListener queryListener) {
        listeners.removeElement(queryListener);
    }
}

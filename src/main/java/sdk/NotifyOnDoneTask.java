/*
 * Task that stores a received layer set in a shared config state and wakes every thread waiting on
 * that state.
 */
package sdk;

class NotifyOnDoneTask extends ValueHolder {
    final LayerManager.CachedConfigState monitor;

    final    LayerRenderingStore.LayerSet result;

    NotifyOnDoneTask(LayerManager.CachedConfigState monitor, LayerRenderingStore.LayerSet result) {
        this.monitor = monitor;
        this.result = result;
    }

    @Override
    public void doWork() {
        // The flag and the result are both set under the monitor's lock before notifyAll, so a
        // woken waiter sees them together.
        synchronized (monitor) {
            monitor.configReceived = true;
            monitor.pendingConfig = result;
            monitor.notifyAll();
        }
    }

}

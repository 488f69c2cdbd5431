/*
 * When run, logs the destroy step and then has the dispatcher perform its destruction through
 * handleDestroy.
 */
package sdk;

class DestroyAction extends ValueHolder {

    final EnhancedDataManagerImpl dispatcher;

    DestroyAction(EnhancedDataManagerImpl dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.logVerbose("Dispatcher: onDestroy");
        dispatcher.handleDestroy();
    }
}

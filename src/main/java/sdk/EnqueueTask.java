/*
 * Adds a heartbeat listener to the owner's shared request list. When it is the first entry, it
 * starts the one-second heartbeat task through the dispatcher; CancelTask ends that task once the
 * list empties.
 */
package sdk;

class EnqueueTask extends ValueHolder {
    final HeartBeatListener item;
    final NBInternal owner;

    EnqueueTask(NBInternal owner, HeartBeatListener item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void doWork() {
        owner.requests.addElement(item);
        // Only the change from an empty list to one entry calls onItemProgress, so later additions
        // do not start the task again.
        if (owner.requests.size() == 1) { // start timer
            owner.dispatcher.onItemProgress(HeartbeatTask.forInterval(1000), 1000L);
        }
    }
}

/*
 * Runs as queued work that removes a heartbeat listener from the owner's shared request list. When
 * the list becomes empty, it tells the dispatcher that the one-second heartbeat task is complete,
 * undoing what EnqueueTask starts.
 */
package sdk;

class CancelTask extends ValueHolder {
    final HeartBeatListener item;
    final NBInternal owner;

    CancelTask(NBInternal owner, HeartBeatListener item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void doWork() {
        owner.requests.removeElement(item);
        if (owner.requests.isEmpty()) {
            owner.dispatcher.onItemComplete(HeartbeatTask.forInterval(1000));
        }
    }
}

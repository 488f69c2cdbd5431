/*
 * Queued work that, when run, calls onStart on the dispatcher of the owning speech detector.
 */
package sdk;

class FlushTask2 extends ValueHolder {
    final SpeechDetector owner;

    FlushTask2(SpeechDetector owner) {
        this.owner = owner;
    }

    @Override
    public void doWork() {
        owner.dispatcher.onStart();
    }
}

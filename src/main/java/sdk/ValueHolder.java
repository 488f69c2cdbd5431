/*
 * Gives a queued unit of work a due time, a removal key and a three-step call chain that a
 * subclass can cut into at any level.
 */
package sdk;

/**
 * A unit of work for the dispatcher's timed queue (TaskQueue, TimedEventQueue). The queue keeps
 * the time it is due in expiresAt and the key it can be removed by in payload. The dispatcher
 * thread calls execute(); subclasses give the work by overriding execute(), run() or doWork().
 */
public abstract class ValueHolder {
    long expiresAt;
    Object payload;

    /**
     * Each hook only calls the next one, so overriding execute or run replaces every level below
     * it. The base doWork does nothing.
     */
    public void execute() {
        run();
    }

    public void run() {
        doWork();
    }

    public void doWork() {
    }
}

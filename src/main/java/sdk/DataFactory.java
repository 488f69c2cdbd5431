package sdk;

/**
 * Factory for task queues.
 */
public class DataFactory {

    /**
     * Creates a task queue with the given name.
     *
     * @param name Name of the TaskQueue.
     *
     * @return the new TaskQueue as a StatusListener.
     */
    public static StatusListener create(String name){
        return new TaskQueue(name);
    }
}

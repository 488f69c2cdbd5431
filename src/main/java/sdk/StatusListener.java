package sdk;

/**
 * Callbacks for scheduled work; the item-level methods report per ScheduledTask and return a
 * boolean to the caller.
 */
public interface StatusListener
{

    public abstract void onStart();
    public abstract void onResult(Object obj);

    public abstract boolean onItemReady(ScheduledTask scheduledtask);
    public abstract boolean onItemProgress(ScheduledTask scheduledtask, long l);
    public abstract boolean onItemResult(ScheduledTask scheduledtask, Object obj);
    public abstract void onStop();
    public abstract boolean onItemCancelled(ScheduledTask scheduledtask);
    public abstract boolean onItemTimeout(ScheduledTask scheduledtask, long l);

    public abstract void onComplete();
    public abstract void onItemComplete(ScheduledTask scheduledtask);

}

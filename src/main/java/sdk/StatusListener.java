package sdk;

/**
 * Callbacks for scheduled work; the item-level methods report per ValueHolder and return a
 * boolean to the caller.
 */
public interface StatusListener
{

    public abstract void onStart();
    public abstract void onResult(Object obj);

    public abstract boolean onItemReady(ValueHolder scheduledtask);
    public abstract boolean onItemProgress(ValueHolder scheduledtask, long l);
    public abstract boolean onItemResult(ValueHolder scheduledtask, Object obj);
    public abstract void onStop();
    public abstract boolean onItemCancelled(ValueHolder scheduledtask);
    public abstract boolean onItemTimeout(ValueHolder scheduledtask, long l);

    public abstract void onComplete();
    public abstract void onItemComplete(ValueHolder scheduledtask);

}

package sdk;

/**
 * Holds a ResourceManager and a name; clear3 hands the name back to that manager.
 */
class CallbackTask extends ValueHolder
{
    final ResourceManager outer;
    final String name;

    CallbackTask(ResourceManager outer, String name)
    {
        this.outer = outer;
        this.name = name;
    }

    @Override
    public void clear3()
    {
        ResourceManager.dispatchSms(outer, name);
    }
}

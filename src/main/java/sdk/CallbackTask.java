package sdk;

/**
 * Holds a ResourceManager and an SMS; doWork hands the SMS back to that manager.
 */
class CallbackTask extends ValueHolder
{
    final ResourceManager manager;
    final String sms;

    CallbackTask(ResourceManager manager, String sms)
    {
        this.manager = manager;
        this.sms = sms;
    }

    @Override
    public void doWork()
    {
        ResourceManager.dispatchSms(manager, sms);
    }
}

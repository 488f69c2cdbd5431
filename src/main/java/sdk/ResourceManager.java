/*
 * Routes incoming SMS text through a single lazily created instance. processSMS posts a
 * CallbackTask through NBInternal.runTask, and dispatchSms lets that task run handleSms. handleSms
 * parses the text into an SmsMessage and offers it to each registered SmsHandler in registration
 * order; if none takes it, the message is mapped by type onto an SMSListener call. The handler
 * list and the listener are guarded by the instance lock and copied out before any callback runs.
 */
package sdk;

import com.jalnetec.nb.sms.SMSHandler;
import com.jalnetec.nb.sms.SMSListener;

import java.util.Vector;

/**
 * The one SMS handler of the process. An SMS is handled on the dispatcher: each registered
 * SmsHandler (such as the traffic processor of a trip) may take it first; otherwise it goes to
 * the listener by its type, and one of no known type to onUnKnownSMS.
 */
public class ResourceManager extends SMSHandler {
    private static ResourceManager instance;

    private SMSListener listener;
    private final Vector handlers = new Vector();

    /**
     * The class lock makes concurrent first calls create only one instance.
     */
    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    private ResourceManager() {
    }

    public synchronized void setListener(SMSListener listener) {
        this.listener = listener;
    }

    public synchronized void register(SmsHandler handler) {
        // Duplicates, judged by equals, are ignored, so a handler is offered each SMS once;
        // earlier registrations are asked first.
        if (!handlers.contains(handler)) {
            handlers.addElement(handler);
        }
    }

    public synchronized void unregister(SmsHandler handler) {
        handlers.removeElement(handler);
    }

    public void processSMS(String sms) {
        NBInternal.runTask(new CallbackTask(this, sms));
    }

    /** Lets the posted task handle the SMS. */
    static void dispatchSms(ResourceManager manager, String sms) {
        manager.handleSms(sms);
    }

    private void handleSms(String sms) {
        SmsMessage msg = new SmsMessage(sms);
        SmsHandler[] registered;
        SMSListener l;
        synchronized (this) {
            // Copying under the lock lets handlers register or unregister from inside a callback
            // without affecting this pass, and no callback runs while the lock is held.
            registered = new SmsHandler[handlers.size()];
            handlers.copyInto(registered);
            l = listener;
        }
        for (int i = 0; i < registered.length; i++) {
            // The first handler that returns true consumes the message; later handlers and the
            // listener never see it.
            if (registered[i].processSMS(msg)) {
                return;
            }
        }
        // With no listener set, a message that no handler took is dropped.
        if (l == null) {
            return;
        }
        switch (msg.getType()) {
            case SmsMessage.TYPE_PLACE_MESSAGE:
                l.onNewPlaceMessage(toPlaceMessage(msg));
                break;
            case SmsMessage.TYPE_POI_UPDATE:
                // Calling "1".equals treats a missing parameter as false rather than throwing.
                l.onPOIUpdate("1".equals(msg.getParameter(1)), msg.getParameter(2), msg.getParameter(3));
                break;
            case SmsMessage.TYPE_DELIVERY_ERROR:
                l.onPlaceMessageDeliveryError(msg.getParameter(1), "1".equals(msg.getParameter(2)), msg.getParameter(3));
                break;
            case SmsMessage.TYPE_SYNC:
                // Every field after the type is a database name: "5:places:recent" gives two
                // names, "places" and "recent".
                String[] databases = new String[msg.getParameterCount() - 1];
                for (int i = 0; i < databases.length; i++) {
                    databases[i] = msg.getParameter(i + 1);
                }
                l.onSyncMessage(databases);
                break;
            default:
                l.onUnKnownSMS(sms);
                break;
        }
    }

    /**
     * Parameters of a place message: sender number, sender name, send time (GPS seconds),
     * database name, database generation, number of messages, and the user's text.
     */
    private static PlaceSmsInfo toPlaceMessage(SmsMessage msg) {
        PlaceSmsInfo info = new PlaceSmsInfo();
        info.setSenderPhoneNumber(msg.getParameter(1));
        info.setSenderName(msg.getParameter(2));
        info.setTime(parseLong(msg.getParameter(3)));
        info.setDatabaseName(msg.getParameter(4));
        info.setGeneration(parseLong(msg.getParameter(5)));
        info.setTotalNumber((int) parseLong(msg.getParameter(6)));
        info.setUserMessage(msg.getParameter(7));
        return info;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            // A missing or non-numeric field becomes 0 instead of an error, so a short place
            // message still yields a PlaceSmsInfo, with null text fields and zero numbers.
            return 0;
        }
    }
}

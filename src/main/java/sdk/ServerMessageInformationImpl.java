/*
 * Holds a list of server messages stamped with one timestamp and answers queries over it. Messages
 * are appended with addMessage, read by index, searched by type and filtered into a new instance
 * with the same timestamp. sort reorders them in place with HeapSort, using one of two comparators
 * chosen by the flag.
 */
package sdk;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.util.HeapSort;

import java.util.Vector;

class ServerMessageInformationImpl implements ServerMessageInformation {

    protected Vector messages;

    protected long timestamp;

    /**
     * Creates a <code>ServerMessageInformationImpl</code> object with the
     * specified timestamp.
     * 
     * @param ts
     *            Timestamp value of the <code>ServerMessageInformationImpl
     *            object/server messages.
     */
    public ServerMessageInformationImpl(long ts) {
        messages = new Vector();
        timestamp = ts;
    }

    /**
     * Linear scan returning the first message of the given type, or null when none match.
     */
    private ServerMessage findMessageByType(int type) {
        ServerMessage m = null;
        for (int i = 0; i < messages.size(); i++) {
            ServerMessage sm = (ServerMessage) messages.elementAt(i);
            if (sm.getType() == type) {
                m = sm;
                break;
            }
        }
        return m;
    }

    private void sortAscending() {
        DescendingValueComparator cmp = new DescendingValueComparator(this);
        HeapSort.sort(messages, cmp);
    }

    private void sortDescending() {
        ServerMessageIdComparator cmp = new ServerMessageIdComparator(this);
        HeapSort.sort(messages, cmp);
    }

    public void addMessage(ServerMessage m) {
        messages.addElement(m);
    }

    @Override
    public ServerMessageInformation filter(int messageTypes) {
        // The result shares the same ServerMessage objects and keeps this timestamp. Only messages
        // whose type equals messageTypes exactly are copied, so an empty list yields an empty
        // result.
        ServerMessageInformationImpl info = new ServerMessageInformationImpl(
                timestamp);
        for (int i = 0; i < messages.size(); i++) {
            ServerMessage m = (ServerMessage) messages.elementAt(i);
            if (m.getType() == messageTypes) {
                info.addMessage(m);
            }
        }
        return info;
    }

    @Override
    public ServerMessage getMessage(int i) throws IndexOutOfBoundsException {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException, a subclass of the declared
        // exception, for an index outside 0..size()-1.
        return (ServerMessage) messages.elementAt(i);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean hasMandatoryOta() {
        int size = size();
        for (int i = 0; i < size; i++) {
            ServerMessage message = (ServerMessage) messages.elementAt(i);
            // Returns on the first message that has type 3 and whose isExitOnDecine is true; an
            // empty list gives false.
            if (message.getType() == 3 && message.isExitOnDecine()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasMessageOfType(int messageType) {
        return findMessageByType(messageType) != null;
    }

    @Override
    public int size() {
        return messages.size();
    }

    @Override
    public void sort(boolean isAscending) {
        // Sorting reorders messages in place, so indices passed to getMessage afterwards refer to
        // the new order.
        if (isAscending) {
            sortAscending();
        } else {
            sortDescending();
        }
    }
}

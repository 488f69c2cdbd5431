/*
 * Orders server messages by ascending numeric ID, so "9" sorts before "10"; each ID goes through
 * Integer.parseInt, which throws NumberFormatException for non-numeric IDs.
 */
package sdk;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.util.Comparator;

class ServerMessageIdComparator implements Comparator {
	final ServerMessageInformationImpl owner;
	ServerMessageIdComparator(final ServerMessageInformationImpl owner) {
        this.owner = owner;
	}

	@Override
	public int compare(Object first, Object second) {
		int id1 = Integer.parseInt(((ServerMessage) first).getID());
		int id2 = Integer.parseInt(((ServerMessage) second).getID());
		return (id1 > id2) ? 1 : (id1 < id2) ? -1 : 0;
	}
}

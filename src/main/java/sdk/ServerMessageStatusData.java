/*
 * Holds the two results fixed at construction and returns them unchanged.
 */
package sdk;

import com.jalnetec.ab.servermessage.ServerMessageStatusInformation;

/**
 * Result of a server message status request: whether a message is pending, and the ids of the
 * messages that were revoked.
 */
class ServerMessageStatusData implements ServerMessageStatusInformation {
    private boolean messagePending;
    private String[] revokedMessageIds;

    ServerMessageStatusData(boolean messagePending, String[] revokedMessageIds) {
        this.messagePending = messagePending;
        this.revokedMessageIds = revokedMessageIds;
    }

    public boolean isMessageIsPending() {
        return messagePending;
    }

    public String[] getRevokedMessageIDs() {
        // The array passed in is returned itself, not a copy, so changes made by either side are
        // shared.
        return revokedMessageIds;
    }
}

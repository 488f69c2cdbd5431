/*
 * Reacts to request status updates for an advanced preference screen by switching its dialogs on
 * the UI thread. Error, start and timeout each post one runnable; a result dismisses the dialog
 * and, when the server sent a message of type 1, copies that message's title and text into the
 * screen and posts a refresh. Other statuses are only logged.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.request.ServerMessageResult;
import com.jalnetec.app.atlasbook.preference.AdvancedPreferenceScreen;
import com.jalnetec.app.util.log.Logger;

class DialogHost implements StatusCallback {
    final AtlasLocationController owner;
    final AdvancedPreferenceScreen screen;

    DialogHost(AtlasLocationController controller, AdvancedPreferenceScreen preferenceScreen) {
        this.owner = controller;
        this.screen = preferenceScreen;
    }

    @Override
    public void handleStatus(int source, int status, Object[] data) {
        switch (status) {
            case StatusCallback.STATUS_ERROR:
                this.screen.runOnUiThread(new ReplaceDialogRunnable(this));
                break;
            case StatusCallback.STATUS_START:
                this.screen.runOnUiThread(new ShowDialogRunnable(this));
                break;
            case StatusCallback.STATUS_TIMEOUT:
                this.screen.runOnUiThread(new SwitchToDialog12Runnable(this));
                break;
            case StatusCallback.STATUS_RESULT:
                this.screen.runOnUiThread(new DismissDialogRunnable(this));
                // For a result, data must hold a ServerMessageResult at index 1.
                ServerMessageResult result = (ServerMessageResult) data[1];
                int messageCount = result.getMessages().size();
                if (!result.getMessages().hasMessageOfType(1)) {
                    break;
                }

                // Show the first message of type 1, joining its text lines with HTML breaks
                for (int messageIndex = 0; messageIndex < messageCount; ++messageIndex) {
                    if (result.getMessages().getMessage(messageIndex).getType() == 1) {
                        ServerMessage message = result.getMessages().getMessage(messageIndex);
                        StringBuilder builder = new StringBuilder("");

                        // Null text lines are skipped and every kept line is followed by <br>, so
                        // lines A and B give A<br>B<br>.
                        for (int textIndex = 0; textIndex < message.getFormattedTextBlock().getFormattedTextCount(); ++textIndex) {
                            if (message.getFormattedTextBlock().getFormattedText(textIndex).getText() != null) {
                                builder.append(message.getFormattedTextBlock().getFormattedText(textIndex).getText());
                                builder.append("<br>");
                            }
                        }

                        // Both fields are set before the refresh runnable is posted, so it reads
                        // the new title and text.
                        this.screen.dialogTitle = message.getTitle();
                        this.screen.licenseText = builder.toString();
                        this.screen.runOnUiThread(new DialogRefreshRunnable(this));
                        break;
                    }
                }
                break;
            default:
                Logger.error(this, "Not handled status " + status);
        }

    }
}

/*
 * Fills the adapter's contactNames map with a display name for each recipient in the filtered
 * list, then sends message 1 to the activity's message handler.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.data.SharedPlaceMessage;

class MsgBoxRecipientMapTask
        implements Runnable {

    final MsgBoxAdapter model;

    MsgBoxRecipientMapTask(MsgBoxAdapter model) {
        super();
        this.model = model;
    }

    public void run() {
        for (int i = 0; i < model.filteredItems.size(); i++) {
            // Recipients already in the map are skipped, so a number that appears several times is
            // resolved only once.
            if (!model.contactNames.containsKey(((SharedPlaceMessage) model.filteredItems.get(i)).getRecipient().getRecipient())) {
                StringBuilder name = new StringBuilder(((SharedPlaceMessage) model.filteredItems.get(i)).getRecipient().getRecipient());
                // The builder starts as the number. If resolveContactName returns true, the
                // builder's content becomes the name; otherwise the number maps to itself, so an
                // unknown number is not looked up again.
                if (model.activity.resolveContactName(model.activity.context, name)) {
                    model.contactNames.put(((SharedPlaceMessage) model.filteredItems.get(i)).getRecipient().getRecipient(), name.toString());
                } else {
                    model.contactNames.put(((SharedPlaceMessage) model.filteredItems.get(i)).getRecipient().getRecipient(), ((SharedPlaceMessage) model.filteredItems.get(i)).getRecipient().getRecipient());
                }
            }
        }

        model.activity.messageHandler.sendEmptyMessage(1);
    }
}

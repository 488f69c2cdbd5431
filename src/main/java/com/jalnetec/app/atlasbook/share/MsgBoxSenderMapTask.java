/*
 * Fills the adapter's contactNames map with a display name for each sender number in the filtered
 * list, then sends message 1 to the activity's message handler.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.data.SharedPlaceMessage;

class MsgBoxSenderMapTask
        implements Runnable {

    final MsgBoxAdapter model;

    MsgBoxSenderMapTask(MsgBoxAdapter model) {
        super();
        this.model = model;
    }

    public void run() {
        for (int i = 0; i < model.filteredItems.size(); i++) {
            // Numbers already in the map are skipped, so a sender that appears several times is
            // resolved only once.
            if (!model.contactNames.containsKey(((SharedPlaceMessage) model.filteredItems.get(i)).getSender().getSenderNumber())) {
                StringBuilder name = new StringBuilder(((SharedPlaceMessage) model.filteredItems.get(i)).getSender().getSenderNumber());
                // The builder starts as the number. If resolveContactName returns true, the
                // builder's content becomes the name; otherwise the number maps to itself, so an
                // unknown sender is not looked up again.
                if (model.activity.resolveContactName(model.activity.context, name)) {
                    model.contactNames.put(((SharedPlaceMessage) model.filteredItems.get(i)).getSender().getSenderNumber(), name.toString());
                } else {
                    model.contactNames.put(((SharedPlaceMessage) model.filteredItems.get(i)).getSender().getSenderNumber(), ((SharedPlaceMessage) model.filteredItems.get(i)).getSender().getSenderNumber());
                }
            }
        }

        model.activity.messageHandler.sendEmptyMessage(1);
    }
}

/*
 * Runnable that asks the event summary list to show its dialog with id 3927450, for posting to a
 * handler.
 */
package com.jalnetec.app.atlasbook.search;

class EventSummaryShowDialogTask implements Runnable {
    private final EventSummaryResultList list;

    EventSummaryShowDialogTask(EventSummaryResultList eventSummaryResultList) {
        list = eventSummaryResultList;
    }

    @Override
    public void run() {
        list.showDialog(3927450);
    }
}

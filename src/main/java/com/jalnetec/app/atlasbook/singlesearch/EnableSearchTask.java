/*
 * Runnable that makes the spinner visible on the object reached through UiPostTimerTask's owner
 * field.
 */
package com.jalnetec.app.atlasbook.singlesearch;

class EnableSearchTask implements Runnable {
    final UiPostTimerTask owner;

    EnableSearchTask(UiPostTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.setSpinnerVisible(true);
    }
}

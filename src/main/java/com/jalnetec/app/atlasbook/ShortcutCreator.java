/*
 * Purchase handler whose execute opens ShortcutCreateActivity and then finishes the activity it
 * reaches through ShortcutDialogTask and its IdleCallbackHandler.
 */
package com.jalnetec.app.atlasbook;

import android.content.Intent;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class ShortcutCreator extends PurchaseHandler {

    final ShortcutDialogTask owner;

    ShortcutCreator(ShortcutDialogTask task) {
        owner = task;
    }

    @Override
    public void execute() {
        // startActivity runs before finish, so the new screen is requested while the old one still
        // exists.
        Intent intent = new Intent(owner.owner.activity.getApplicationContext(), ShortcutCreateActivity.class);
        owner.owner.activity.startActivity(intent);
        owner.owner.activity.finish();
    }

}

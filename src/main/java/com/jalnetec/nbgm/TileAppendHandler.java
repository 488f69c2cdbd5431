/*
 * On its looper, takes an array of tile paths and appends each to the ECM engine through the
 * owner's manager while holding the owner's tileLock, doing nothing if the owner is quitting. An
 * exception stops the remaining appends, but the lock is still released and a message (what 0,
 * arg1 0, arg2 2) goes to the map view's handler when one is set.
 */
package com.jalnetec.nbgm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TileAppendHandler extends Handler {
    final EcmRenderer owner;

    TileAppendHandler(EcmRenderer owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        String[] tilePaths = (String[])message.obj;
        this.owner.tileLock.lock();
        if(this.owner.quitting) {
            this.owner.tileLock.unlock();
        } else {
            String[] normalizedPaths;
            try {
                normalizedPaths = new String[tilePaths.length];

                for(int index = 0; index < tilePaths.length; ++index) {
                    // Non-overlapping replacement: "a//b" becomes "a/b", and "///" becomes "//".
                    normalizedPaths[index] = tilePaths[index].replaceAll("//", "/");
                    this.owner.manager.ecmAppendTile(normalizedPaths[index]);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                this.owner.tileLock.unlock();
                if(this.owner.mapView.handler != null) {
                    this.owner.mapView.handler.sendMessage(this.owner.mapView.handler.obtainMessage(0, 0, 2));
                }

            }
        }

    }
}

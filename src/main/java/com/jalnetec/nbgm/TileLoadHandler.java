/*
 * On its looper, appends each tile configuration to the vector map under the owner's mapLock,
 * keyed by its tx and ty, but only while the owner is not destroyed and has a current material.
 * The lock is released on every path; after an attempted append, even one that threw and skipped
 * the rest, a message (what 0, arg1 0, arg2 4) goes to the config handler when set.
 */
package com.jalnetec.nbgm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalnetec.nb.tile.unifiedmap.MapConfiguration;

final class TileLoadHandler extends Handler {
    final VectorMapAssistant owner;

    TileLoadHandler(VectorMapAssistant owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        MapConfiguration[] configurations = (MapConfiguration[])message.obj;
        this.owner.mapLock.lock();
        if(!this.owner.destroyed && this.owner.currentMaterial != null) {
            try {
                for(int index = 0; index < configurations.length; ++index) {
                    // Tile key is tx and ty joined by an underscore, e.g. tx 12, ty 7 gives
                    // "12_7".
                    String tileKey = configurations[index].getTx() + "_" + configurations[index].getTy();
                    String filePath = configurations[index].getFilePath();
                    this.owner.manager.vectormapAppendTile(tileKey, filePath);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                this.owner.mapLock.unlock();
                if(this.owner.config.handler != null) {
                    this.owner.config.handler.sendMessage(this.owner.config.handler.obtainMessage(0, 0, 4));
                }

            }
        } else {
            this.owner.mapLock.unlock();
        }

    }
}

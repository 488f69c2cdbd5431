/*
 * Reads a sync timer from the "timer" attribute of "sync-config" children of an "admin" element;
 * it is -1 when no such child exists.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;

public class SyncConfig {
  int timer = -1;

  public SyncConfig(ConfigElement config) throws ErrorCodeException {
    if (!config.getName().equals("admin")) {
      throw new ErrorCodeException(0, this);
    }
    ConfigElement element = null;
    try {
      for (int i = 0; i < config.getElementCount(); i++) {
        element = config.getElement(i);
        if (element == null) {
          continue;
        }
        // There is no break, so the last "sync-config" wins; a missing timer fails construction
        // with code 1.
        if (element.getName().trim().equalsIgnoreCase("sync-config")) {
          this.timer = element.getInt("timer");
        }
      }
    } catch (ConfigException e) {
      throw new ErrorCodeException(1, this, e);
    }
  }

  public int getTimer() {
    return timer;
  }
}

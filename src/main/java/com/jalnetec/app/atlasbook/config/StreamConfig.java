/*
 * Reads a stream type from the "stream-config" sections of an "admin" element; it stays 0 when
 * none is given.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.DebugLog;

public class StreamConfig {
  int type;

  public StreamConfig(ConfigElement config) throws ErrorCodeException{

    if (!config.getName().equals("admin")) {
      throw new ErrorCodeException(0, this);
    }

    for (int i = 0; i < config.getElementCount(); i++) {
      ConfigElement element = config.getElement(i);
      if (element == null) {
        continue;
      }
      // There is no break, so every "stream-config" section is parsed and later ones overwrite the
      // type.
      if (element.getName().trim().equalsIgnoreCase("stream-config")) {
        this.parseStreamType(element);
      }
    }
  }

  private void parseStreamType(ConfigElement element) {
    try {
      for (int i = 0; i < element.getElementCount(); i++) {
        ConfigElement st = element.getElement(i);
        // Each child overwrites the type, so the last child wins. An exception stops the loop, is
        // logged, and keeps the last value read.
        this.type = st.getInt("type");
      }
    } catch (Exception e) {
      DebugLog.logException(e);
    }
  }

  public int getType() {
    return this.type;
  }

}

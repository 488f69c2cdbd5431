/*
 * Collects the "name" attribute of every direct child of an "admin" element, in document order,
 * whatever the child's element name is.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.DebugLog;

import java.util.ArrayList;

public class NameListConfig {
  private ArrayList names;

  public NameListConfig(ConfigElement config) throws ErrorCodeException {
    if (!config.getName().equals("admin")) {
      throw new ErrorCodeException(0, this);
    }
    ConfigElement element;
    try {
      names = new ArrayList();
      for (int i = 0; i < config.getElementCount(); i++) {
        element = config.getElement(i);
        if (element == null) {
          continue;
        }
        // One child without a name aborts the whole list: the error is logged and then thrown as
        // code 1.
        names.add(element.getString("name"));
      }
    } catch (ConfigException e) {
      DebugLog.logException(e);
      throw new ErrorCodeException(1, this, e);
    }
  }

  public ArrayList getNames() {
    return names;
  }
}

/*
 * Reads the phone number from the "default" attribute of the first "rsa-phone-number" child of an
 * "admin" element.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.DebugLog;

public class PhoneNumberConfig {
  private String phoneNumber;

  public PhoneNumberConfig(ConfigElement config) throws ErrorCodeException {
    if (!config.getName().equals("admin")) {
      throw new ErrorCodeException(0, this);
    }
    for (int i = 0; i < config.getElementCount(); i++) {
      ConfigElement element = config.getElement(i);
      if (element == null) {
        continue;
      }
      if (element.getName().trim().equalsIgnoreCase("rsa-phone-number")) {
        try {
          this.phoneNumber = element.getString("default");
        } catch (ConfigException ce) {
          // A missing attribute is only logged; getPhoneNumber then returns null, as it does when
          // no such child exists.
          DebugLog.error(this, ce.getMessage());
        }
        break;
      }
    }
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }
}

/*
 * Loads camera parameters keyed by level and orientation from the first "camera-setting-config"
 * child of an "admin" element. parseSettings turns each child into a CameraSetting built from
 * seven int attributes and one float. findSetting scans that list in config order for a
 * level/orientation pair. The list stays null until a section is found, so findSetting and isEmpty
 * both treat null as "no settings".
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;

import java.util.ArrayList;

public class CameraSettingsConfig {
  /**
   * Null when no "camera-setting-config" child exists; otherwise sized to its child count.
   */
  private ArrayList cameraSettings;

  public CameraSettingsConfig(ConfigElement config) throws ErrorCodeException {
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
        // The break limits parsing to the first matching section.
        if (element.getName().trim().equalsIgnoreCase("camera-setting-config")) {
          parseSettings(element);
          break;
        }
      }

    } catch (ConfigException e) {
      throw new ErrorCodeException(1, this, e);
    }
  }

  private void parseSettings(ConfigElement element) throws ConfigException {
    int count = element.getElementCount();
    // Every child is read as a setting whatever its element name is. A missing attribute raises
    // ConfigException, which the constructor wraps as code 1.
    cameraSettings = new ArrayList(count);
    for (int i = 0; i < count; i++) {
      ConfigElement cameraSetting = element.getElement(i);
      cameraSettings.add(
        new CameraSetting(
          this,
          cameraSetting.getInt("level"),
          cameraSetting.getInt("orientation"),
          cameraSetting.getInt("eye-height"),
          cameraSetting.getInt("eye-to-avatar"),
          cameraSetting.getInt("avatar-to-horizon"),
          cameraSetting.getInt("eye-hfov"),
          cameraSetting.getInt("avatar-from-bottom"),
          cameraSetting.getFloat("avatar-scale")
        )
      );
    }
  }

  /**
   * Linear search: with duplicate level/orientation pairs the earliest one in config order wins.
   * Returns null both when nothing matched and when nothing was loaded.
   */
  public CameraSetting findSetting(int level, int orientation) {
    if (cameraSettings != null) {
      for (int i = 0; i < cameraSettings.size(); i++) {
        CameraSetting setting = (CameraSetting)cameraSettings.get(i);
        if (setting.getLevel() == level && setting.getOrientation() == orientation) {
          return setting;
        }
      }
    }
    return null;
  }

  public boolean isEmpty() {
    return cameraSettings == null ? true : cameraSettings.isEmpty();
  }
}

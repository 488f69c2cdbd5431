/*
 * Holds navigation display settings read from the first "nav-config" child of an "admin" element:
 * msvh, a default POI count, sar heights, scaling and padding per orientation, and brightness
 * bounds. A missing section or attribute does not make construction fail. It leaves the object
 * unloaded instead, which isLoaded reports.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.DebugLog;

public class NavConfig {

  private float msvh;

  private int defaultPoiCount;

  private int sarHeightLandscape;

  private int sarHeightPortrait;

  private int sarScalingPercentageLandscape;

  private int sarScalingPercentagePortrait;

  /**
   * Read as an int, not a boolean, and returned only by getNavCount.
   */
  private int sarScalingEnabled;

  private int sarPaddingLeftRightLandscape;

  private int sarPaddingLeftRightPortrait;

  /**
   * min, max and default brightness are stored as given; no ordering between them is enforced.
   */
  private int minBrightnessValue;

  private int maxBrightnessValue;

  private int defaultBrightnessValue;

  /**
   * True only when all twelve attributes were read.
   */
  private boolean loaded;

  /**
   * Reads the navigation settings from the "nav-config" child of the given element.
   *
   * @param config top level "admin" element
   * @throws com.jalnetec.app.util.ErrorCodeException if the element is not named "admin"
   */
  public NavConfig(ConfigElement config) throws ErrorCodeException {

    loaded = false;

    if (!config.getName().equals("admin")) {
      throw new ErrorCodeException(0, this);
    }

    ConfigElement element = null;
    for (int i = 0; i < config.getElementCount(); i++) {
      element = config.getElement(i);
      if (element == null) continue;

      if (element.getName().trim().equalsIgnoreCase("nav-config")) {
        try {
          // Attributes are read in order. If one is missing, the fields read before it keep their
          // values, the later ones stay 0, and loaded stays false.
          msvh = element.getFloat("msvh");
          defaultPoiCount = element.getInt("default-poi-count");
          sarHeightLandscape = element.getInt("sar-height-landscape");
          sarHeightPortrait = element.getInt("sar-height-portrait");
          sarScalingPercentageLandscape = element.getInt("sar-scaling-percentage-landscape");
          sarScalingPercentagePortrait = element.getInt("sar-scaling-percentage-portrait");
          sarScalingEnabled = element.getInt("sar-scaling-enabled");
          sarPaddingLeftRightLandscape = element.getInt("sar-padding-left-right-landscape");
          sarPaddingLeftRightPortrait = element.getInt("sar-padding-left-right-portrait");
          minBrightnessValue = element.getInt("min-brightness-value");
          maxBrightnessValue = element.getInt("max-brightness-value");
          defaultBrightnessValue = element.getInt("default-brightness-value");
          loaded = true;
        } catch (ConfigException ce) {
          DebugLog.logException(ce);
        }
        // Only the first "nav-config" is considered, even when reading it failed.
        break;

      }
    }
  }

  public boolean isLoaded() {
    return loaded;
  }

  public float getMsvh() {
    return msvh;
  }

  public int getDefaultPoiCount() {
    return defaultPoiCount;
  }

  public int getSarHeightLandscape() {
    return sarHeightLandscape;
  }

  public int getSarHeightPortrait() {
    return sarHeightPortrait;
  }

  public int getSarScalingPercentageLandscape() {
    return sarScalingPercentageLandscape;
  }

  public int getSarScalingPercentagePortrait() {
    return sarScalingPercentagePortrait;
  }

  /**
   * The "sar-scaling-enabled" value: an int flag as read from the config, not a boolean.
   */
  public int getNavCount() {
    return sarScalingEnabled;
  }

  public int getSarPaddingLeftRightLandscape() {
    return sarPaddingLeftRightLandscape;
  }

  public int getSarPaddingLeftRightPortrait() {
    return sarPaddingLeftRightPortrait;
  }

  public int getMinBrightnessValue() {
    return minBrightnessValue;
  }

  public int getMaxBrightnessValue() {
    return maxBrightnessValue;
  }

  public int getDefaultBrightnessValue() {
    return defaultBrightnessValue;
  }

}

/*
 * Two fixed message texts, each ending in a space followed by a period.
 */
package com.jalnetec.app.atlasbook;

public final class ErrorMessages {

  public static final String wrongCaseMessage = "Wrong Case .";

  public static final String unknownModeMessage = "Unknown mode .";

}

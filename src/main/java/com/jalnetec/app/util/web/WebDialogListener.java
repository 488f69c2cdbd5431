package com.jalnetec.app.util.web;

/**
 * Told about what happens in a WebDialog; the screen that opens the dialog hands it in.
 */
public interface WebDialogListener {
}

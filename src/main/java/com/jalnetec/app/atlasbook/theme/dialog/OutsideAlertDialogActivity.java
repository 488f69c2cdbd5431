/*
 * Shows the same dialogs as AlertDialogActivity; it adds no members.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

public class OutsideAlertDialogActivity extends AlertDialogActivity {
}

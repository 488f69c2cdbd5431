/*
 * Flips checked[which] on each click of a multi-choice item and ignores isChecked. The array must
 * have an entry for every item index.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class MultiChoiceToggleListener
  implements DialogInterface.OnMultiChoiceClickListener
{
  final MainMapController controller;
  final boolean[] checked;

  MultiChoiceToggleListener(MainMapController controller, boolean[] checked)
  {
    this.controller = controller;
    this.checked = checked;
  }

  @Override
  public void onClick(DialogInterface dialog, int which, boolean isChecked)
  {
    this.checked[which] = !this.checked[which];
  }
}

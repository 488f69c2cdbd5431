package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class MultiChoiceToggleListener
  implements DialogInterface.OnMultiChoiceClickListener
{
  final MainMapController controller;
  final boolean[] checked;

  MultiChoiceToggleListener(MainMapController paramMainMapController, boolean[] paramArrayOfBoolean)
  {
    this.controller = paramMainMapController;
    this.checked = paramArrayOfBoolean;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt, boolean paramBoolean)
  {
    boolean[] arrayOfBoolean = this.checked;
    // Each click flips the stored flag; the isChecked argument is not used, so the array stays
    // right only while clicks alternate.
    arrayOfBoolean[paramInt] = !arrayOfBoolean[paramInt];
  }
}

/*
 * Dialog button listener that removes the ProcessErrorRunnable's owner task from that task's own
 * context via removeTask, whatever button index is passed.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class RemoveItemClickListener
    implements android.content.DialogInterface.OnClickListener
{

    RemoveItemClickListener(ProcessErrorRunnable owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.owner.getContext().removeTask(owner.owner);
    }

    final ProcessErrorRunnable owner;
}

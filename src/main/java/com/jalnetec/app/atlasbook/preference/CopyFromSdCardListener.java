/*
 * Copies the file whose path the user typed into filepath_edit into the manager's current
 * directory. It then re-browses that directory so the list shows the copy, and shows a toast.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alvedor.DROIDRAZR.R;

import java.io.File;

class CopyFromSdCardListener implements DialogInterface.OnClickListener {
    final InternalFileManager manager;
    final View view;
    
    CopyFromSdCardListener(InternalFileManager manager, View view) {
        this.manager = manager;
        this.view = view;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        EditText editText = (EditText) view.findViewById(R.id.filepath_edit);
        // currentDir is read for both the copy target and the refresh, so it must be set before
        // the dialog is confirmed.
        manager.copyFile(new File(editText.getText().toString()), manager.currentDir.getPath());
        manager.browse(manager.currentDir);
        Toast.makeText(manager, "Copy from SDCard", Toast.LENGTH_SHORT).show();
    }
}

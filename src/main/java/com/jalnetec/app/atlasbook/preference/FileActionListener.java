/*
 * Runs the chosen action on a file in the manager's current directory. Index 0 browses the file, 1
 * deletes it and re-browses the directory, and 2 copies it to the external storage root; any other
 * index does nothing.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

class FileActionListener implements DialogInterface.OnClickListener {
    final InternalFileManager manager;
    final String fileName;
    
    FileActionListener(InternalFileManager manager, String fileName) {
        this.manager = manager;
        this.fileName = fileName;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        // The path is built from currentDir at click time, so currentDir must still be the
        // directory the file was listed in.
        File targetFile = new File(manager.currentDir.getAbsolutePath() + "/" + fileName);
        
        switch(which) {
        case 0:
            //view file
            manager.browse(targetFile);
            break;
        case 1:
            manager.deleteFile(targetFile);
            // Re-browsing the directory refreshes the list after the deletion.
            manager.browse(new File(manager.currentDir.getAbsolutePath()));
            Toast.makeText(manager, "Deleted", Toast.LENGTH_SHORT).show();
            break;
        case 2:
            //copy to sdcard
            manager.copyFile(targetFile, Environment.getExternalStorageDirectory().toString());
            Toast.makeText(manager, "Copy to SDCard", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}

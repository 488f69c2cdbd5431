/*
 * A list activity that walks the app's private folders, starting from the parent of its files
 * folder and keeping the shown folder in currentDir. Each listing puts ".." at key 0 and the
 * sorted names after it, folders marked by a trailing separator. Clicks use that mark to choose
 * between browsing and the file action dialog, whose listener receives the chosen name.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * Browses the app's internal files (from its data folder). A folder opens, ".." goes up; a file
 * offers view, delete and copy to the SD card (dialog 0). The menu key asks for an SD card path
 * to copy into the current folder (dialog 1).
 */
public class InternalFileManager extends ListActivity {

	File currentDir;

	private String selectedName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		browse(getFilesDir().getParentFile());
	}

	/**
	 * Lists a folder; a file is not listed, it is only opened as a folder would be when it is one.
	 */
	void browse(File dir) {
		if (!dir.isDirectory()) {
			return;
		}
		currentDir = dir;
		Hashtable files = new Hashtable();
		// Key 0 is always "..", so entry i of the sorted names sits at key i + 1.
		files.put(0, "..");
		String[] names = dir.list();
		if (names != null) {
			Arrays.sort(names);
			for (int i = 0; i < names.length; i++) {
				files.put(i + 1, new File(dir, names[i]).isDirectory() ? names[i] + File.separator : names[i]);
			}
		}
		setListAdapter(new FileListAdapter(this, this, files));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String name = (String) l.getAdapter().getItem(position);
		if (name.equals("..")) {
			// At the file system root getParentFile is null and the click is ignored.
			if (currentDir.getParentFile() != null) {
				browse(currentDir.getParentFile());
			}
		} else if (name.endsWith(File.separator)) {
			browse(new File(currentDir, name));
		} else {
			selectedName = name;
			// Managed dialogs are cached after their first build; removing it first makes dialog 0
			// rebuild with the new name.
			removeDialog(0);
			showDialog(0);
		}
	}

	/**
	 * Copies a file into the folder at the path given; a failure is logged.
	 */
	void copyFile(File source, String targetDir) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(new File(targetDir, source.getName()));
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// A failure is only logged; the caller gets no result.
			Logger.error(this, "copy failed: " + e);
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				Logger.error(this, "close failed: " + e);
			}
		}
	}

	boolean deleteFile(File file) {
		// File.delete gives false when the file could not be deleted, for example a folder that is
		// not empty.
		return file.delete();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {
			// Dialog 1 is not removed between uses, so after the first time the same dialog and
			// its text field come back.
			showDialog(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			return DialogFactory.createContextDialog(this, true).setMessage(selectedName)
					.setItemsArray(new CharSequence[] { "View", "Delete", "Copy to SDCard" },
							new FileActionListener(this, selectedName)).build();
		case 1: {
			EditText edit = new EditText(this);
			edit.setId(R.id.filepath_edit);
			return DialogFactory.createContextDialog(this, true).setMessage("Copy from SDCard").setCustomView(edit)
					.setPositiveButton(getString(R.string.IDS_OK), new CopyFromSdCardListener(this, edit))
					.setNeutralButton(R.string.IDS_CANCEL, new InternalFileNoOpListener(this)).build();
		}
		default:
			return super.onCreateDialog(id);
		}
	}
}

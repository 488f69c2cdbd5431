/*
 * A file picker view. Each opened folder adds a level holding its sorted entries, the list always
 * shows the newest level, and going back drops that level. Folder names carry a trailing
 * separator, which lets child paths be built by plain concatenation.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * Browses the external storage for a GPS file, one list per folder level. Folders open the next
 * level; picking a file hands its path to the GPS file listener. currentPath is the file chosen
 * before, which the list marks.
 */
public class GPSFileExplorer extends LinearLayout {
	final Context context;
	final String currentPath;
	/**
	 * One table per open level, keyed by the Integer row position.
	 */
	final ArrayList levels = new ArrayList();
	private final ListView listView;
	private ValueCallback listener;

	public GPSFileExplorer(Context context, String currentPath) {
		super(context);
		this.context = context;
		this.currentPath = currentPath == null ? "" : currentPath;
		listView = new ListView(context);
		addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		FileTreeNode root = new FileTreeNode(this);
		root.setName(Environment.getExternalStorageDirectory().getPath() + File.separator);
		openLevel(root);
	}

	public void setGPSFileListener(ValueCallback listener) {
		this.listener = listener;
	}

	public boolean canGoBack() {
		// Going back never removes the root level.
		return levels.size() > 1;
	}

	public void goBack() {
		// Call only when canGoBack is true: with one level, removing it would leave showLevel an
		// index of -1.
		levels.remove(levels.size() - 1);
		showLevel(levels.size() - 1);
	}

	/**
	 * A folder opens as the next level; a file is handed to the listener by its full path.
	 */
	void onItemSelected(View view, FileTreeNode node, int index) {
		if (node == null) {
			return;
		}
		if (node.isDirectory()) {
			openLevel(node);
		} else if (listener != null) {
			listener.onValueSelected(node.getPath());
		}
	}

	private void openLevel(FileTreeNode dir) {
		Hashtable items = new Hashtable();
		dir.children = new ArrayList();
		// list gives null when the path is not a readable folder; the level then opens empty.
		String[] names = new File(dir.getPath()).list();
		if (names != null) {
			// Sorting keeps the Integer keys in the same order as the names on screen.
			Arrays.sort(names);
			for (int i = 0; i < names.length; i++) {
				FileTreeNode child = new FileTreeNode(this);
				child.parent = dir;
				// Relies on the parent's path ending in a separator; the root and every folder
				// name are given one.
				boolean folder = new File(dir.getPath() + names[i]).isDirectory();
				child.setName(folder ? names[i] + File.separator : names[i]);
				dir.children.add(child);
				items.put(Integer.valueOf(i), child);
			}
		}
		levels.add(items);
		showLevel(levels.size() - 1);
	}

	private void showLevel(int level) {
		listView.setAdapter(new GpsFileListAdapter(this, (Hashtable) levels.get(level)));
		// The click listener is told the level, so clicks map to that level's table.
		listView.setOnItemClickListener(new GPSFileExplorerItemClickListener(this, level));
	}
}

/*
 * Tree node for GPSFileExplorer with an upward parent link and an untyped children list. Depth and
 * path are found by walking parents. A node is a directory if it has children or its name holds
 * the file separator.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class FileTreeNode {
    public FileTreeNode parent;
    public ArrayList children;
    private String name;

    public FileTreeNode(GPSFileExplorer ExplorerContext) {
        this.explorer = ExplorerContext;
    }

    final GPSFileExplorer explorer;

    /**
     * Returns the depth of the node measured from the root of the tree
     */
    public int getDepth() {
        // A root has depth 0 and its child has depth 1.
        int depth = 0;

        FileTreeNode ref = this;
        while (ref.parent != null) {
            ref = ref.parent;
            depth++;
        }

        return depth;
    }

    public void setName(String mName) {
        this.name = mName;
    }

    public boolean containsChild(FileTreeNode query) {
        boolean foundQuery = false;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                FileTreeNode next = (FileTreeNode) it.next();
                // Matches by equals, which this class does not override, so only the same instance
                // counts.
                if (next.equals(query)) {
                    foundQuery = true;
                }
            }
        }

        return foundQuery;
    }

    public boolean isDirectory() {
        boolean isDirectory = hasChildren();

        if (name.indexOf(File.separator) >= 0) {
            isDirectory = true;
        }

        return isDirectory;
    }

    public boolean hasChildren() {
        return (children != null && children.size() != 0);
    }

    public String getPath() {
        FileTreeNode ref = this;
        String path = name;

        // Prepends ancestor names without inserting separators, stopping at the root or at an
        // ancestor whose name is null or empty after trimming by StringUtil.stringEmpty. For
        // example, root "/sd/", child "gps/" and leaf "a.txt" give "/sd/gps/a.txt".
        while (ref.parent != null && ref.parent.getName() != null
                && !StringUtil.stringEmpty(ref.parent.getName().trim())) {
            path = ref.parent.getName() + path;
            ref = ref.parent;
        }

        return path;
    }

    public String getName() {
        return this.name;
    }
}

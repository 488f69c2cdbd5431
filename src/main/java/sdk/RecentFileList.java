/*
 * Keeps a bounded list of file names from one directory, ordered by the last-update times that the
 * platform file factory reports. listEntries rebuilds the list from a fresh directory listing on
 * each call and inserts the names one at a time through addEntry.
 */
package sdk;

import com.jalnetec.pal.store.IFileFactory;

public class RecentFileList {
    private String[] entries;
    private final IFileFactory fileFactory;
    private final String directory;

    public RecentFileList(int size, String path) {
        this.entries = new String[size];
        this.fileFactory = NBInternal.getInstance().getPlatform().getFileFactory();
        this.directory = path;
    }

    // keeps the entries ordered by last update, oldest first
    public void addEntry(String entry) {
        int i = 0;
        while (i < this.entries.length) {
            if (this.entries[i] == null) {
                this.entries[i] = entry;
                return;
            } else if (this.fileFactory.lastUpdate(pathOf(entry)) <= this.fileFactory.lastUpdate(pathOf(this.entries[i]))) {
                // Shifting right drops the last entry when the array is full. Example with
                // capacity 3 holding [a(10), b(20), null]: adding c(15) fails the check at a,
                // succeeds at b, copies b into slot 2 and gives [a, c, b]. A name newer than every
                // entry of a full list is not kept.
                for (int j = this.entries.length - 1; j > i; j--) {
                    this.entries[j] = this.entries[j - 1];
                }
                this.entries[i] = entry;
                return;
            } else {
                i++;
            }
        }
    }

    public String[] listEntries() {
        // Entries are rebuilt from the directory listing on every call; a null listing throws.
        String[] filenames = this.fileFactory.list(this.directory);
        // Starts from an empty array of the same capacity, so names from earlier calls do not
        // remain.
        this.entries = new String[this.entries.length];
        for (String addEntry : filenames) {
            addEntry(addEntry);
        }
        return this.entries;
    }

    protected String pathOf(String filename) {
        return new StringBuffer().append(this.directory).append("/").append(filename).toString();
    }
}

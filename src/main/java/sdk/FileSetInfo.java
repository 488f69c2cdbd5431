package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.util.StringUtil;

import java.util.Hashtable;

/**
 * A utility class that stores information about a fileset
 */
public final class FileSetInfo
{
    private static final char SEPARATOR = ',';

    boolean loaded;          /* Whether all files in the fileset are loaded */
    long totalSize;          /* total size in bytes*/
    int fileCount;           /* # of files*/
    Hashtable indexByName;    /* key = file name, value = Integer for index in the vectors below */
    String[] filePaths;      /* names of files in fileset including relative path */
    String[] fileNames;      /* names of files in fileset */
    int[] fileSizes;          /* sizes of the files in bytes */

    boolean valid;
    /**
     * Creates an instance of FileSetInfo from already parsed values
     */
    private FileSetInfo(long totalSize, int fileCount, Hashtable indexByName,
               String[] filePaths, String[] fileNames, int[] fileSizes, boolean valid)
    {
        this.totalSize = totalSize;
        this.fileCount = fileCount;
        this.indexByName = indexByName;
        this.filePaths = filePaths;
        this.fileNames = fileNames;
        this.fileSizes = fileSizes;
        this.valid = valid;
    }

    /**
     * Reads a header line "totalSize,fileCount" followed by fileCount lines "path,name,size". Null
     * or empty input gives an invalid empty instance. A bad field count throws
     * IllegalArgumentException, and bad numbers throw NumberFormatException. The array needs at
     * least fileCount+1 lines.
     */
    public static FileSetInfo parse(String [] st)
    {
        if (BuildConfig.DEBUG)
        {
            Debug.log("createInstance", Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_INFORMATION);
        }

        FileSetInfo info = null;

        if (st == null || st.length == 0)
        {
            info = new FileSetInfo(0, 0, null, null, null, null, false);
        }
        else
        {   // parse the file
            String[] pieces = StringUtil.split(st[0], SEPARATOR, false);
            if (pieces == null || pieces.length != 2)
            {
                throw new IllegalArgumentException("invalid fileset info");
            }
            long totalSize = Long.parseLong(pieces[0]);
            int fileCount = Integer.parseInt(pieces[1]);

            String[] filePaths = new String[fileCount];
            String[] fileNames = new String[fileCount];
            int[] fileSizes = new int[fileCount];
            Hashtable indexByName = new Hashtable();

            for (int i = 0, idx = 1; i < fileCount; i++, idx++)
            {
                pieces = StringUtil.split(st[idx], SEPARATOR, false);
                if (pieces == null || pieces.length != 3)
                {
                    throw new IllegalArgumentException("invalid file info");
                }
                filePaths[i] = pieces[0];
                // An empty name falls back to the path. With duplicate names, the later index wins
                // in indexByName.
                fileNames[i] = pieces[1].equals("") ? pieces[0] : pieces[1];
                fileSizes[i] = Integer.parseInt(pieces[2]);
                indexByName.put(fileNames[i], new Integer(i));
            }
            info = new FileSetInfo(totalSize, fileCount, indexByName,
                       filePaths, fileNames, fileSizes, true);
        }
        return info;
    }

    /**
     * An invalid instance never reports loaded.
     */
    void setLoaded(boolean loaded)
    {
        this.loaded = valid && loaded;
    }

    boolean isLoaded()
    {
        return valid && loaded;
    }
}

/*
 * Registry of named filesets keyed by string: entries are added, then finalized once, which loads
 * every holder; lookups return each holder's loader.
 */
package sdk;

import com.jalnetec.nb.data.IConfigData;

import java.util.Enumeration;
import java.util.Hashtable;

public class IsetRegistry
{
    private Hashtable isets = new Hashtable();
    private boolean finalized = false;

    /**
     * Unknown keys throw IllegalArgumentException rather than returning null.
     */
    public VoiceGuidanceBuilder getIset(String key)
    {
        FilesetHolder fsh = (FilesetHolder) isets.get(key);

        if (fsh == null)
        {
            throw new IllegalArgumentException("no such iset, " + key);
        }
        return fsh.loader;
    }

    /**
     * One-shot: a second call throws until release clears the flag; Hashtable enumeration order is
     * unspecified, so holders load in no set order.
     */
    public void finalizeAll()
    {
        if (finalized)
        {
            throw new IllegalStateException("isets is final");
        }
        finalized = true;
        for (Enumeration e = isets.elements(); e.hasMoreElements();)
        {
            ((FilesetHolder) e.nextElement()).load();
        }
    }

    /**
     * Adds are allowed only before finalizeAll, and each key may be registered once; the holder is
     * built here but not loaded.
     */
    public void addIset(String key, String basePath, IConfigData config)
    {
        if (finalized)
        {
            throw new IllegalStateException("isets is final");
        }
        if (isets.containsKey(key))
        {
            throw new IllegalArgumentException("dup iset key, " + key);
        }
        isets.put(key, new FilesetHolder(basePath, config));
    }

    /**
     * Resets every loader, then drops the table. Later get or add calls work on a new, empty
     * table.
     */
    public void release()
    {
        for (Enumeration e = isets.elements(); e.hasMoreElements();)
        {
            ((FilesetHolder)e.nextElement()).loader.reset();
        }
        isets.clear();
        isets = new Hashtable();
        finalized = false;
    }
}

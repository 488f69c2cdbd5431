/*
 * Plain pair of a label text and a flag that tells whether the entry is enabled.
 */
package com.jalnetec.app.atlasbook.search;

public class LabelEntry
{
    public CharSequence label;
    public boolean enabled;

    public LabelEntry(CharSequence label, boolean enabled)
    {
        this.label = label;
        this.enabled = enabled;
    }
}

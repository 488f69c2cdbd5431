package com.jalnetec.app.atlasbook.search;

/**
 * Holds a label and whether it is enabled.
 */
public class LabelEntry
{
    public CharSequence label;
    public boolean enabled;

    public LabelEntry(CharSequence paramCharSequence, boolean paramBoolean)
    {
        this.label = paramCharSequence;
        this.enabled = paramBoolean;
    }
}

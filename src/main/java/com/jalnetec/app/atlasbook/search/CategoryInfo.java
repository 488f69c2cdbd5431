/*
 * Serializable holder for a category's name, label, count and total, plus two parallel lists.
 * addEntry appends a PhoneNumberEntry to entries and the same value to labels, so index i in both
 * lists refers to one value.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryInfo implements Serializable
{
    private String name;
    private String label;
    private int count;
    private int total;
    private List entries = new ArrayList();
    private List labels = new ArrayList();
    Context context;

    public CategoryInfo(Context context)
    {
        this.context = context;
    }

    public int getTotal()
    {
        return this.total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public void addEntry(int type, String value)
    {
        // Null values are dropped, so neither list grows.
        if (value != null)
        {
            this.entries.add(new PhoneNumberEntry(this, type, value));
            this.labels.add(value);
        }
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Replacing entries or labels on its own leaves the other list as it was, so callers must keep
     * the two lists' sizes and order matched.
     */
    public void setEntries(List entries)
    {
        this.entries = entries;
    }

    public int getCount()
    {
        return this.count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setLabels(List labels)
    {
        this.labels = labels;
    }

    public String getName()
    {
        return this.name;
    }

    public String getLabel()
    {
        return this.label;
    }

    public List getEntries()
    {
        return this.entries;
    }

    public List getLabels()
    {
        return this.labels;
    }
}

/*
 * Label text paired with background and text colors, which ResultViewBinder applies to a TextView.
 */
package com.jalnetec.app.atlasbook.search;

public class ColoredLabel
{
    public String label;

    public int backgroundColor;

    public int textColor;
}

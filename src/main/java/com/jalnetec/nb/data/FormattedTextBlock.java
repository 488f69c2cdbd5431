package com.jalnetec.nb.data;

import java.util.Vector;

public class FormattedTextBlock {
    /**
     * Texts keep insertion order; an index outside 0..count-1 throws from elementAt.
     */
    private Vector formattedTexts = new Vector(1);

    public void addFormattedText(FormattedText formattedText) {
        formattedTexts.addElement(formattedText);
    }

    /**
     * Returns the formatted text at <code>index</code>
     * 
     * @param index
     *            An index into the formatted texts.
     * @return FormattedText A formatted text object.
     * @throws IndexOutOfBoundsException
     *             If <code>index</code> is invalid.
     */
    public FormattedText getFormattedText(int index) throws IndexOutOfBoundsException {
        return (FormattedText) formattedTexts.elementAt(index);
    }

    /**
     * Returns the number of formatted text objects contained in the formatted message
     * 
     * @return int Number of formatted text objects
     */
    public int getFormattedTextCount() {
        return formattedTexts.size();
    }
}

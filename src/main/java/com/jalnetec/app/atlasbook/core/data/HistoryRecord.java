/*
 * Plain holder for one history item: label, content text, integer category and modification time,
 * read and written only through getters and setters.
 */
package com.jalnetec.app.atlasbook.core.data;

public class HistoryRecord {
    private int category;
    private String content;
    private String label;
    private long modtime;

    /**
     * Sets label and content only; category and modtime keep their default 0 until their setters
     * are called.
     */
    public HistoryRecord(String label, String content) {
        this.label = label;
        this.content = content;
    }

    /**
     * Leaves every field at its default: strings null, numbers 0.
     */
    public HistoryRecord() {
    }

    public final int getCategory() {
        return this.category;
    }

    public final void setCategory(int category) {
        this.category = category;
    }

    public final void setModtime(long modtime) {
        this.modtime = modtime;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final long getModtime() {
        return this.modtime;
    }
}

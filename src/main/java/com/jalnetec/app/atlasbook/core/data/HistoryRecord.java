package com.jalnetec.app.atlasbook.core.data;

/**
 * Plain holder for a history item's label, content, category and modtime; the no-argument form
 * leaves category and modtime at 0.
 */
public class HistoryRecord {
    private int category;
    private String content;
    private String label;
    private long modtime;

    public HistoryRecord(String label2, String content2) {
        this.label = label2;
        this.content = content2;
    }

    public HistoryRecord() {
    }

    public final int getCategory() {
        return this.category;
    }

    public final void setCategory(int category2) {
        this.category = category2;
    }

    public final void setModtime(long modtime2) {
        this.modtime = modtime2;
    }

    public final void setContent(String content2) {
        this.content = content2;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setLabel(String label2) {
        this.label = label2;
    }

    public final String getLabel() {
        return this.label;
    }

    public final long getModtime() {
        return this.modtime;
    }
}

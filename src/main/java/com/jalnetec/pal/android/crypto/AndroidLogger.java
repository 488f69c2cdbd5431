/*
 * Writes log text and stack traces to the Android log at INFO level under a fixed tag. Every log
 * variant funnels through printChunked, and a Throwable is first rendered to text by
 * getStackTraceString. destroy holds nothing and does nothing.
 */
package com.jalnetec.pal.android.crypto;

import android.util.Log;

import com.jalnetec.pal.utils.LoggerUtility;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AndroidLogger implements LoggerUtility {
    private static final String TAG = "";

    // Log.println may truncate long messages, so the remainder is printed in further calls.
    private void printChunked(String text) {
        if (text != null) {
            int start = 0;
            // Each pass drops the first start characters and prints the rest; the loop ends once
            // println returns 0 or less, or a count not below the remaining length.
            do {
                text = text.substring(start);
                start = Log.println(Log.INFO, TAG, text);
            } while (start > 0 && start < text.length());
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void log(String text) {
        printChunked(text);
    }

    @Override
    public void log(String text, Throwable tr) {
        // StringBuffer(String) throws NullPointerException on null, so text must be non-null here.
        StringBuffer b = new StringBuffer(text);
        b.append('\n').append(getStackTraceString(tr));
        printChunked(b.toString());
    }

    @Override
    public void log(Throwable tr) {
        StringBuffer b = new StringBuffer();
        b.append('\n').append(getStackTraceString(tr));
        printChunked(b.toString());
    }

    private String getStackTraceString(Throwable tr) {
        // A null throwable yields an empty trace, so only the text and a newline are printed.
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }
}

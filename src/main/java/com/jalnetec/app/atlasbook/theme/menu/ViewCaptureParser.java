/*
 * Stub XmlPullParser whose only real work happens in next(). That method tries to create the named
 * view with the stored inflater and attributes, puts any result in slot 0 of the shared array, and
 * always throws to stop the parse. Every other method does nothing or returns 0, null or false. A
 * caller that drives it through an inflate call gets the view back through the array, must check
 * views[0] for null, and must catch the XmlPullParserException.
 */
package com.jalnetec.app.atlasbook.theme.menu;

import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import java.io.InputStream;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class ViewCaptureParser implements XmlPullParser {
    /**
     * One-element output array shared with the caller; slot 0 keeps its previous value when
     * createView fails.
     */
    final View[] views;
    final LayoutInflater inflater;
    final String name;
    final AttributeSet attrs;

    ViewCaptureParser(View[] views, LayoutInflater inflater, String name, AttributeSet attrs) {
        this.views = views;
        this.inflater = inflater;
        this.name = name;
        this.attrs = attrs;
    }

    public void defineEntityReplacementText(String entityName, String replacementText) {
    }

    /**
     * Like the other accessors, reports an empty state: no attributes, depth 0 and event type 0.
     */
    public int getAttributeCount() {
        return 0;
    }

    public String getAttributeName(int index) {
        return null;
    }

    public String getAttributeNamespace(int index) {
        return null;
    }

    public String getAttributePrefix(int index) {
        return null;
    }

    public String getAttributeType(int index) {
        return null;
    }

    public String getAttributeValue(int index) {
        return null;
    }

    public String getAttributeValue(String namespace, String name) {
        return null;
    }

    public int getColumnNumber() {
        return 0;
    }

    public int getDepth() {
        return 0;
    }

    public int getEventType() {
        return 0;
    }

    public boolean getFeature(String name) {
        return false;
    }

    public String getInputEncoding() {
        return null;
    }

    public int getLineNumber() {
        return 0;
    }

    public String getName() {
        return null;
    }

    public String getNamespace() {
        return null;
    }

    public String getNamespace(String prefix) {
        return null;
    }

    public int getNamespaceCount(int depth) {
        return 0;
    }

    public String getNamespacePrefix(int pos) {
        return null;
    }

    public String getNamespaceUri(int pos) {
        return null;
    }

    public String getPositionDescription() {
        return null;
    }

    public String getPrefix() {
        return null;
    }

    public Object getProperty(String name) {
        return null;
    }

    public String getText() {
        return null;
    }

    public char[] getTextCharacters(int[] holderForStartAndLength) {
        return null;
    }

    public boolean isAttributeDefault(int index) {
        return false;
    }

    public boolean isEmptyElementTag() {
        return false;
    }

    public boolean isWhitespace() {
        return false;
    }

    public int next() throws XmlPullParserException {
        try {
            // Creation failures are swallowed, so the caller sees them only as an unchanged
            // views[0].
            views[0] = inflater.createView(name, null, attrs);
        } catch (InflateException e) {
        } catch (ClassNotFoundException e) {
        }
        // Thrown on every call, even after success, so any parse loop driving this parser ends at
        // its first next().
        throw new XmlPullParserException("exit");
    }

    public int nextTag() {
        return 0;
    }

    public String nextText() {
        return null;
    }

    public int nextToken() {
        return 0;
    }

    public void require(int type, String namespace, String name) {
    }

    public void setFeature(String name, boolean state) {
    }

    public void setInput(InputStream inputStream, String inputEncoding) {
    }

    public void setInput(Reader reader) {
    }

    public void setProperty(String name, Object object) {
    }
}

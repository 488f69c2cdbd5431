/*
 * Reads and writes a list of ExtappContent items as an int count followed by each item's own
 * serialized form; readContents mirrors writeContents, and both close the stream passed to them.
 */
package com.jalnetec.app.atlasbook.core.data;

import com.jalnetec.nb.data.ExtappContent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ContentSerializer {
    public static void readContents(DataInputStream dataInputStream, NamedList namedList) throws IOException {
        // The count is read first and used as written; exactly that many items are then
        // deserialized.
        int size = dataInputStream.readInt();
        Vector v = new Vector();
        for (int i = 0; i < size; i += 1) {
            try {
                v.add(ExtappContent.deserialize(dataInputStream));
            } catch (Exception e) {
                // The stream is closed here and the error is passed to the caller, so a
                // partial list is never stored.
                dataInputStream.close();
                // Wraps failures that are not IOException, so callers handle a single exception
                // type.
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            }
        }
        namedList.setItems(v);
        dataInputStream.close();
    }

    public static void writeContents(DataOutputStream dataOutputStream, Vector v) throws IOException {
        if (dataOutputStream == null) {
            throw new IllegalArgumentException("out is null");
        } else if (v == null) {
            throw new IllegalArgumentException("content is null");
        } else {
            // Count first, matching the readInt in readContents.
            dataOutputStream.writeInt(v.size());
            Enumeration elements = v.elements();
            while (elements.hasMoreElements()) {
                ((ExtappContent) elements.nextElement()).serialize(dataOutputStream);
            }
            // Closing the DataOutputStream also closes the stream it wraps, so the caller cannot
            // append more after this.
            dataOutputStream.close();
        }
    }
}

/*
 * Builds a small reply tree of DataNode2 nodes, encodes it with BinaryEncoder against a template
 * library, and parses the bytes back with SyncReplyReader. It then checks that names, attributes,
 * child order and counts survive. It first checks that a node lacking an attribute its template
 * lists is refused.
 */
package sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolCodecTest {

    /** The template library's records: each record's id is its index in the library. */
    private static ConfigStore templates(String[][] library) {
        Vector records = new Vector();
        for (int i = 0; i < library.length; i++) {
            Vector attributes = new Vector();
            // Starts at 1 because item 0 is the node name: {"place", "name", "id"} becomes record
            // 1, named place, with attributes name and id.
            for (int j = 1; j < library[i].length; j++) {
                attributes.addElement(library[i][j]);
            }
            records.addElement(new KeyedRecord(i, library[i][0], attributes));
        }
        return new MetadataSnapshot(new byte[0], new Hashtable(), records);
    }

    @Test
    public void queryTreeSurvivesTheBinaryCodec() throws Exception {
        DataNode2 root = new DataNode2("reply");
        BinaryPacker.writePackedLong(root, "ts", 1700000000L);
        DataNode2 place = new DataNode2("place", root);
        place.putBytes("name", "Main St".getBytes());
        // A negative value, so the round trip must keep the sign.
        IntAttributeCodec.writeInt(place, "id", -5);
        DataNode2 pair = new DataNode2("pair", place);
        pair.putBytes("key", "k".getBytes());
        pair.putBytes("value", new byte[0]);
        // The second place gets only name and not the id its template lists, so the encode below
        // must fail on it.
        new DataNode2("place", root).putBytes("name", "x".getBytes());

        ConfigStore store = templates(new String[][] {{"reply", "ts"}, {"place", "name", "id"}, {"pair", "key", "value"}});
        try {
            BinaryEncoder.encode(store, root);
            // fail throws an AssertionError, which the RuntimeException catch does not take, so a
            // missing failure still fails the test.
            fail("a node missing an attribute of its template is not encoded");
        } catch (RuntimeException expected) {
        }
        ((DataNode2) root.getChild(1)).putBytes("id", "7".getBytes());

        DataNode read = SyncReplyReader.parse(store, BinaryEncoder.encode(store, root));

        assertEquals("reply", read.getName());
        assertEquals(1700000000L, BinaryPacker.readPackedLong(read, "ts"));
        assertEquals(2, read.getChildCount());
        DataNode first = read.getChild(0);
        assertEquals("Main St", new String(first.getAttribute("name")));
        assertEquals(-5, IntAttributeCodec.readInt(first, "id"));
        DataNode readPair = first.getChild(0);
        assertEquals("k", new String(readPair.getAttribute("key")));
        assertArrayEquals(new byte[0], readPair.getAttribute("value"));
        assertEquals("7", new String(read.getChild(1).getAttribute("id")));
        assertEquals(0, read.getChild(1).getChildCount());
    }
}

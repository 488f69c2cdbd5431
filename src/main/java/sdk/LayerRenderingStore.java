/*
 * Declares a store of named layer rendering data, with a listener for load, unload and error
 * events, plus two serialisable value types. LayerSet holds a base tile descriptor and further
 * layer descriptors. LayerRenderingMap maps names to LayerRenderingInformation. Both decode from
 * and encode to a byte array that starts with a long id and an int entry count.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.tile.unifiedmap.LayerRenderingInformation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public interface LayerRenderingStore {

    void setListener(LayerListener layerListener);

    void setLayerCount(LayerListener layerListener, int layerCount);

    void setLayerState(LayerListener layerListener, int layerDepth, boolean visible);

    void setLayerVisible(LayerListener layerListener, boolean isVisible);

    String getName();

    String getId();

    Hashtable getAll();

    void clear();

    static interface LayerListener {
        void onLoaded(LayerSet layerSet);

        void onUnloaded(LayerSet layerSet);

        void onError(NBException e);
    }

    static class LayerSet {
        /**
         * Leaves baseLayer null, so encode2 throws until a base layer is assigned.
         */
        public LayerSet(long layerSetId) {
            id = layerSetId;
            layers = new Vector();
        }

        /**
         * Reads a long id, an int count and that many TileDescriptors, each given the same path.
         * The first descriptor becomes baseLayer and the rest go into layers in order; for
         * example, a count of 3 gives a base layer and two entries in layers.
         */
        public LayerSet(byte[] data, String path) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream((data)));

            id = in.readLong();
            int layerCount = in.readInt();

            // A set needs at least its base layer, so a count of zero or less is rejected before
            // any descriptor is read.
            if (layerCount < 1)
                throw new IllegalArgumentException("0 layers in InputStream");

            layers = new Vector();
            for (int i = 0; i < layerCount; i++) {
                if (i == 0)
                    baseLayer = new TileDescriptor(in, path);
                else
                    layers.addElement(new TileDescriptor(in, path));
            }
        }

        public byte[] encode2() throws IOException {
            if (baseLayer == null) {
                throw new IllegalArgumentException("baseLayer should not be null");
            }
            // The count written includes the base layer, mirroring the decoding constructor, which
            // treats the first descriptor as the base.
            int size = 1 + layers.size();
            Vector layerList = new Vector(size);
            layerList.addElement(baseLayer);
            for (int i = 0; i < layers.size(); i++) {
                layerList.addElement(layers.elementAt(i));
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            dos.writeLong(id);
            dos.writeInt(size);
            for (int i = 0; i < layerList.size(); i++) {
                ((TileDescriptor) layerList.elementAt(i)).writeTo(dos);
            }
            return out.toByteArray();
        }

        public final long id;
        public Vector layers;
        public TileDescriptor baseLayer;

    }

    static class LayerRenderingMap extends Hashtable {
        public final long id;

        public LayerRenderingMap(long contextId) {
            id = contextId;
        }

        /**
         * Reads a long id, an int count and that many pairs of a UTF name and a
         * LayerRenderingInformation. If a name repeats, the later value replaces the earlier one.
         */
        public LayerRenderingMap(byte[] data) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream((data)));

            id = in.readLong();
            int layerCount = in.readInt();

            LayerRenderingInformation layerInfo;
            String name;
            for (int i = 0; i < layerCount; i++) {
                name = in.readUTF();
                layerInfo = new LayerRenderingInformation(in);
                put(name, layerInfo);
            }
        }

        public byte[] encode3() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            dos.writeLong(id);
            dos.writeInt(this.size());
            // Entries are written in the Hashtable's key order, which is not fixed. Decoding
            // rebuilds the table by name, so the order does not matter.
            Enumeration e = this.keys();
            String name;
            while (e.hasMoreElements()) {
                name = (String) e.nextElement();
                dos.writeUTF(name);
                LayerRenderingInformation layerInfo = (LayerRenderingInformation) this.get(name);
                layerInfo.encode(dos);
            }
            return out.toByteArray();
        }
    }

}

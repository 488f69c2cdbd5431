package com.jalnetec.ui.nav.android;

import com.jalnetec.app.atlasbook.AppStateHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * A helper class to generate triangles given a mesh.
 *
 */
class TriangleBuffer {

    /**
     * Triangle vertex indices, three per triangle; only the first count entries are valid.
     */
    short [] indices;
    
    final TileMesh owner;
    
    int count;

    /**
     * Constructor
     */
    TriangleBuffer(TileMesh owner, int estimate) {
        this.owner = owner;
        indices = new short [estimate];
    }

    int getCount() {
        return count;
    }

    /* return a ShortBuffer to be consumed by OpenGL.
     */
    ShortBuffer toShortBuffer() {
        // A direct, native-order buffer of count shorts, two bytes each, positioned at zero so GL
        // reads from the start.
        ByteBuffer vbb = ByteBuffer.allocateDirect(count * 2); 
        vbb.order(ByteOrder.nativeOrder());
        ShortBuffer tb = vbb.asShortBuffer();
        tb.put(indices, 0, count);
        tb.position(0);
        return tb;
    }

    /**
     * Increase the size of the array to fit estimated count.
     */
    void ensureCapacity(int estimate) {
        // Grows in 512-slot steps until estimate more entries fit; e.g. length 512, count 500,
        // estimate 30 gives 1024.
        if (count + estimate > indices.length) {
            int newsize = indices.length + 512;
            while (newsize - count < estimate) {
                newsize += 512;
            }
            short [] newarr = new short [newsize];
            System.arraycopy(indices, 0, newarr, 0, count);
            indices = newarr;
        }
    }

    void reset() {
        count = 0;
    }


    /**
     * Triangulate a polygon of vertices in the coordinates array.
     * <p>
     * Each polygon is represented in the coordinates array using 
     * a loop of (x, y) pairs from first (inclusive) to last (exclusive).
     */
    void addPolygon(short first, short last) {

        // An n-vertex polygon produces at most n-2 triangles, so n*3 slots is always enough room.
        ensureCapacity((last - first) * 3);
        
        int i;
        
        /**
         * Build a Ring of vertices references
         */
        ArrayList ring = new ArrayList();
        
        for (i = first; i < last; i++) {
            ring.add(Short.valueOf((short) i));
        }

        float [] coords = AppStateHolder.coordinates;
        
        /**
         * calculate the area/orientation of the polygon.  if area is 
         * zero, then we have an invalid polygon.
         */
        float area = 0;

        // Sums the edge cross products over the closed loop; the last edge wraps back to first,
        // and the sign gives the winding.
        for (i = first; i < last; i++) {
            int a = i;
            int b = i + 1 == last ? first : i + 1;
            float a1 = coords[a * 2];
            float a2 = coords[a * 2 + 1];
            float b1 = coords[b * 2];
            float b2 = coords[b * 2 + 1];
            area += TileMesh.cross2d(a1, a2, b1, b2);
        }
        
        // A zero area means a degenerate polygon, which adds no triangles.
        if (area != 0) {
            final boolean ccw = area > 0;
            while (ring.size() > 2) {
                int size = ring.size();
                for (i = 0; i < size; i++) {
                    if (tryClipEar(i, ring, ccw)) {
                        ring.remove(i);
                        break;
                    }
                }
                //if we didn't remove a vertex, we're stuck and we must bail
                if (ring.size() == size) {
                    return;
                }
            }
        }
    }


    /*
     * Return true if the ear triangle has no interior vertices.
     * A degenerate ear also returns true, but adds no triangle.
     */
    boolean tryClipEar(int u, ArrayList ring, boolean side) {

        float [] coords = AppStateHolder.coordinates;
        
        final int size = ring.size();
        // The neighbors wrap around the ring, so vertex 0's predecessor is the last vertex.
        int v = (u - 1 + size) % size;
        int w = (u + 1) % size;
        short a = ((Short) ring.get(v)).shortValue();
        short b = ((Short) ring.get(u)).shortValue();
        short c = ((Short) ring.get(w)).shortValue();
        float area = TileMesh.orientation(coords[a * 2], coords[a * 2 + 1], 
                coords[b * 2], coords[b * 2 + 1], coords[c * 2], coords[c * 2 + 1]);
        
        // A collinear triple still counts as clipped so the middle vertex is removed, but no
        // triangle is written.
        if (area == 0) {
            return true;
        } else if (area > 0 != side) {
            return false;
        }
        
        // reject the ear if any other vertex lies inside it
        for (int i = 0; i < size; i++) {
            if (i == v || i == u || i == w)
                continue;
            short p = ((Short) ring.get(i)).shortValue(); 
            if (TileMesh.isPointInTriangle(coords[p * 2], coords[p * 2 + 1], 
                    coords[a * 2 + 0], coords[a * 2 + 1], 
                    coords[b * 2 + 0], coords[b * 2 + 1], 
                    coords[c * 2 + 0], coords[c * 2 + 1])) {
                return false;
            }
        }
        
        indices[count++] = a;
        indices[count++] = b;
        indices[count++] = c;
        return true;
    }


    /**
     * Calculate the orientation of ring polygon.
     * @param ring
     * @return true if ring is counter clockwise
     */
    boolean isCounterClockwise(ArrayList ring) {
        float area = 0;
        // Unlike addPolygon, this does not add the closing edge from the last vertex back to the
        // first.
        final int last = ring.size() - 1;
        
        float [] coords = AppStateHolder.coordinates;

        for (int i = 0; i < last; i++) {
            short a = ((Short) ring.get(i)).shortValue();
            short b = ((Short) ring.get(i + 1)).shortValue();
            float a1 = coords[a * 2];
            float a2 = coords[a * 2 + 1];
            float b1 = coords[b * 2];
            float b2 = coords[b * 2 + 1];
            area += TileMesh.cross2d(a1, a2, b1, b2);
        }

        return area > 0;
    }


    /**
     * Create a pair of connected vertices.  
     */
    void addQuadStrip(short begin, short end) {
        ensureCapacity((end - begin) * 3);
        // Vertices are taken in pairs; each step emits two triangles over i..i+3, so end must
        // leave i+3 in range.
        for (short i = begin; i < end; i += 2) {
            indices[count++] = (short) (i + 0);
            indices[count++] = (short) (i + 3);
            indices[count++] = (short) (i + 1);
            indices[count++] = (short) (i + 0);
            indices[count++] = (short) (i + 2);
            indices[count++] = (short) (i + 3);
        }
    }

    // currently identical to addQuadStrip
    void addQuadStripAlt(short begin, short end) {
        ensureCapacity((end - begin) * 3);
        for (short i = begin; i < end; i += 2) {
            indices[count++] = (short) (i + 0);
            indices[count++] = (short) (i + 3);
            indices[count++] = (short) (i + 1);
            indices[count++] = (short) (i + 0);
            indices[count++] = (short) (i + 2);
            indices[count++] = (short) (i + 3);
        }
    }
}

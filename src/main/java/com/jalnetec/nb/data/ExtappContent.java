/*
 * Holds a name and a Vector of Pair objects and copies them through data streams. serialize writes
 * the name with writeUTF and then the pairs through DataStreamHelper; deserialize reads them back
 * in that same order.
 */
package com.jalnetec.nb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sdk.DataStreamHelper;

public class ExtappContent {
    private String fcName;
    private Vector pairs = new Vector();

    public ExtappContent() {

    }

    public static ExtappContent deserialize(DataInputStream dis) throws IOException {
        ExtappContent content = new ExtappContent();
        content.fcName = dis.readUTF();
        content.pairs = DataStreamHelper.readPairVector(dis);
        return content;
    }

    public void serialize(DataOutputStream dos) throws IOException {
        // writeUTF throws NullPointerException on a null name, so setFcName must be called before
        // serializing.
        dos.writeUTF(fcName);
        DataStreamHelper.writePairVector(dos, pairs);
    }


    public void addPair(Pair pair) {
        this.pairs.addElement(pair);
    }

    public String getFcName() {
        return fcName;
    }

    public Vector getPairs() {
        return pairs;
    }

    public void setFcName(String name) {
        fcName = name;
    }
}

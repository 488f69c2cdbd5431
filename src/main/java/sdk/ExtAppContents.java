/*
 * Holds an ordered list of key-value pairs and converts it to and from a data-node tree, reading
 * each pair from a "pair" child and writing all of them as children of a "want-extapp-contents"
 * node.
 */
package sdk;

import java.util.Enumeration;
import java.util.Vector;

public class ExtAppContents {
  private static final int DEFAULT_KIND = 8;
  private static final int DEFAULT_INDEX = 0;

  private Vector pairs;


  public ExtAppContents() {
    pairs = new Vector();
  }


  public static ExtAppContents parse(DataNode element) {
    // A null element yields null, and an element without pair children yields empty contents.
    ExtAppContents contents = null;

    if (element != null) {
      contents = new ExtAppContents();

      for (Enumeration pairNodes = element.getChildrenByName("pair"); pairNodes.hasMoreElements( ); ) {
        contents.addPair(KeyValuePair.fromBundle((DataNode) pairNodes.nextElement()));
      }
    }

    return contents;
  }

  public Vector getPairs() {
    return pairs;
  }

  public void addPair(KeyValuePair pair) {
    pairs.addElement(pair);
  }

  public DataNode2 toNode() {
    DataNode2 result = new DataNode2("want-extapp-contents");

    for (int i = 0; i < pairs.size(); i += 1) {
      KeyValuePair pair = (KeyValuePair) pairs.elementAt(i);
      result.addChild(pair.toBundle());
    }

    return result;
  }
}

/*
 * A mutable tree node that holds named byte-array attributes and an ordered list of child nodes,
 * each linked back to its parent. The attribute table and the child list are both created lazily,
 * so every reader treats a null table or list as empty. Parent links are set only by addChild and
 * cleared only by unlink, so a node sits under at most one parent at a time.
 */
package sdk;

import com.jalnetec.util.NullEnumeration;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DataNode2 extends DataNode {
  private String name;

  private Hashtable values;
  private Vector children;
  private DataNode2 parent;

  public DataNode2(String name) {
    this(name, null);
  }

  /**
   * Passing a parent attaches the new node through addChild, which also sets the parent field.
   */
  public DataNode2(String name, DataNode2 parent) {
  	this.name = name;
    if (parent != null) parent.addChild(this);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public DataNode getChild(int index) throws IndexOutOfBoundsException {
    // With no children yet, any index is out of range; otherwise elementAt reports a bad index
    // itself.
    if (null == children) {
      throw new IndexOutOfBoundsException();
    } else {
      return (DataNode)children.elementAt(index);
    }
  }

  public void putString(String name, String value) {
    putBytes(name, StringUtil.getBytes(StringUtil.safeString(value)));
  }
  
  public void putBytes(String name, byte[] value) {
    // Hashtable rejects null names and values; a repeated name replaces its earlier bytes.
    if (values == null) values = new Hashtable(3);
    values.put(name, value);
  }

  public void addChild(DataNode2 child) {
    // A child must be detached with unlink before it can be attached elsewhere.
    if (child.parent != null) {
      throw new IllegalStateException("attaching a child with a parent");
    } else {
      if (children == null) children = new Vector();
      children.addElement(child);
      child.parent = this;
    }
  }

  @Override
  public byte[] getAttribute(String name) {
    byte[] v =  (values== null)?null:(byte[]) values.get(name);
    if (v == null) throw new AttributeNotFoundException(name);
    return v;
  }

  @Override
  public DataNode getParent() {
    return parent;
  }

  @Override
  public boolean hasAttribute(String name) {
    return values == null ? false : values.containsKey(name);
  }

  @Override
  public int getAttributeCount() {
    return values == null ? 0 : values.size();
  }
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public Enumeration getAttributeNames() {
    return values == null ? new NullEnumeration() :values.keys();
  }

  @Override
  public Enumeration getChildren() {
    return children == null ? new NullEnumeration() : children.elements();
  }

  @Override
  public int getChildCount() {
    return (children == null) ? 0 : children.size();
  }

  @Override
  public void releaseResources() {
    // Trims this node's child list, then recurses depth-first into every child.
    if (children != null) children.trimToSize();

    for (Enumeration subSections = getChildren(); subSections.hasMoreElements(); ) {
      ((DataNode)subSections.nextElement()).releaseResources();
    }
  }

  public void unlink() {
    if (parent == null) {
      throw new IllegalStateException("unlink element without a parent");
    } else {
      if (parent.children != null) {
        parent.children.removeElement(this);
      }
      parent = null;
    }
  }
}

/*
 * Models a tree node whose attributes are raw byte arrays, and turns a subtree into readable text.
 * describe picks a decoding per attribute from its key and value length, using DoubleBundleCodec,
 * LittleEndianLongs or FloatAttributes, then recurses into children one indent deeper. printTree
 * writes a plainer outline to standard output. hasAttribute depends on getAttribute throwing
 * AttributeNotFoundException for an unknown name.
 */
package sdk;

import java.util.Enumeration;
import java.util.Vector;

public abstract class DataNode {
	
	public abstract String getName();

	public abstract DataNode getChild(int index) throws IndexOutOfBoundsException;

	public abstract byte[] getAttribute(String name);

	/**
	 * Renders the node, its attributes and its child blocks; a leaf named a with no attributes at
	 * shiftWidth 0 yields "(a ())" and a newline.
	 */
	public String describe(int shiftWidth) {
		StringBuffer bb = new StringBuffer();

		for (int i = 0; i < shiftWidth; i++) {
			bb.append(" ");
		}

		bb.append("(");
		bb.append(getName());
		bb.append(" (");

		for (Enumeration e = getAttributeNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			bb.append(key);
			bb.append("=");

			byte[] value = getAttribute(key);

			// Values over 64 bytes are summarised by length, so a 100-byte value prints as ... 100
			// bytes ..., except route-id and alt-route-id, which are dumped in full.
			if (value.length > 64) {
				if (!key.equalsIgnoreCase("route-id") && !key.equalsIgnoreCase("alt-route-id")) {
					bb.append("... " + value.length + " bytes ...");
				} else {
					StringBuffer sbb = new StringBuffer();

					for (int i = 0; i < value.length; i++) {
						// Bytes are signed, so 0xFF prints as -1.
						sbb.append((int) value[i]).append(" ");
					}

					bb.append(sbb);
				}
			} else {
				// Known 8 byte attributes are printed as doubles
				if (value.length == 8 && (key.equals("free-flow-speed") || key.equals("speed") || key.equals("lat")
						|| key.equals("lon") || key.equalsIgnoreCase("start") || key.equalsIgnoreCase("length"))) {
					bb.append(String.valueOf(DoubleBundleCodec.getDoubleValue(this, key)));
				} else if (value.length < 8 && (key.equals("age") || key.equals("type"))) {
					// For age or type shorter than 8 bytes, a node named url-args-template shows
					// the text and any other node decodes a long.
					if ("url-args-template".equalsIgnoreCase(getName())) {
						bb.append(new String(value));
					} else {
						bb.append(String.valueOf(LittleEndianLongs.readLong(this, key)));
					}
				}
				// Known integer attributes are printed as numbers, anything else as text
				else if (!key.equalsIgnoreCase("tx") && !key.equalsIgnoreCase("ty") && !key.equalsIgnoreCase("tz")
						&& !key.equalsIgnoreCase("priority") && !key.equalsIgnoreCase("max-priority")
						&& !key.equalsIgnoreCase("min-priority") && !key.equalsIgnoreCase("passes")
						&& !key.equalsIgnoreCase("lanes")) {
					// The double keys at any length other than 8, and age or type at 8 bytes or
					// more, fall through to here and print as text.
					if (key.equalsIgnoreCase("min-scale")) {
						bb.append(String.valueOf(FloatAttributes.getFloat(this, key)));
					} else if (key.equalsIgnoreCase("base-draw-order") || key.equalsIgnoreCase("cache-budget")
							|| key.equalsIgnoreCase("download-priority") || key.equalsIgnoreCase("label-draw-order")
							|| key.equalsIgnoreCase("lam-index") || key.equalsIgnoreCase("max-zoom")
							|| key.equalsIgnoreCase("min-zoom") || key.equalsIgnoreCase("ref-tile-grid-level")
							|| key.equalsIgnoreCase("tile-size") || key.equalsIgnoreCase("max-version")
							|| key.equalsIgnoreCase("min-version")) {
						bb.append(String.valueOf(LittleEndianLongs.readLong(this, key)));
					} else {
						bb.append(new String(value));
					}
				} else {
					// tx, ty, tz, the priority keys, passes and lanes reach here at any length up
					// to 64 bytes.
					bb.append(String.valueOf(LittleEndianLongs.readLong(this, key)));
				}
			}

			// The separator goes only between attributes, so the last one meets the closing
			// parenthesis directly.
			if (e.hasMoreElements()) {
				bb.append(", ");
			}
		}

		bb.append(")");

		if (getChildCount() > 0) {
			bb.append("\n");

			for (Enumeration e = getChildren(); e.hasMoreElements();) {
				bb.append(((DataNode) e.nextElement()).describe(shiftWidth + 1));
			}

			// Each child block ends in a newline, so this indent lines the closing parenthesis up
			// with the node's opening one.
			for (int i = 0; i < shiftWidth; i++) {
				bb.append(" ");
			}
		}

		bb.append(")\n");

		// Replace everything outside ' '..'~' except newline and tab with '.'
		for (int i = 0; i < bb.length(); i++) {
			char b = bb.charAt(i);

			if (!((' ' <= b && b <= '~') || (b == '\n') || (b == '\t'))) {
				bb.setCharAt(i, '.');
			}

		}

		return bb.toString();
	}

	public abstract DataNode getParent();

	public boolean hasAttribute(String name) {
		boolean result;

		try {
			this.getAttribute(name);
			result = true;
		} catch (AttributeNotFoundException e) {
			result = false;
		}

		return result;
	}

	public abstract int getAttributeCount();

	public Enumeration getChildrenByName(String name) {
		return new NamedElementIterator(this, name);
	}

	/**
	 * Attribute names print in enumeration order, unlike getAttributeList, which sorts them.
	 */
	public void printTree(int indent) {
		for (int i = 0; i < indent; i++) {
			System.out.print("\t");
		}

		System.out.print(getName() + "\tchild count:" + getChildCount() + "\tattr count:" + getAttributeCount());

		if (getAttributeCount() > 0) {
			System.out.print(" [ ");

			for (Enumeration e = getAttributeNames(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				System.out.print(name + " ");
			}

			System.out.print("]");
		}

		System.out.println();

		for (Enumeration e = getChildren(); e.hasMoreElements();) {
			DataNode n = (DataNode) e.nextElement();
			n.printTree(indent + 1);
		}

	}

	public void release() {
		releaseResources();
	}
	
	public abstract Enumeration getAttributeNames();
	
	public abstract Enumeration getChildren();
	
	public abstract int getChildCount();

	public abstract void releaseResources();

	public boolean isRoot() {
		return getParent() == null;
	}
	
	public Vector getAttributeList() {
		Vector result = CollectionUtil.toVector(getAttributeNames());
		CollectionUtil.sort(result);
		
		return result;
	}
	
	@Override
	public String toString() {
		return describe(0);
	}
}

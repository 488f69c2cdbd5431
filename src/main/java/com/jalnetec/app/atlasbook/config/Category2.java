/*
 * Node of a category tree holding display strings, a code, an icon drawable with separate raw icon
 * bytes, a parent link and a growable child array. addChild appends a node and sets its parent.
 * getChild gives bounds-checked access to the children. findByName searches the subtree
 * depth-first by code.
 */
package com.jalnetec.app.atlasbook.config;

import android.graphics.drawable.Drawable;

public class Category2 {
	/**
	 * The child array grows by this fixed step rather than by doubling: capacity 4, then 8, then
	 * 12.
	 */
	private static final int INITIAL_CAPACITY = 4;

	private Category2 parent;

	/**
	 * Allocated lazily on the first addChild; only the first childCount slots hold children.
	 */
	private Category2[] children;

	private int childCount;

	/**
	 * caption, name and code default to empty strings, while title defaults to null.
	 */
	private String caption = "";

	private String name = "";

	private String code = "";

	private String title;

	private Drawable icon;
	
	private byte[] iconData = null;

	/**
	 * The bound is childCount, not the array length, so spare slots are never returned; the error
	 * is IllegalArgumentException.
	 */
	public Category2 getChild(int index) {
		if (index < 0 || index >= childCount) {
			throw new IllegalArgumentException("index out of bounds.");
		}
		return children[index];
	}

    /**
     * Matches each descendant's code, not its name, and never tests this node itself. Pre-order: a
     * child is checked before its own subtree, and earlier siblings' subtrees are checked before
     * later siblings.
     */
    public Category2 findByName(String name) {
        for (int i = 0; i < childCount; i++) {
            String code = children[i].getCode();
            if (code != null && code.equals(name)) {
                return children[i];
            }

            if (children[i].getChildCount() > 0) {
                Category2 result = children[i].findByName(name);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

	/**
	 * @return the caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void addChild(Category2 child) {
		if (children == null) {
			children = new Category2[INITIAL_CAPACITY];
		}

		// When the array is full it is copied into one INITIAL_CAPACITY larger; for example the
		// fifth add grows the array from 4 to 8 slots.
		if (childCount == children.length) {
			Category2[] tmp = new Category2[childCount + INITIAL_CAPACITY];
			System.arraycopy(children, 0, tmp, 0, childCount);
			children = tmp;
		}
		children[childCount] = child;
		// Sets the parent link without removing the child from any earlier parent's array.
		child.parent = this;
		this.childCount++;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param caption
	 *            the caption to set
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * @return the icon
	 */
	public Drawable getIcon() {
		return icon;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	
	public void setIconData(byte[] data) {
		this.iconData = data;
	}
	
	public byte[] getIconData() {
		return this.iconData;
	}
	
	public Category2 getParent() {
		return parent;
	}

	public int getChildCount() {
		return childCount;
	}
}

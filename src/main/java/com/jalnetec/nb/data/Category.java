/*
 * Pairs a code with a display name and reads and writes that pair as a versioned binary record.
 * serialize writes the version int, then code, then name, and deserialize reads them back in that
 * order, refusing any other version. The public constructor and the setters reject null.
 * deserialize instead fills the fields directly through the private no-argument constructor.
 */
package com.jalnetec.nb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sdk.DataStreamHelper;

public class Category {
    /**
     * Written first by serialize and checked by deserialize. Changing it makes records written
     * with the old value fail with an IOException.
     */
    private static final int VERSION = 1;
    private String code;
    private String name;

    private Category() {
    }

    public Category(String code, String name) {
        if (code == null) {
            throw new IllegalArgumentException("code is null");
        } else if (name == null) {
            throw new IllegalArgumentException("name is null");
        } else {
            this.code = code;
            this.name = name;
        }
    }

    /**
     * Goes through the public constructor, so the copy is equal to this one under equals.
     */
    public synchronized Category copy() {
        return new Category(this.code, this.name);
    }

    /**
     * Matches only objects of exactly the same runtime class, so an instance of a subclass never
     * equals a Category.
     */
    public boolean equals(Object object) {
        boolean equal = false;

        if (object != null && object.getClass().equals(this.getClass())) {
            Category other = (Category) object;
            if (other.code.equals(this.code) && other.name.equals(this.name)) {
                equal = true;
            }
        }

        return equal;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Mixes both fields so that categories equal under equals get the same hash. The two char
     * literals take part as int constants.
     */
    public int hashCode() {
        return (this.code.hashCode() + '\u0128') * '%' + this.name.hashCode();
    }

    public static Category deserialize(DataInputStream stream) throws IOException {
        Category category = new Category();

        // The version must be read before the strings because serialize writes it first.
        if (stream.readInt() != VERSION) {
            throw new IOException("Unsupported data format version.  Category only supports version 1.");
        } else {
            category.code = DataStreamHelper.readNullableString(stream);
            category.name = DataStreamHelper.readNullableString(stream);
            return category;
        }
    }

    public void serialize(DataOutputStream stream) throws IOException {
        stream.writeInt(VERSION);
        DataStreamHelper.writeNullableString(stream, this.code);
        DataStreamHelper.writeNullableString(stream, this.name);
    }

    public void setCode(String code) {
        if (code == null) {
            throw new IllegalArgumentException("code is null");
        }
        this.code = code;
    }

    public void setName(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name is null");
        }
        this.name = name;
    }
}

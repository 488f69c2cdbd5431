/*
 * Writes and reads data-model objects, and vectors of them, on Java data streams using one framing
 * scheme: a boolean presence flag, then either the object's own serialized form or, for vectors,
 * an int count followed by each element. Every read method consumes exactly what its matching
 * write method produces, so callers must read fields in the same order they wrote them. Strings
 * have two forms: plain strings carry no flag, while nullable strings do.
 */
package sdk;

import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.ExtappContent;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.RouteOptions;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Utility class for reading and writing containers to a stream.
 */
public class DataStreamHelper
{
	/**
	 * Reads a plain modified-UTF-8 string with no presence flag; it pairs with writeString, so a
	 * null written there comes back as the empty string.
	 */
	public static String readString(DataInputStream dis) throws IOException
	{
		return dis.readUTF();
	}

	public static void writeLocation(DataOutputStream dos, Location loc)
			throws IOException
	{
		// The flag lets the reader return null without touching the object's own format;
		// readLocation reads it first to decide whether Location.deserialize runs.
		dos.writeBoolean(loc != null);

		if (loc != null)
		{
			loc.serialize(dos);
		}
	}

	public static void writePlace(DataOutputStream dos, Place pl)
			throws IOException
	{
		dos.writeBoolean(pl != null);

		if (pl != null)
		{
			pl.serialize(dos);
		}
	}

	public static void writeRouteOptions(DataOutputStream dos, RouteOptions ro)
			throws IOException
	{
		dos.writeBoolean(ro != null);

		if (ro != null)
		{
			ro.serialize(dos);
		}
	}

	public static void writeString(DataOutputStream dos, String s)
			throws IOException
	{
		// Null is written as the empty string so this form stays flag-free, which means null and
		// empty cannot be told apart on read. writeUTF throws if the encoded string exceeds 65535
		// bytes.
		if (s == null)
		{
			dos.writeUTF("");
		}
		else
		{
			dos.writeUTF(s);
		}
	}

	public static void writeStringVector(DataOutputStream dos, Vector strings)
			throws IOException
	{
		dos.writeBoolean(strings != null);
		if (strings != null)
		{
			int size = strings.size();
			dos.writeInt(size);

			for (int i = 0; i < size; i++)
			{
				String s = (String) strings.elementAt(i);
				// Elements go through the nullable form, so null entries survive the round trip: a
				// vector ["a", null] is written as true, 2, true "a", false, and readStringVector
				// rebuilds both entries.
				writeNullableString(dos, s);
			}
		}
	}

	public static String readNullableString(DataInputStream dis)
			throws IOException
	{
		// The flag decides whether a UTF payload follows; a false flag consumes only one byte.
		boolean has = dis.readBoolean();
		return has ? dis.readUTF() : null;
	}

	public static void writeNullableString(DataOutputStream dos, String s)
			throws IOException
	{
		dos.writeBoolean(s != null);
		if (s != null)
		{
			dos.writeUTF(s);
		}
	}

	public static void writePairVector(DataOutputStream dos, Vector pairs)
			throws IOException
	{
		dos.writeBoolean(pairs != null);
		if (pairs != null)
		{
			int size = pairs.size();
			dos.writeInt(size);

			for (int i = 0; i < size; i++)
			{
				// Each element is cast and serialized directly, so elements must be non-null Pair
				// instances; the other typed vector writers have the same requirement for their
				// types.
				Pair pair = (Pair) pairs.elementAt(i);
				pair.serialize(dos);
			}
		}
	}

	public static Vector readStringVector(DataInputStream dis)
			throws IOException
	{
		Vector result = null;
		boolean has = dis.readBoolean();

		if (has)
		{
			// The vector starts with capacity one and grows as elements are added; a true flag
			// with count zero yields an empty vector, distinct from the null returned when the
			// flag is false.
			result = new Vector(1);
			int size = dis.readInt();

			for (int i = 0; i < size; i++)
			{
				String string = readNullableString(dis);
				result.addElement(string);
			}
		}

		return result;
	}

	public static void writeExtappContentVector(DataOutputStream dos, Vector eac)
			throws IOException
	{
		dos.writeBoolean(eac != null);
		if (eac != null)
		{
			int size = eac.size();
			dos.writeInt(size);

			for (int i = 0; i < size; i++)
			{
				ExtappContent extAppContent = (ExtappContent) eac.elementAt(i);
				extAppContent.serialize(dos);
			}
		}
	}

	public static Vector readPairVector(DataInputStream dis) throws IOException
	{
		Vector result = null;

		boolean has = dis.readBoolean();

		if (has)
		{
			result = new Vector(1);
			int count = dis.readInt();

			for (int i = 0; i < count; i++)
			{
				Pair pair = Pair.deserialize(dis);
				result.addElement(pair);
			}
		}

		return result;
	}

	public static void writePhoneNumberVector(DataOutputStream dos,
			Vector phoneNumbers) throws IOException
	{
		dos.writeBoolean(phoneNumbers != null);

		if (phoneNumbers != null)
		{
			int size = phoneNumbers.size();
			dos.writeInt(size);

			for (int i = 0; i < size; i++)
			{
				PhoneNumber pn = (PhoneNumber) phoneNumbers.elementAt(i);
				pn.serialize(dos);
			}
		}
	}

	public static Vector readExtappContentVector(DataInputStream dis)
			throws IOException
	{
		Vector result = null;
		boolean has = dis.readBoolean();

		if (has)
		{
			result = new Vector(1);
			int size = dis.readInt();

			for (int i = 0; i < size; i += 1)
			{
				ExtappContent cat = ExtappContent.deserialize(dis);
				result.addElement(cat);
			}
		}

		return result;
	}

	public static void writeCategoryVector(DataOutputStream dos,
			Vector categories) throws IOException
	{
		dos.writeBoolean(categories != null);

		if (categories != null)
		{
			int size = categories.size();
			dos.writeInt(size);

			for (int i = 0; i < size; i++)
			{
				Category c = (Category) categories.elementAt(i);
				c.serialize(dos);
			}
		}
	}

	public static Location readLocation(DataInputStream dis) throws IOException
	{
		boolean has = dis.readBoolean();
		Location result;

		if (has)
		{
			// Location.deserialize runs only after a true flag, mirroring writeLocation; readPlace
			// and readRouteOptions follow the same pattern.
			result = Location.deserialize(dis);
		}
		else
		{
			result = null;
		}

		return result;
	}

	public static Place readPlace(DataInputStream dis) throws IOException
	{
		boolean has = dis.readBoolean();
		Place result;

		if (has)
		{
			result = Place.deserialize(dis);
		}
		else
		{
			result = null;
		}

		return result;
	}

	public static Vector readPhoneNumberVector(DataInputStream dis)
			throws IOException
	{
		Vector result = null;
		boolean has = dis.readBoolean();

		if (has)
		{
			result = new Vector(1);
			int size = dis.readInt();

			for (int i = 0; i < size; i += 1)
			{
				PhoneNumber pn = PhoneNumber.deserialize(dis);
				result.addElement(pn);
			}
		}

		return result;
	}

	public static Vector readCategoryVector(DataInputStream dis)
			throws IOException
	{
		Vector result = null;
		boolean has = dis.readBoolean();

		if (has)
		{
			result = new Vector(1);
			int size = dis.readInt();

			for (int i = 0; i < size; i += 1)
			{
				Category cat = Category.deserialize(dis);
				result.addElement(cat);
			}
		}

		return result;
	}

	public static RouteOptions readRouteOptions(DataInputStream dis)
			throws IOException
	{
		boolean has = dis.readBoolean();
		RouteOptions result;

		if (has)
		{
			result = RouteOptions.deserialize(dis);
		}
		else
		{
			result = null;
		}

		return result;
	}
}

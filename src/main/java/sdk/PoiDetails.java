/*
 * Holds the details of one point of interest: an id, string contents keyed by name, and opinion
 * indices parsed from key/value pairs into numeric ratings. Callers fill it through putContent and
 * addOpinionIndex, and readers use the POIDetailsData getters and toString.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.POIDetailsData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PoiDetails implements POIDetailsData {
	private String id;
	private Hashtable contents;
	private Vector opinionIndices;

	public PoiDetails(String id) {
		this.id = id;
		this.contents = new Hashtable(1);
		this.opinionIndices = new Vector(1);
	}

	public void putContent(Pair content) {
		// A repeated key replaces the earlier value; Hashtable rejects a null key or value with a
		// NullPointerException.
		this.contents.put(content.getKey(), content.getValue());
	}

	public void addOpinionIndex(Pair opinionIndex) {
		try {
			// A value that is not a float, such as "n/a", is logged and skipped, so the pair is
			// dropped rather than failing the caller.
			float rating = Float.parseFloat(opinionIndex.getValue());
			POIDetailsData.OpinionIndex index = new POIDetailsData.OpinionIndex(opinionIndex.getKey(), rating);
			this.opinionIndices.addElement(index);
		} catch (NumberFormatException ex) {
			Debug.log("Can't parse Opinion Index value", Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
			Debug.log(ex, Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
		}
	}

	@Override
	public String getContentByKey(String key) {
		return (String) this.contents.get(key);
	}

	@Override
	public int getContentCount() {
		return this.contents.size();
	}

	@Override
	public String getID() {
		return this.id;
	}

	@Override
	public Vector getOpinionIndices() {
		// Returns the backing vector itself, so additions made through it change this object's
		// count.
		return this.opinionIndices;
	}

	@Override
	public int getOpinionIndicesCount() {
		return this.opinionIndices.size();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("POI ID: ").append(this.id).append("\n");
		if (getOpinionIndicesCount() != 0) {
			sb.append("Opinion Indicies: ").append("\n");
			for (int i = 0; i < this.opinionIndices.size(); i++) {
				POIDetailsData.OpinionIndex index = (POIDetailsData.OpinionIndex) this.opinionIndices.elementAt(i);
				sb.append(index.attribute + ": ").append(index.rating).append("\n");
			}
		}
		if (getContentCount() != 0) {
			sb.append("POI Content: ").append("\n");
			// Hashtable enumeration order is unspecified, so the content lines may appear in any
			// order.
			Enumeration enumeration = this.contents.keys();
			while (enumeration.hasMoreElements()) {
				String key = (String) enumeration.nextElement();
				String value = (String) this.contents.get(key);
				sb.append(key + ": ").append(value).append("\n");
			}
		}
		return sb.toString();
	}
}

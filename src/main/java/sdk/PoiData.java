/*
 * Mutable point-of-interest record. Setters fill in ratings, identifiers, cookies, formatted
 * content, flags and an ordered list of key/value data pairs, and the EnhancedPOIData getters read
 * them back unchanged. A value that was never set reads as zero for numbers, false for flags and
 * null for objects.
 */
package sdk;

import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.Cookie;
import com.jalnetec.nb.search.EnhancedPOIData;

import java.util.Vector;

public class PoiData implements EnhancedPOIData
{
	private float averageRating;
	private Cookie cookie;
	private FormattedTextBlock formattedContent;
	private String id;
	/**
	 * The icon bytes are stored and returned as the same array object, so a later change made
	 * through either side shows on the other.
	 */
	private byte[] premiumIcon;
	private Cookie placeEventCookie;
	private String tagline;
	private int ratingsCount;
	
	/**
	 * Denotes whether this POI is an enhanced POI.
	 */
	private boolean enhancedPoi;
	
	/**
	 * Premium POI indicator
	 */
	private boolean premiumPoi;
	
	/**
	 * Denotes whether this POI has already been rated.
	 */
	private boolean rated;
	
	/**
	 * Denotes whether this POI has extended details associated with it.
	 */
	private boolean extendedDetails;
	
	// the data pair list
	private Vector dataPairs = new Vector(1);
	
	public void setAverageRating(float rating) {
		this.averageRating = rating;
	}
	
	public void setRatingsCount(int ratingsCount) {
		this.ratingsCount = ratingsCount;
	}
	
	/**
	 * @param formattedContent The formattedContent to set.
	 */
	public void setFormattedContent(FormattedTextBlock formattedContent) {
		this.formattedContent = formattedContent;
	}
	
	/**
	 * Pairs keep their insertion order and duplicates are kept, so a lookup by key returns the
	 * first matching pair that was added.
	 */
	public void addDataPair(Pair dataPair) {
		this.dataPairs.addElement(dataPair);
	}
	
	public void setCookie(Cookie cookie) {
		this.cookie = cookie;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * @param rated The rated to set.
	 */
	public void setRated(boolean rated) {
		this.rated = rated;
	}
	
	public void setPremiumIcon(byte[] premiumIcon) {
		this.premiumIcon = premiumIcon;
	}
	
	public void setPlaceEventCookie(Cookie placeEventCookie) {
		this.placeEventCookie = placeEventCookie;
	}
	
	public void setTagline(String tagline) {
		this.tagline = tagline;
	}
	
	
	public void setEnhancedPoi(boolean enhancedPoi) {
		this.enhancedPoi = enhancedPoi;
	}

	
	public void setPremiumPoi(boolean premiumPoi) {
		this.premiumPoi = premiumPoi;
	}
	
	/**
	 * @param hasExtendedDetails The hasExtendedDetails to set.
	 */
	public void setExtendedDetails(boolean hasExtendedDetails) {
		this.extendedDetails = hasExtendedDetails;
	}
	
	public float getAverageRating() {
		return this.averageRating;
	}
	
	public Cookie getCookie() {
		return this.cookie;
	}
	
	/**
	 * Vector.elementAt throws for an index below zero or at or above getDataPairCount().
	 */
	public Pair getDataPair(int pairIndex) throws IndexOutOfBoundsException {
		return (Pair) this.dataPairs.elementAt(pairIndex);
	}
	
	public int getDataPairCount() {
		return this.dataPairs.size();
	}
	
	/**
	 * Returns a new Vector holding the same Pair objects whose section equals searchSection, in
	 * insertion order. A null searchSection gives an empty Vector, and a pair with a null section
	 * never matches.
	 */
	public Vector getDataPairsBySection(String searchSection) {
		Vector result = new Vector(1);
		
		if (searchSection != null) {
			Pair dataPair;
			for (int i = 0; i < this.dataPairs.size(); i++) {
				dataPair = (Pair) this.dataPairs.elementAt(i);
				if (searchSection.equals(dataPair.getSection())) {
					result.addElement(this.dataPairs.elementAt(i));
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Searches in insertion order for the first pair whose key matches, ignoring case, so "phone"
	 * finds a pair keyed "Phone". Returns null when no key matches or when key is null, because
	 * equalsIgnoreCase(null) is false.
	 */
	public String getDataValue(String key) {
		
		String rc = null;
		int size = dataPairs.size();
		
		for (int i = 0; i < size; i++) {
			Pair dataPair = (Pair) dataPairs.elementAt(i);
			if (dataPair.getKey().equalsIgnoreCase(key)) {
				rc = dataPair.getValue();
				break;
			}
		}
		
		return rc;
	}
	
	public FormattedTextBlock getFormattedContent() {
		return this.formattedContent;
	}
	
	public String getID() {
		return id;
	}
	
	public Cookie getPlaceEventCookie() {
		return this.placeEventCookie;
	}
	
	public byte[] getPremiumIcon() {
		return premiumIcon;
	}
	
	public int getRatingsCount() {
		return this.ratingsCount;
	}
	
	public String getTagline() {
		return this.tagline;
	}
	
	public boolean hasExtendedDetails() {
		return this.extendedDetails;
	}
	
	/**
	 * Reports the flag given to setRated, not whether ratingsCount is above zero.
	 */
	public boolean hasRating() {
		return this.rated;
	}
	
	public boolean isEnhancedPOI() {
		return this.enhancedPoi;
	}
	
	
	public boolean isPremiumPOI() {
		return this.premiumPoi;
	}
}

/*
 * Traffic search result that holds incident POIs in a vector and lets package code set the
 * inherited result state and exhausted flag.
 */
package sdk;

import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.search.traffic.TrafficSearchInformation;

import java.util.Vector;

public class TrafficSearchResult extends TrafficSearchInformation {

	private Vector results = new Vector();

	public TrafficSearchResult() {
	}
	
	public TrafficSearchResult(Vector poiResults) {
		super();
		// Keeps the caller's vector itself, so addPoi writes into it; with null, getResultCount
		// gives zero while addPoi and getPOI throw.
		results = poiResults;
	}
	

	public void addPoi(TrafficIncidentPOI poi) {
		results.addElement(poi);
	}
	
	void setResultState(Object data) {
		this.resultState = data;
	}
	
	void setExhausted(boolean isExhausted) {
		this.exhausted = isExhausted;
	}
	
	@Override
	public TrafficIncidentPOI getPOI(int index) throws IndexOutOfBoundsException {
		return (TrafficIncidentPOI)this.results.elementAt(index);
	}
	
	
	@Override
	public int getResultCount() {
		return this.results == null ? 0 : this.results.size();
	}
}

/*
 * Runs one event venue search at a time: startRequest builds a PoiSearchRequest with this object
 * as its transaction listener, and the network callbacks report back to the EventSearchListener.
 * The inherited inProgress flag and activeRequest are shared by the synchronized start, cancel and
 * reply methods. onReply acts only while activeRequest is set, turning the reply's children into
 * an EventSearchResult before clearing it.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.internal.data.EventCodec;
import com.jalnetec.nb.internal.data.PoiParser;
import com.jalnetec.nb.internal.data.SimpleSearchFilter;
import com.jalnetec.nb.internal.data.SummaryParser;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.event.EventSearchHandler;
import com.jalnetec.nb.search.event.EventSearchListener;
import com.jalnetec.nb.search.event.EventVenueSearchParameters;

import java.util.Enumeration;

public class EventSearchRequest extends EventSearchHandler 
	implements TransactionListener
{
	private PoiSearchRequest activeRequest;

	private EventSearchListener listener;

	public EventSearchRequest(EventSearchListener listener, NBContext context){
		this.listener = listener;
	}

	/**
	 * Children are matched by name, ignoring case, and unknown names are skipped. A
	 * proxmatch-content child must hold event-content and search-filter children.
	 */
	private EventSearchResult parseResults(DataNode reply){
		int poiCounter = 0;
		EventSearchResult result = new EventSearchResult();
		for(Enumeration e = reply.getChildren(); e.hasMoreElements();){
			DataNode dn = (DataNode)e.nextElement();
			String name = dn.getName();
			if(name.equalsIgnoreCase("proxmatch")){
				EventPOI poi = PoiParser.parseEventPoi(dn);
				// The counter advances only for proxmatch children, so POIs get 0, 1, 2 in reply
				// order even when summaries or content are interleaved.
				poi.setSearchInfo(PoiParser.createSearchInfo(activeRequest, poiCounter++));
				result.addPoi(poi);
			}else if(name.equalsIgnoreCase("proxmatch-summary")){
				result.addSummary(SummaryParser.parseSummary(dn));
			}else if(name.equalsIgnoreCase("proxmatch-content")){
				EventContent content = EventCodec.parseEventContent(
							NodeUtils.getSingleChild(dn, "event-content"));
				SimpleSearchFilter filter = new SimpleSearchFilter(
								NodeUtils.getSingleChild(dn, "search-filter"));
				content.addSearchFilter(filter);
				result.addContent(content);
			}
		}
		return result;
	}

	@Override
	public void onSuccess(NetListener source) {
		listener.onRequestCancelled(this);
		activeRequest = null;
	}

	@Override
	public void onStatus(NetListener source, int status) {
		listener.onRequestProgress(status, this);
	}

	@Override
	public void onFailure(NetListener source, NBException ex) {
		// Clears only the flag and leaves activeRequest set; only onReply and onSuccess reset it
		// to null.
		inProgress = false;
		listener.onRequestError(ex, this);
	}

	@Override
	public synchronized void onReply(NetListener source, DataNode reply) {
		try{
			// A reply arriving after onSuccess cleared activeRequest, or before any start, is
			// ignored without a callback.
			if(activeRequest!=null) {
				inProgress = false;
				EventSearchResult result = parseResults(reply);
				result.setResultState(parseState(reply));
				result.setExhausted(parseExhausted(reply));
				listener.onEventSearch(result, this);
				listener.onRequestComplete(this);
				// If parsing or a listener call throws, this line is skipped, so activeRequest
				// stays set while inProgress is already false.
				activeRequest = null;
			}
		}catch(Exception e){
			Debug.log("Internal Exception on Event Search Handling", Debug.DEBUG_SOURCE_EVENT_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
			Debug.log(e, Debug.DEBUG_SOURCE_EVENT_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
			listener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR, e), this);
		}
	}

	@Override
	public void onCancel(NetListener source) {
		inProgress = false;
		listener.onRequestTimedOut(this);
	}

	@Override
	public synchronized void cancelRequest() {
		// Acts on the active request only while the flag is raised; the flag is cleared either
		// way.
		if(inProgress && activeRequest!=null) activeRequest.start();
		inProgress = false;
	}

	@Override
	public boolean isRequestInProgress() {
		return inProgress;
	}

	@Override
	public synchronized void startRequest(EventVenueSearchParameters params) {
		// The flag is raised before onRequestStart and reset() run, so a second start made from
		// inside the listener throws.
		if(inProgress) throw new IllegalStateException("Another request is in progress");
		inProgress=true;
		activeRequest = new PoiSearchRequest(params, this);
		listener.onRequestStart(this);
		activeRequest.reset();
	}
}

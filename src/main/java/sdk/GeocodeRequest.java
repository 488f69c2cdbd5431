/*
 * A network request for a geocode query: attachQuery writes the address, result slice and optional
 * position into the outgoing node, and onReply turns the response into location matches and a new
 * result slice for the listener. Each terminal callback resets the shared request handler, and
 * every listener event is passed that handler.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.ResultSlice;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.geocode.GeocodeListener;
import com.jalnetec.nb.geocode.GeocodeParameters;
import com.jalnetec.nb.internal.data.LocationCodec;
import com.jalnetec.nb.internal.data.SearchCodec;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;

import java.util.Enumeration;
import java.util.Vector;

public class GeocodeRequest extends NetRequest {
  public static final String TYPE_STREET = "street";
  public static final String TYPE_INTERSECT  = "intersect";
  public static final String TYPE_AIRPORT  = "airport";
  public static final String TYPE_PHONE  = "phone";
  public static final String TYPE_FREEFORM  = "freeform";

	private Vector matches;
	private GeocodeParameters params;
  private GeocodeListener listener;
  private GeocodeRequestHandler callback;
  private ResultSlice resultSlice;

	GeocodeRequest(GeocodeParameters params, GeocodeRequestHandler callback, GeocodeListener listener) {
		this.params = params;
    this.listener = listener;
    this.callback = callback;
    // Starts from the caller's slice; onReply replaces it with the slice the server returns, which
    // getResultSlice then reports.
    this.resultSlice = params.getResultSlice();
	}

	@Override
	protected String buildQuery() {
		return "geocode";
	}

	@Override
	public void onSuccess(NetListener listener) {
		super.onSuccess(listener);
    this.listener.onRequestCancelled(callback);
    callback.reset();
	}

	@Override
	public void onStatus(NetListener listener, int phase) {
		super.onStatus(listener, phase);
    // Forwards each network phase to the listener as progress.
    this.listener.onRequestProgress(phase, callback);
  }

	@Override
	public void onFailure(NetListener listener, NBException exception) {
		super.onFailure(listener, exception);
    this.listener.onRequestError(exception, callback);
    callback.reset();
  }

	@Override
	public void onReply(NetListener listener, DataNode dataTree) {
	  resultSlice = SearchCodec.parseResultSlice(NodeUtils.getSingleChild(dataTree, "sliceres"));

		// The total child count bounds the number of locmatch children, so the vector needs no
		// growth.
		matches = new Vector(dataTree.getChildCount());
		for (Enumeration children = dataTree.getChildrenByName("locmatch"); children.hasMoreElements(); ) {
			DataNode element = (DataNode) children.nextElement();
			matches.addElement(LocationCodec.parseLocationMatch(element));
		}
	  GeocodeInformationImpl info = new GeocodeInformationImpl();

    info.setLocationMatches(matches);
    info.setResultSlice(resultSlice);

    // The handler is reset before the listener hears of the result, so it is already free when
    // onGeocode and onRequestComplete run.
    callback.reset();
    this.listener.onGeocode(info, callback);
    this.listener.onRequestComplete(callback);
	}

	@Override
	public void attachQuery(DataNode2 writer) {
		writer.addChild(SearchCodec.addressToElement(params.getLocation()));
		writer.addChild(SearchCodec.resultSliceToElement(resultSlice));
		// The position element is sent only when the parameters carry one.
		if (params.getPosition() != null)
            writer.addChild(PositionCodec.positionToElement(params.getPosition()));

    if (BuildConfig.QA_LOGGING)
        NBQALogger.logGeoCodeRequest (params.getLocation(), params.getResultSlice(), params.getPosition());
	}
  ResultSlice getResultSlice() {
    return resultSlice;
  }

  @Override
  public void onCancel(NetListener listener) {
    super.onCancel(listener);
    // A cancelled network request is reported to the listener as a timeout.
    this.listener.onRequestTimedOut(callback);
    callback.reset();
  }
}

/*
 * Tracks one traffic notify request through the inProgress flag and the currentRequest field.
 * startRequest marks the request running and builds it from the stored parameters and result trip.
 * notifyTrafficUpdated clears both fields and hands the result trip to the listener.
 */
package sdk;

import com.jalnetec.nb.navigation.NavListener;
import com.jalnetec.nb.navigation.TrafficHandler;
import com.jalnetec.nb.navigation.TrafficParameters;

/**
 * Runs a single TrafficNotifyRequest and reports the updated NavTrip to the NavListener.
 */
public class TrafficRequestHandler extends TrafficHandler
{
  private boolean inProgress;
  private TrafficNotifyRequest currentRequest;
  private TrafficParameters parameters;
  private NavTrip result;
  private NavListener listener;

  public TrafficRequestHandler(TrafficParameters parameters, NavTrip result, NavListener listener)
  {
    this.parameters = parameters;
    this.result = result;
    this.listener = listener;
  }

  public void cancelCurrentRequest() {
    if (currentRequest != null) {
      currentRequest.start();
      currentRequest = null;
    }
  }

  /**
   * State is cleared before notifying, so isRequestInProgress already returns false inside the
   * listener callback.
   */
  public void notifyTrafficUpdated() {
    inProgress = false;
    currentRequest = null;
    listener.onTrafficUpdated(result);
  }

  @Override
  public void cancelRequest()
  {
    // Does nothing unless a request is both marked running and present.
    if ((inProgress) && (currentRequest != null)) {
      currentRequest.start();
      currentRequest = null;
      inProgress = false;
    }
  }

  @Override
  public boolean isRequestInProgress() {
    return inProgress;
  }

  @Override
  public void startRequest(TrafficParameters trafficParameters) throws IllegalStateException {
    inProgress = true;
    currentRequest = new TrafficNotifyRequest(result, parameters, this);
    currentRequest.reset();
  }
}

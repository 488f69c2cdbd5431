/*
 * Sends a stream of speech request chunks for one recognition session and turns the network
 * callbacks into listener events. startRequest opens a session with sequence ID 0, and later
 * chunks go out only while requestInProgress is set. Each chunk waits in a RequestQueue until its
 * reply, failure or cancel removes it; the chunk with endSpeech 1 seals the queue. A reply that
 * carries results or a nonzero completion code, or that drains a sealed queue, ends the session.
 * Failures and cancels end it with error and timeout events, and ending a session resets the queue
 * for the next one.
 */
package sdk;

import com.jalnetec.ab.asr.SpeechStreamHandler;
import com.jalnetec.ab.asr.SpeechStreamInformation;
import com.jalnetec.ab.asr.SpeechStreamListener;
import com.jalnetec.ab.asr.SpeechStreamParameters;
import com.jalnetec.ab.debug.ABQALogger;
import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;

import java.util.Enumeration;
import java.util.Vector;

public class SpeechStreamRequestHandler extends SpeechStreamHandler implements TransactionListener 
{
	private static IDebug LOG = Debug.getDebug(Debug.DEBUG_SOURCE_ASR); 

	// Pending requests; once sealed, no further requests are accepted
	private static final class RequestQueue extends Vector
	{
        public RequestQueue()
        {
            super();
        }
        
		/**
		 * Set once an element is added with seal true. From then on addIfAllowed drops new
		 * elements, and only clear() resets the flag.
		 */
		private boolean sealed;
		
		public synchronized void clear()
		{
			super.removeAllElements();
			sealed = false;
		}
		
		/**
		 * Example: chunks added with seal false, false, true are all queued, and the third seals
		 * the queue; a fourth chunk is then ignored without any error.
		 */
		public synchronized void addIfAllowed(Object obj, boolean seal)
		{
			if (sealed == false)
			{
				super.addElement(obj);
				sealed = seal;
			}
		}

		@Override
		public synchronized boolean isEmpty()
		{
			// Reports empty only after sealing and once every element has been removed. An
			// unsealed empty queue is not empty, so onReply does not end a session while more
			// chunks may still be sent.
			return sealed && (this.elementCount == 0);
		}
	}
	
	/**
	 * Volatile so that a change made by one thread is seen by threads that call startRequest or
	 * isRequestInProgress.
	 */
	private volatile boolean requestInProgress;
	
	private SpeechStreamListener listener;
	private RequestQueue pendingRequests;

	public SpeechStreamRequestHandler(SpeechStreamListener listener, NBContext ctx) 
	{
		this.listener = listener;
		pendingRequests = new RequestQueue();
	}

	@Override
	public void cancelRequest()
	{
		// Locking the queue uses the same monitor as its synchronized methods, so its size cannot
		// change between size() and copyInto.
		synchronized (pendingRequests) 
		{
			if (pendingRequests.size() != 0)
			{
				SpeechStreamRequest[] requests = new SpeechStreamRequest [pendingRequests.size()];
				pendingRequests.copyInto(requests);
				for (int i = 0; i < requests.length; i++)
				{
					requests[i].start();
				}
			}
		}
	}

    /**
     * clear() also unseals the queue, so the next session can queue chunks again.
     */
    private void cancelAndReset()
    {
        cancelRequest();
        pendingRequests.clear();
    }
    
	@Override
	public void startRequest(SpeechStreamParameters parameters) 
	{
		// Sequence ID 0 starts a session and throws if one is already running. Any other chunk is
		// dropped without error when no session is active.
		if (parameters.getSequenceID() == 0)
		{
			if (requestInProgress)
			{
				throw new IllegalStateException("Another request is in progress");
			}

			// drop requests left over from a previous session
			pendingRequests.clear();
			sendRequest(parameters);
			listener.onRequestStart(this);
			requestInProgress = true;
			
		}
		else if (requestInProgress)
		{
			sendRequest(parameters);
		}
	}

	private void sendRequest(SpeechStreamParameters parameters) 
	{
	    LOG.info("sendRequest: sequenceID=" + parameters.getSequenceID() 
	    		+ "; sessionID=" + parameters.getSessionID()
	    		+ "; endSpeech=" + parameters.getEndSpeech());
	    
	    if (BuildConfig.QA_LOGGING) {
	         int audioSize = 0;
	         String audioFormat = null;
			 if (parameters.getAudio() != null) 
			 {
			     audioFormat = parameters.getAudio().getFormat();
			     if (parameters.getAudio().getData() != null) 
			     {
			         audioSize = parameters.getAudio().getData().length;
			     }
			 }
	         ABQALogger.logSpeechStreamRequest(parameters.getSessionID(), 
	                ABQALogger.convertLanguageTypeString(parameters.getLang()),
	                ABQALogger.convertAsrScreenTypeString(parameters.getAsrScreen()),
	                parameters.getSequenceID(), 
	                (byte)parameters.getEndSpeech(),
	                ABQALogger.convertAudioFormatTypeString(audioFormat),
	                audioSize);
	    }
	    
	    SpeechStreamRequest request = new SpeechStreamRequest(parameters, this);
        // The chunk flagged endSpeech 1 seals the queue, which later lets onReply detect that the
        // final chunk has been answered.
        pendingRequests.addIfAllowed(request, parameters.getEndSpeech() == 1);
        request.reset();
		
	}

	@Override
	public void onSuccess(NetListener request) {
		LOG.info("requestCancelled: " + request);		
		pendingRequests.removeElement(request);
		if (requestInProgress)
		{
			listener.onRequestCancelled(this);
			requestInProgress = false;
		}

	}

	@Override
	public void onStatus(NetListener request, int amountTransferred) 
	{

	}

	@Override
	public void onFailure(NetListener request, NBException ne) 
	{
		pendingRequests.removeElement(request);
		// requestInProgress is cleared here, so only the first ending callback of a session
		// notifies the listener.
		if (requestInProgress)
		{
			listener.onRequestError(ne, this);
			requestInProgress = false;
			cancelAndReset();
		}

	}

	@Override
	public void onReply(NetListener request, DataNode tree) 
	{
		pendingRequests.removeElement(request);
		// The completion code is read as a long and narrowed to int.
		int completionCode = (int) LittleEndianLongs.readLong(tree, "completion-code");
		String sessionID = ResponseValues.getStringOrEmpty(tree, "session-id");
		String providerSessionID = ResponseValues.getStringOrEmpty(tree, "provider-session-id");		
		// Each asr-result child adds one ASRResult, keeping the reply's order.
		Enumeration e = tree.getChildrenByName("asr-result");
		Vector speechResults = new Vector();
		
		while (e.hasMoreElements())
		{
			String text = ResponseValues.getString((DataNode) e.nextElement(), "text");
			speechResults.addElement(new SpeechStreamInformation.ASRResult(text));
		}
		
		if (BuildConfig.QA_LOGGING) {
		    ABQALogger.logSpeechStreamReply(sessionID, completionCode, providerSessionID, speechResults.size());
		    for (int i = 0; i < speechResults.size(); i++)
		    {
		        // Results are logged with a 1-based position.
		        ABQALogger.logAsrResult(sessionID, i+1, ((SpeechStreamInformation.ASRResult) speechResults.elementAt(i)).getText());
		    }
		}
		
		SpeechStreamInfo recognitionResult = new SpeechStreamInfo(sessionID, speechResults, completionCode, 
							((SpeechStreamRequest)request).getParameters().getAsrScreen(), providerSessionID);
		boolean finishStage = false;
		// Checked in order: any result, then a nonzero completion code, then a sealed and drained
		// queue, which swaps in code 11005 and a null result list. If none holds, for example an
		// intermediate chunk answered with no text and code 0, the session keeps waiting for
		// further replies.
		if (recognitionResult.getResultNumber() != 0)
		{
			finishStage = true;
		}
		else if (recognitionResult.getCompletionCode() != 0)
		{
			finishStage = true;
		}
		else if (pendingRequests.isEmpty())
		{
			// the final request was answered without any result
			recognitionResult = new SpeechStreamInfo(sessionID, null, 
					11005, 
					recognitionResult.getAsrScreen(), providerSessionID);
			finishStage = true;
		}
		if (finishStage)
		{
				listener.onSpeechRecognitionResult(recognitionResult);
				listener.onRequestComplete(this);
				requestInProgress = false;
				// Reset runs after the listener calls, so queued chunks of the finished session
				// are handled and the queue is unsealed for the next startRequest.
				cancelAndReset();
		}	
	}

	@Override
	public void onCancel(NetListener request) 
	{
		pendingRequests.removeElement(request);
		if (requestInProgress)
		{
			listener.onRequestTimedOut(this);
			requestInProgress = false;
			cancelAndReset();
		}

	}

	@Override
	public boolean isRequestInProgress() 
	{
		return requestInProgress;
	}

}

package sdk;

import com.jalnetec.ab.asr.SpeechRecognitionData;
import com.jalnetec.ab.asr.SpeechRecognitionListener;
import com.jalnetec.ab.asr.SpeechRecognitionParameters;
import com.jalnetec.ab.debug.ABQALogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.internal.data.LocationCodec;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;

/**
 * Network transaction for one speech recognition request. Each transaction callback is passed to
 * the listener together with the session, and every ending callback except a reply also clears the
 * session's in-progress flag.
 */
class AsrRequest extends NetRequest {

	private SpeechRecognitionParameters parameters;

	private SpeechRecognitionSession handler;

	private SpeechRecognitionListener listener;

	AsrRequest(SpeechRecognitionParameters requestParameters, SpeechRecognitionSession speechRecognitionHandler, SpeechRecognitionListener recognitionListener) {
		parameters = requestParameters;
		handler = speechRecognitionHandler;
		listener = recognitionListener;
	}

	/**
	 * Adds the <code>field-data</code>elements to <code>DataNode</code>
	 * 
	 * @param reqNode the <code>DataNode </code> to be add to
	 */
	private void writeFieldData(DataNode2 reqNode) {

		int num = parameters.getFieldDataCount();
		for (int i = 0; i < num; i++) {
			SpeechRecognitionData srd = parameters.getFieldData(i);
			reqNode.addChild(FieldDataXml.toXml(srd));

			if (BuildConfig.QA_LOGGING) {
				// With no voice ID, the request is logged as speak-first, and the byte length of
				// the voice data is logged where the ID would go.
				boolean isSpeakFirstMode = false;
				String voiceID = srd.getVoiceID();
				if (voiceID == null || voiceID.length() == 0) {
					isSpeakFirstMode = true;
					voiceID = String.valueOf(srd.getVoiceData().length);
				}
				ABQALogger.logAsrRequest(isSpeakFirstMode, voiceID, srd.getFieldName(), srd.getVoiceEncoding(), srd.getText(), parameters.getID());
			}
		}
	}

	/**
	 * Writes the recent locations of the parameters as <code>recent-loc</code> elements.
	 * 
	 * @param reqNode the <code>DataNode </code> to be add to
	 */
	private void writeRecentLocations(DataNode2 reqNode) {
		int num = parameters.getRecentLocationCount();
		for (int i = 0; i < num; i++) {
			SpeechRecognitionParameters.RecLocation rl = parameters.getRecentLocation(i);

			// Each recent location gets its own recent-loc child holding the location, the
			// last-used time and the frequency count.
			DataNode2 recLocNode = new DataNode2("recent-loc", reqNode);
			recLocNode.addChild(LocationCodec.locationToElement(rl.location));

			LittleEndianLongs.writeLong(recLocNode, "last-used", rl.timeLastUsed);
			LittleEndianLongs.writeLong(recLocNode, "frequency", rl.freqCount);
		}
	}

	/**
	 * for Speech Recognition is always "asr-reco"
	 */
	@Override
	protected String buildQuery() {
		return "asr-reco";
	}

	/**
	 * Reports a cancelled transaction to the listener.
	 */
	@Override
	public void onSuccess(NetListener transactionListener) {
		super.onSuccess(transactionListener);
		listener.onRequestCancelled(handler);

		// The flag is cleared only after the listener returns, so the session still reports in
		// progress during the callback.
		handler.clearInProgress();
	}

	/**
	 * Reports the progress of the transaction to the listener.
	 */
	@Override
	public void onStatus(NetListener transactionListener, int status) {
		super.onStatus(transactionListener, status);
		listener.onRequestProgress(status, handler);
	}

	/**
	 * Notifies of a communication error during the transaction.
	 */
	@Override
	public void onFailure(NetListener transactionListener, NBException e) {
		super.onFailure(transactionListener, e);
		listener.onRequestError(e, handler);

		handler.clearInProgress();
	}

	/**
	 * Notifies of a reply being received.
	 */
	@Override
	public void onReply(NetListener transactionListener, DataNode root) {
		// Replies go straight to the session; the in-progress flag is not cleared here.
		handler.handleReply(root);
	}

	/**
	 * Writes the search parameters to the protocol.
	 * <p>
	 * Writes all of the field-data, recent-loc (the number of recent locations
	 * in the parameters), gps-position and the engine, language, id and country.
	 * </p>
	 * 
	 * @param reqNode the request node to write to
	 */
	@Override
	public void attachQuery(DataNode2 reqNode) {
		// Order of children: field data, recent locations, the optional position and flags, then
		// the string values.
		writeFieldData(reqNode);
		writeRecentLocations(reqNode);

		// The gps-position element is left out when no position is set.
		if (parameters.getGpsPosition() != null) {
			reqNode.addChild(PositionCodec.toMessage(parameters.getGpsPosition()));
		}
		if (parameters.isWantAccuracy()) {
			reqNode.addChild(new DataNode2("want-accuracy"));
		}
		// Tell server send extended error code in reply
		if (parameters.isWantExtendedCodes()) {
			reqNode.addChild(new DataNode2("want-extended-codes"));
		}
		ResponseValues.putString(reqNode, "asr-engine", parameters.getAsrEngineName());
		ResponseValues.putString(reqNode, "user-lang", parameters.getLanguage());
		ResponseValues.putString(reqNode, "asr-id", parameters.getID());
		String country = parameters.getCountry();
		// Country is left out when null or empty; engine, language and ID are always written.
		if (country != null && country.length() != 0) {
			ResponseValues.putString(reqNode, "country", country);
		}
	}

	/**
	 * Notifies the listener that the transaction has timed out.
	 */
	@Override
	public void onCancel(NetListener transactionListener) {
		super.onCancel(transactionListener);
		listener.onRequestTimedOut(handler);
		handler.clearInProgress();
	}

}

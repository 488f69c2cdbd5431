/*
 * Reports speech recognition statistics as an "asr-stats" query and wakes the session waiting on
 * it once the request ends. attachQuery writes the field data entries, then the engine name,
 * language, id, timing and an optional country. Every outcome, whether success, failure, reply or
 * cancel, only calls wakeWaiter on the session.
 */
package sdk;

import com.jalnetec.ab.asr.SpeechRecognitionStat;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;

public class AsrStatsRequest extends NetRequest {

	SpeechRecognitionStat stats;
	SpeechRecognitionSession completionListener;

	public AsrStatsRequest(SpeechRecognitionStat stats,
			SpeechRecognitionSession speechRecognitionListener) {
		this.stats = stats;
		completionListener = speechRecognitionListener;
	}

	/**
	 * Adds one child per field data entry, in index order; with zero entries nothing is added.
	 */
	private void writeFieldData(DataNode2 item) {
		int i, size;

		size = stats.getRecognitionInfo().getFieldDataCount();
		for (i = 0; i < size; i++) {
			item.addChild(FieldDataXml.toXml(stats.getRecognitionInfo()
					.getFieldData(i)));
		}
	}

	@Override
	protected String buildQuery() {
		return "asr-stats";
	}

	@Override
	public void onSuccess(NetListener nl) {
		completionListener.wakeWaiter();
	}

	@Override
	public void onFailure(NetListener nl, NBException err) {
		completionListener.wakeWaiter();
	}

	@Override
	public void onReply(NetListener nl, DataNode root) {
		completionListener.wakeWaiter();
	}

	@Override
	public void attachQuery(DataNode2 item) {
		writeFieldData(item);

		ResponseValues.putString(item, "asr-engine", stats.getAsrEngineName());
		ResponseValues.putString(item, "user-lang", stats.getRecognitionInfo()
				.getLanguage());
		ResponseValues.putString(item, "asr-id", stats.getRecognitionInfo()
				.getId());
		ResponseValues.putString(item, "timing", stats.getTimingStatistics());
		// Country is written only when it is non-null and non-empty, while the other strings are
		// passed as they are.
		String country = stats.getRecognitionInfo().getCountry();
		if (country != null && country.length() != 0)
			ResponseValues.putString(item, "country", country);
	}

	@Override
	public void onCancel(NetListener nl) {
		completionListener.wakeWaiter();
	}
}

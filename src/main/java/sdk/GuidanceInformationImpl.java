/*
 * Holds six guidance data sets built from a config array and hands each one out by a fixed key.
 * The constructor registers each array slot under its key and finalizes the registry. Each getter
 * looks up its key. After release the registry is null, so any getter then throws
 * NullPointerException.
 */
package sdk;

import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.nb.navigation.GuidanceInformation;

public class GuidanceInformationImpl implements GuidanceInformation {
	private IsetRegistry dataSets;

	public GuidanceInformationImpl(IConfigData[] nBconfigDataArray) {
		loadDatasets(nBconfigDataArray);
	}
	
	/**
	 * Needs an array of at least six entries in this order; a shorter array throws
	 * ArrayIndexOutOfBoundsException. The null check makes a repeat call do nothing.
	 */
	private void loadDatasets(IConfigData[] nBconfigDataArray) {
		if (dataSets == null) {
			dataSets = new IsetRegistry();
			dataSets.addIset("text", "directions", nBconfigDataArray[0]);
			dataSets.addIset("image", "images", nBconfigDataArray[1]);
			dataSets.addIset("voice", "config.tps", nBconfigDataArray[2]);
			dataSets.addIset("voice_properties", "voice_properties.tps", nBconfigDataArray[3]);
			dataSets.addIset("arrow_mapping", "arrow_mapping", nBconfigDataArray[4]);
			dataSets.addIset("hov_mapping", "hov_mapping", nBconfigDataArray[5]);
			// Called once, only after all six sets are added.
			dataSets.finalizeAll();
		}
	}

	public void release() {
		if (dataSets != null) {
			dataSets.release();
			// Clearing the field makes a second release do nothing.
			dataSets = null;
		}
	}

	@Override
	public VoiceGuidanceBuilder getArrowMapping() {
		return dataSets.getIset("arrow_mapping");
	}

	@Override
	public VoiceGuidanceBuilder getHovMapping() {
		return dataSets.getIset("hov_mapping");
	}

	@Override
	public VoiceGuidanceBuilder getImageSet() {
		return dataSets.getIset("image");
	}

	@Override
	public VoiceGuidanceBuilder getTextSet() {
		return dataSets.getIset("text");
	}

	@Override
	public VoiceGuidanceBuilder getVoiceProperties() {
		return dataSets
				.getIset("voice_properties");
	}

	@Override
	public VoiceGuidanceBuilder getVoiceSet() {
		return dataSets.getIset("voice");
	}
	
}

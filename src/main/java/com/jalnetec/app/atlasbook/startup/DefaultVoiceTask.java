/*
 * When LanguageSetCondition holds and the stored voice type is not available, deletes one voice
 * fileset and replaces the stored voice with an entry from the current locale's voice reader
 * group, then calls startTask on the host. If no group exists for the locale, the task removes
 * itself instead and the stored voice is left as it was. When the condition fails or the voice is
 * available, it only calls startTask.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.config.FeatureGroup;
import com.jalnetec.app.atlasbook.config.KeyValue;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBException;

/**
 * Resets the default voice when the stored voice type is not supported.
 */
class DefaultVoiceTask extends BaseNetworkTask
{
	private String		voiceKey;

	private Activity	activity;

	DefaultVoiceTask(TaskHost context)
	{
		super(new LanguageSetCondition(context), context);
		activity = context.getActivity();
	}

	@Override
	public void onStart()
	{
		if (this.isConditionMet())
		{
			voiceKey = AppSettings.getInstance(activity).getVoiceType();
			if (!UiEngine.getInstance().getE2Helper().hasVoice(voiceKey))
			{
				// Remove the old voice fileset
				try
				{
					// Deletes the fileset named by getFilesetName(5). A FilesetException is only
					// printed, so the voice reset below still runs.
					UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(
							new FilesetProperty(UiEngine.getInstance().getE2Helper().getFilesetName(5)))
							.delete();
				}
				catch (FilesetException e)
				{
					e.printStackTrace();
				}

				// Reset the default voice
				UiEngine r = UiEngine.initialize(activity);
				FeatureGroup group = r.getBiHelper().getVoiceReader(r.getE2Helper().getCurrentLocale());

				// The fileset deletion above has already happened by this point, even when the
				// task gives up here.
				if (group == null)
				{
					getContext().removeTask(this);
					return;
				}

				int size = group.getItems().size();
				String[] voices = new String[size];
				// Reads the stored value again; nothing above has written it, so it is still the
				// unavailable voice type.
				String voiceType = AppSettings.getInstance(activity).getVoiceType();
				for (int i = 0; i < size; i++)
				{
					voices[i] = ((KeyValue) group.getItems().get(i)).getValue();
				}
				int voiceIndex = 0;

				// "female" is tested first because it also contains "male". For example, a value
				// containing "female" picks index 0, one containing only "male" picks index 1, and
				// any other value keeps index 0.
				if (voiceType.contains("female"))
				{
					voiceIndex = 0;
				}
				else if (voiceType.contains("male"))
				{
					voiceIndex = 1;
				}
				AppSettings.getInstance(activity).setVoiceType(voices[voiceIndex]);
			}
			getContext().startTask(this);
		}
		else
		{
			getContext().startTask(this);
		}
	}

	@Override
	public void onError(int result, NBException nbe)
	{
	}
}

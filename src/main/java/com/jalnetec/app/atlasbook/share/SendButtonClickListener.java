/*
 * Handles the send button on the new place-message screen. A drop-down with icon type 1 hands off
 * to performDefaultAction with a refresh runnable. Otherwise the selected place is prepared and
 * sent as a PlaceMessage carrying the typed text.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;

class SendButtonClickListener
	implements android.view.View.OnClickListener
{
	final PlaceMsgNewActivity activity;

	SendButtonClickListener(PlaceMsgNewActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// While hasInvalidRecipients returns true, dialog 2 is shown instead of sending.
		if (activity.hasInvalidRecipients())
			activity.showDialogSafely(2);
		else
		if (activity.locationDropDown.getIconType() == 1)
			activity.performDefaultAction(true, new RefreshMsgBoxRunnable(this));
		else
		{
			Place place = activity.locationDropDown.getPlaceAndRecord();
			if (place instanceof SavedPlace)
			{
				// A saved place gets its second stored number as phone number 0. It replaces an
				// existing first entry, or is added when the place has no numbers.
				PhoneNumber phoneNumber = new PhoneNumber(0, "",
						"",
						((SavedPlace) place).getPhoneNumber2());
				if (place.getPhoneNumberCount() > 0)
					place.updatePhoneNumber(0, phoneNumber);
				else
					place.addPhoneNumber(phoneNumber);
			} else
			if (Utilities.getAddressLinesDefault(place.getLocation()).trim()
					.length() == 0)
			{
				// A place that is not saved and has blank default address lines is sent as a bare
				// location through onLocationReceived. No PlaceMessage is built in that case.
				DebugLog.debug(this, "sendGpsLocation()");
				activity.onLocationReceived(place.getLocation());
				return;
			}
			PlaceMessage message = new PlaceMessage(place,
					activity.messageEdit.getText().toString());
			message.setBannerID("vznavmob");
			activity.sendPlaceMessage(message);
			return;
		}
	}
}

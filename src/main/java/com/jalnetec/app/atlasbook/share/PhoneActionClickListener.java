/*
 * Dials a number picked from a phone-action list for the message at currentIndex. A boxType of 0
 * uses the sender's number, 1 uses the recipient's, and any other box type dials nothing. The list
 * length sets the mapping. With three items, choice 0 dials the contact, 1 dials the place's first
 * phone number and 2 passes an empty string. With two items, choice 0 dials the contact unless it
 * contains "@", and then dials the place's first number. Choice 1 passes an empty string.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.data.SharedPlaceMessage;
import com.jalnetec.app.util.UiUtilities;

class PhoneActionClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final MsgDetailActivity activity;
	/**
	 * Only the length is read, and only 2 and 3 are handled. Any other length leaves every choice
	 * with nothing but the dismiss.
	 */
	final CharSequence items[];

	PhoneActionClickListener(MsgDetailActivity activity, CharSequence items[])
	{

		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The dismiss comes before the branching, so the dialog closes even when no branch dials.
		dialog.dismiss();
		if (activity.boxType == 0)
		{
			if (items.length == 3)
			{
				if (which == 0)
					UiUtilities.dialPhone(activity.context,
							((SharedPlaceMessage) activity.messages
									.get(activity.currentIndex)).getSender()
									.getSenderNumber());
				else
				if (which == 1)
					UiUtilities
							.dialPhone(
									activity.context,
									((SharedPlaceMessage) activity.messages
											.get(activity.currentIndex))
											.getPlaceMessage().getPlace()
											.getPhoneNumber(0).toString());
				else
				if (which == 2)
					UiUtilities.dialPhone(activity.context, "");
			} else
			if (items.length == 2)
				if (which == 0
						&& !((SharedPlaceMessage) activity.messages
								.get(activity.currentIndex)).getSender()
								.getSenderNumber().contains("@"))
					UiUtilities.dialPhone(activity.context,
							((SharedPlaceMessage) activity.messages
									.get(activity.currentIndex)).getSender()
									.getSenderNumber());
				else
				if (which == 0)
					UiUtilities
							.dialPhone(
									activity.context,
									((SharedPlaceMessage) activity.messages
											.get(activity.currentIndex))
											.getPlaceMessage().getPlace()
											.getPhoneNumber(0).toString());
				else
				if (which == 1)
					UiUtilities.dialPhone(activity.context, "");
		} else
		if (activity.boxType == 1)
			if (items.length == 3)
			{
				// This is the same three-item mapping as the inbox branch, with
				// getRecipient().getRecipient() in place of the sender number.
				if (which == 0)
					UiUtilities.dialPhone(activity.context,
							((SharedPlaceMessage) activity.messages
									.get(activity.currentIndex)).getRecipient()
									.getRecipient());
				else
				if (which == 1)
					UiUtilities
							.dialPhone(
									activity.context,
									((SharedPlaceMessage) activity.messages
											.get(activity.currentIndex))
											.getPlaceMessage().getPlace()
											.getPhoneNumber(0).toString());
				else
				if (which == 2)
					UiUtilities.dialPhone(activity.context, "");
			} else
			if (items.length == 2)
				if (which == 0
						&& !((SharedPlaceMessage) activity.messages
								.get(activity.currentIndex)).getRecipient()
								.getRecipient().contains("@"))
					UiUtilities.dialPhone(activity.context,
							((SharedPlaceMessage) activity.messages
									.get(activity.currentIndex)).getRecipient()
									.getRecipient());
				else
				if (which == 0)
					UiUtilities
							.dialPhone(
									activity.context,
									((SharedPlaceMessage) activity.messages
											.get(activity.currentIndex))
											.getPlaceMessage().getPlace()
											.getPhoneNumber(0).toString());
				else
				if (which == 1)
					UiUtilities.dialPhone(activity.context, "");
	}
}

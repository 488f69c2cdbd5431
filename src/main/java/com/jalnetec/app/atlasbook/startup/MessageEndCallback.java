/*
 * Callback run when one server message is finished. It makes the owning MessageTask handle its
 * stored messageInfo again, which picks the message at the already advanced index.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.log.Logger;

class MessageEndCallback implements TaskCallback3
{
	final MessageTask owner;

	MessageEndCallback(MessageTask owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onDone()
	{
		Logger.debug(owner, "[onMessageDealEnd]");
		owner.handleMessage(owner.messageInfo);
	}
}

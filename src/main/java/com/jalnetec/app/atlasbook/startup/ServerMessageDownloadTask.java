/*
 * Startup task that requests server messages and sorts the reply by type. onStart resets the
 * stored generation when the phone number has changed, then dispatches a request with the last
 * generation and the ids already seen. sortMessages files a reply into single type 1, 3 and 6
 * messages plus a type 2 list with seen ids removed. commitResult stores the reply's timestamp and
 * ids, and the next request sends them.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.AdvancedPrefsRequest;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ServerMessageDownloadTask extends AtlasTaskBase
{
	NBException exception;
	ServerMessageInformation messageInfo;
	
	/**
	 * Single-slot fields are written by sortMessages. When a type appears more than once, the
	 * message at the lowest index wins.
	 */
	private ServerMessage messageType3;
	private ServerMessage messageType1;
	/**
	 * Rebuilt on every sortMessages call. It holds the type 2 messages plus all but one type 6
	 * message, minus ids already seen.
	 */
	private java.util.List messageType2List;
	private ServerMessage messageType6;
	String logTag = "****ServerMsgDownloadTask*****";
	Activity activity;

	public ServerMessageDownloadTask(TaskHost taskhost)
	{
		super(new AlwaysTrueCondition7(), taskhost);
		userCancelled = false;
		retrying = false;
		// The activity is kept for the first-boot check in requestAllMessages.
		activity=taskhost.getActivity();
		
	}
	
	/**
	 * Walks indexes from size-1 down to 0, so a later write replaces an earlier one. For example,
	 * with type 1 at indexes 0 and 2, index 2 is stored first and index 0 then overwrites it.
	 * Types other than 1, 2, 3 and 6 are ignored. messageType1 and messageType3 are not cleared,
	 * so a reply without those types keeps whatever an earlier call stored.
	 */
	void sortMessages(ServerMessageInformation info)
	{
		int i = info.size();
		messageType2List = new ArrayList<Object>();
		java.util.List type6Messages = new ArrayList<Object>();
		do
		{
			// The loop ends once every index has been consumed; an empty reply comes straight
			// here.
			if (i <= 0)
			{
				// the type 6 message with the lowest id is kept apart, the others join the type 2 list
				messageType6 = null;
				// Starting at Integer.MAX_VALUE means the smallest id wins. For example, with ids
				// "7" and "3", messageType6 becomes the message with id 3 and the one with id 7
				// moves to the list.
				i = 0x7fffffff;
				for (Iterator iterator = type6Messages.iterator(); iterator
						.hasNext(); )
				{
					ServerMessage candidate = (ServerMessage) iterator
							.next();
					// Ids are parsed as decimal integers, so a non-numeric id throws
					// NumberFormatException. On equal ids the strict comparison keeps the first
					// one in list order, which is the one with the higher reply index.
					if (i > Integer.valueOf(candidate.getID()).intValue())
					{
						i = Integer.valueOf(candidate.getID()).intValue();
						messageType6 = candidate;
					}
				}

				// With no type 6 messages, messageType6 stays null and remove(null) leaves the
				// list unchanged.
				type6Messages.remove(messageType6);
				messageType2List.addAll(type6Messages);
				// Only the list is filtered; the single-slot messages are kept even if their ids
				// were already seen.
				filterSeen(messageType2List);
				return;
			}

			ServerMessage message = info.getMessage(i - 1);
			Logger.debug(logTag, "[setMsgResult]msg.getType():" + (int) message.getType());
			switch (message.getType())
			{
			case 1:
				messageType1 = message;
				break;

			case 2:
				messageType2List.add(message);
				break;

			case 3:
				messageType3 = message;
				break;

			case 6:
				type6Messages.add(message);
				break;
			}
			i--;
		}

		while (true);
	}

	/**
	 * Removes in place every message whose id is in the stored seen-id array; with no stored ids
	 * the list is left as it is.
	 */
	private void filterSeen(List list)
	{
		// Matches are gathered first and removed after the loop, because removing during iteration
		// would make the iterator throw ConcurrentModificationException.
		List seenMessages = new ArrayList();
		String seenIds[] = AppSettings.getInstance(UiEngine.getInstance().getContext())
				.getServerMessageIds();
		if (seenIds != null && seenIds.length > 0)
		{
			List seenIdList = Arrays.asList(seenIds);
			for (Iterator iterator = list.iterator(); iterator.hasNext(); )
			{
				ServerMessage message = (ServerMessage) iterator.next();
				if (seenIdList.contains(message.getID()))
				{
					seenMessages.add(message);
				}
			}

			list.removeAll(seenMessages);
		}
	}

	/**
	 * Collects the id of every message in the reply, in reply order, and hands them to
	 * saveServerMessageIds. filterSeen and requestServerMessages read that array back.
	 */
	private void saveMessageIds(ServerMessageInformation info)
	{
		String ids[] = new String[info.size()];
		for (int i = 0; i < info.size(); i++)
		{
			ids[i] = info.getMessage(i).getID();
		}

		AppSettings.getInstance(UiEngine.getInstance().getContext()).saveServerMessageIds(ids);
	}

	/**
	 * Dispatches event 5001 with a request coded 1014, the stored generation as its timestamp and
	 * the saved ids. ServerMessageCheckListener handles the reply.
	 */
	private void requestServerMessages()
	{
		long lastGen = AppSettings.getInstance(UiEngine.getInstance().getContext()).getLastGen();
		com.jalnetec.app.atlasbook.core.request.AdvancedPrefsRequest request = new AdvancedPrefsRequest();
		request.setCode(1014);
		Logger.debug(this, " ==== lastTimestamp ==== " + lastGen);
		request.setTimestamp(lastGen);
		
		String ids[] = AppSettings.getInstance(UiEngine.getInstance().getContext())
				.getServerMessageIds();
		request.setMessageIds(ids);
		
		UiEngine.getInstance().dispatch(5001,
				new Object[] { request },
				new ServerMessageCheckListener(this));
	}
	
	/**
	 * Dispatches 5003 to ServerMessageRequestListener with no code or ids. On first boot the
	 * timestamp is 0, so the stored generation is ignored.
	 */
	final void requestAllMessages()
	{
		long lastGen = AppSettings.getInstance(UiEngine.getInstance().getContext()).getLastGen();
		com.jalnetec.app.atlasbook.core.request.AdvancedPrefsRequest request = new AdvancedPrefsRequest();
		
		if(AppSettings.getInstance(activity.getApplicationContext()).isFirstBoot()){
			request.setTimestamp(0L);
		} else {
			request.setTimestamp(lastGen);
		}
		
		UiEngine.getInstance().dispatch(5003,
				new Object[] { request },
				new ServerMessageRequestListener(this));
	}


	/**
	 * When the condition fails, the task returns itself to the host through startTask without any
	 * network work.
	 */
	public void onStart()
	{
		if (isConditionMet())
		{
			Logger.debug(this, "executeEvent  ServerMsgDownloadTask");
			String mdn = UiEngine.getInstance().getE2Helper().getPhoneNumber(true);
			AppSettings settings = AppSettings.getInstance(UiEngine.getInstance().getContext());
			// A new number sets the generation to 0 before the request, so requestServerMessages
			// sends timestamp 0.
			if(!mdn.equalsIgnoreCase(settings.getMdnLastUsed())) {
				settings.setMdnLastUsed(mdn);
				settings.setLastGen(0);
			}
			requestServerMessages();
		} else
		{
			getContext().startTask(this);
		}
	}

	/**
	 * Dispatches 5004 if the user cancelled and 5002 otherwise, then removes the task from its
	 * host.
	 */
	public void onError()
	{
		if (userCancelled)
		{
			UiEngine.getInstance().dispatch(5004, null,
					null);
		} else
		{
			UiEngine.getInstance().dispatch(5002, null, null);
		}
		getContext().removeTask(this);
	}

	/**
	 * Does nothing until messageInfo is set. It then saves the reply's timestamp as the new
	 * generation and its ids as seen, and the next requestServerMessages sends both.
	 */
	void commitResult()
	{
		if (messageInfo != null)
		{
			AppSettings.getInstance(UiEngine.getInstance().getContext()).setLastGen(messageInfo.getTimestamp());
			saveMessageIds(messageInfo);
		}
	}

	public NBException getException()
	{
		return exception;
	}

	ServerMessage getMessageType3()
	{
		return messageType3;
	}

	ServerMessage getMessageType1()
	{
		return messageType1;
	}

	java.util.List getMessageType2List()
	{
		return messageType2List;
	}

	ServerMessage getMessageType6()
	{
		return messageType6;
	}

	public ServerMessageInformation getMessageInfo()
	{
		return messageInfo;
	}

	/**
	 * Chooses the dispatch code in onError; it starts false.
	 */
	boolean userCancelled;
	boolean retrying;
}

/*
 * Carries a server message reply through the SearchRequestBase result path; callers tell it apart
 * from other replies by its code and read the information back with getMessages.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

/**
 * Wraps one ServerMessageInformation as given and always reports code 1010.
 */
public class ServerMessageResult implements SearchRequestBase {
	private ServerMessageInformation information;

	public ServerMessageResult(ServerMessageInformation information) {
		super();
		this.information = information;
	}

	public ServerMessageInformation getMessages() {
		return information;
	}

	@Override
	public int getCode() {
		// PlaceRequest also returns 1010.
		return 1010;
	}
}

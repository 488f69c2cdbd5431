/*
 * Carries a server message status reply through the SearchRequestBase result path; its code 1011
 * sets it apart from the message reply, and getResult returns the stored information.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.ab.servermessage.ServerMessageStatusInformation;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

/**
 * Wraps one status information and always reports code 1011.
 */
public class ServerMessageStatusResult implements SearchRequestBase {

	private ServerMessageStatusInformation information;

	public ServerMessageStatusResult(ServerMessageStatusInformation information) {
		super();
		this.information = information;
	}

	public ServerMessageStatusInformation getResult() {
		return information;
	}

	@Override
	public int getCode() {
		return 1011;
	}
}

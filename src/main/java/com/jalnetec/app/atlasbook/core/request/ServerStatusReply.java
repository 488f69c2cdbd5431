package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.ab.servermessage.ServerMessageStatusInformation;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

/**
 * Wraps one status information and always reports code 1011.
 */
public class ServerStatusReply implements SearchRequestBase {

	private ServerMessageStatusInformation information;

	public ServerStatusReply(ServerMessageStatusInformation information) {
		super();
		this.information = information;
	}

	public ServerMessageStatusInformation getInformation() {
		return information;
	}

	@Override
	public int getCode() {
		return 1011;
	}
}

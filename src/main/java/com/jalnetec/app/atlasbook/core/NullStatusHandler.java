package com.jalnetec.app.atlasbook.core;

class NullStatusHandler implements StatusCallback {
	final CreateBubbleHelper owner;

	NullStatusHandler(CreateBubbleHelper owner) {
		this.owner = owner;
	}

	@Override
	public void handleStatus(int requestId, int id, Object[] args) {
	}
}

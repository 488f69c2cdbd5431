package com.jalnetec.app.atlasbook.core;

class NullStatusHandler implements StatusCallback {
	final App2AppCommandHandler owner;

	NullStatusHandler(App2AppCommandHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleStatus(int requestId, int id, Object[] args) {
	}
}

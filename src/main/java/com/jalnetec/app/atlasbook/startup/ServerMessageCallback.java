package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.nb.NBException;

class ServerMessageCallback implements StatusCallback {
	ServerMessageCallback(FilesetDownloadClickListener filesetdownloadclicklistener) {
		owner = filesetdownloadclicklistener;
	}
	
	public void handleStatus(int i, int j, Object args[])
	{
		switch (j)
		{
		case 3: // '\003'
			owner.owner.owner.dismissDialog();
			if (owner.owner.owner.task != null)
				owner.owner.owner.task.postError(owner.owner.owner.activity, (NBException) args[0]);
			break;

		case 6: // '\006'
			AppSettings.getInstance(owner.owner.owner.activity).setShareTrafficAccepted(true);
			AppSettings.getInstance(owner.owner.owner.activity).setShareTraffic("0");
			owner.owner.owner.dismissDialog();
			if (owner.owner.owner.confirmationRequired)
			{
				owner.owner.owner.handler.sendEmptyMessage(2000);
				break;
			}
			owner.owner.owner.callback.onStart();
			break;

		case 5: // '\005'
			owner.owner.owner.dismissDialog();
			if (owner.owner.owner.task != null)
				owner.owner.owner.task.postError(owner.owner.owner.activity, new NBException(2002));
			break;

		case 4: // '\004'
		default:
			break;
		}
	}

	final FilesetDownloadClickListener owner;
}

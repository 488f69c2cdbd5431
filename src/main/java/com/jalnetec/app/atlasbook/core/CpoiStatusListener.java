package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;

/**
 * This class listens to the change in status of CPOI.
 */
class CpoiStatusListener implements StatusCallback {
	
	/** The owner. */
	SmsMessageListener owner;

			/**
	 * Cpoi status listener restart flag.
	 */
			boolean restartFlag;
			
			/**
	 * Cpoi status listener key.
	 */
			String key;
			
			/**
	 * Cpoi status listener value.
	 */
			String value;

			/**
			 * Instantiates a new cpoi status listener.
			 */
			CpoiStatusListener(SmsMessageListener o, boolean _restartFlag,
					String _key, String _value) {
				owner = o;
				restartFlag = _restartFlag;
				key = _key;
				value = _value;
			}

			/* (non-Javadoc)
			 * @see com.jalnetec.app.atlasbook.core.StatusCallback#handleStatus(int, int, java.lang.Object[])
			 */
			@Override
			public void handleStatus(int req_id, int status, Object[] objs) {

				// Only status 1 acts here; listed statuses are ignored on purpose and any other
				// value is logged as an error.
				switch (status) {
				case 3:
					break;
				case 1:
					byte status1	=	UiEngine.getInstance().getGjHelper().getCustomPlacesStatus();
					Logger.debug(this, " CPOI feature Status :: "	+status1);
					// The custom POI screen opens only when the feature status is 0 or 3, using
					// the stored restart flag, key and value.
					if (status1 == 3 ||
						status1 == 0) 	{	
						owner.launchCustomPoiScreen(restartFlag, key, value);
					}
					break;				
				case 0:
				case 2:
				case 4:	
				case 5:			
				case 6:
					break;
				default:
					Logger.error(this, "Undefined switch case.");
				}
			}
		}

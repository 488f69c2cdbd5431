/*
 * Collects, in its constructor, the pronunciation keys a route still needs from the maneuvers of
 * that route. attachQuery sends those keys with the style and the optional play-time flag. onReply
 * stores each returned file on the route, along with its play time when one is given. The key list
 * is fixed once built, and getCount reports its size.
 */
package sdk;

import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.DataRoadInfo;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.navigation.GuidancePoint;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Requests the pronunciation files needed to voice the maneuvers of a route
 * and stores the received files with the route.
 */

public class PronunDownloadRequest extends NetRequest {

	/**
	 * The constructor casts the given RouteInformation to NavRouteInfo, so any other
	 * implementation fails with ClassCastException.
	 */
	private NavRouteInfo route;
	private String style;
	private Hashtable existingPronuns;
	private Vector pronunKeys;
	private boolean wantPlayTimes;

	/**
	 * If includeRoadPronuns_p is true, the road name pronunciations of each
	 * maneuver are requested as well. If wantPlayTimes_p is true, the request
	 * asks for the play time of each voice file.
	 */
	public PronunDownloadRequest(RouteInformation route_p, String style_p,
			boolean includeRoadPronuns_p, Hashtable existingPronuns_p,
			boolean wantPlayTimes_p) {
		this.route = (NavRouteInfo) route_p;
		this.style = style_p;
		this.existingPronuns = existingPronuns_p;
		// Must run after route and existingPronuns are assigned, because collectKeys and addKey
		// read both fields.
		this.pronunKeys = collectKeys(includeRoadPronuns_p);
		this.wantPlayTimes = wantPlayTimes_p;
	}

	/**
	 * For each maneuver, keys are gathered in this order: road names if asked for, then the
	 * prepare and turn guidance point keys, then the exit pronunciations of the current road and
	 * then the turn road.
	 */
	private Vector collectKeys(boolean includeRoadPronuns) {
		Vector keys = new Vector();

		if (route != null) {
			int size = route.getManeuverCount();

			for (int i = 0; i < size; i++) {
				NavManeuver maneuver = route.getManeuver(i);

				if (includeRoadPronuns) {
					// Road info is null-checked here, as in the exit lookups below.
					if (maneuver.getTurnRoadInfo() != null) {
						addKey(maneuver.getTurnRoadInfo().getPronun(), keys);
					}
					if (maneuver.getCurrentRoadInfo() != null) {
						addKey(maneuver.getCurrentRoadInfo().getPronun(), keys);
					}
				}

				GuidancePoint prepPoint = maneuver.getForPrepareGuidancePoint();

				if (prepPoint != null) {
					addKey(prepPoint.getPrepPronunKey(), keys);
					addKey(prepPoint.getGuidancePointPronunKey(), keys);
				}

				GuidancePoint turnPoint = maneuver.getForTurnGuidancePoint();
				if (turnPoint != null) {
					addKey(turnPoint.getPrepPronunKey(), keys);
					addKey(turnPoint.getGuidancePointPronunKey(), keys);
				}

				DataRoadInfo entryDri = maneuver.getCurrentRoadInfo();

				if (entryDri != null) {
					addKey(entryDri.getExitPronun(), keys);
				}

				DataRoadInfo toDri = maneuver.getTurnRoadInfo();

				if (toDri != null) {
					addKey(toDri.getExitPronun(), keys);
				}
			}
		}

		return keys;
	}

	private void addKey(String pronunKey, Vector keys) {

		// Skips empty keys, NIM-prefixed keys, keys the route already holds, keys in
		// existingPronuns and keys already collected, so each key is requested at most once;
		// existingPronuns must be non-null once a non-empty key gets this far.
		if (StringUtil.stringEmpty(pronunKey)
				|| pronunKey.startsWith("NIM")
				|| route.getVoiceFileTable().containsKey(pronunKey)
				|| existingPronuns.containsKey(pronunKey)
				|| keys.contains(pronunKey))
			return;

		keys.addElement(pronunKey);
	}

	@Override
	protected String buildQuery() {
		return "pronun";
	}

	@Override
	public void onReply(NetListener request, DataNode data) {

		Enumeration itr = null;
		DataNode child = null;
		Enumeration playTimeIter;

		// Each file child gives a name and data bytes, which are stored on the route under that
		// name.
		itr = data.getChildrenByName("file");

		while (itr.hasMoreElements()) {
			child = (DataNode) itr.nextElement();
			String name = ResponseValues.getString(child, "name");
			byte file[] = child.getAttribute("data");
			route.putVoiceFile(name, file);

			// play time in milliseconds, stored in seconds
			playTimeIter = child.getChildrenByName("play-time");
			if (playTimeIter.hasMoreElements()) {
				// The long is cast to int and divided as a double, so 2500 is stored as the string
				// 2.5.
				int time = (int) LittleEndianLongs.readLong((DataNode) playTimeIter.nextElement(), "time");
				route.putStringValue(name, String.valueOf(time / 1000.0));
			}
		}
	}

	@Override
	public void attachQuery(DataNode2 node) {

		ResponseValues.putString(node, "pronun-style", style);

		if (wantPlayTimes) {
			node.addChild(new DataNode2("want-play-times"));
		}

		// Adds one pronun-item per collected key, in the order they were collected.
		int size = pronunKeys.size();
		for (int i = 0; i < size; i++) {
			DataNode2 child = new DataNode2("pronun-item", node);
			String name = (String) pronunKeys.elementAt(i);
			child.putString("name", name);
			
			if (BuildConfig.QA_LOGGING) {
	    		QALogger.logPronunDownload(name);
	    	}
		}
	}

	/**
	 * Zero when the route was null or every key was skipped.
	 */
	public int getCount() {
		return pronunKeys.size();
	}

}

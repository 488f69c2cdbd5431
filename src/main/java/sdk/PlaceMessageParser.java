package sdk;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;
import com.jalnetec.ab.sync.SyncPlaceMessageInfo;
import com.jalnetec.nb.data.Place;

/**
 * Builds sync place-message info from a response node.
 */
public class PlaceMessageParser {
	/**
	 * Parses PlaceMessage from the given RIS response
	 *    
	 * @param xmlObject
	 *                The top most object of RIS response
	 * @param place
	 *                The place object related to PlaceMessage
	 * @return The SyncPlaceMessageInfo holding the parsed PlaceMessage
	 */
	public static SyncPlaceMessageInfo parsePlaceMessage(DataNode xmlObject, Place place) {
		// The message text and the place are fixed at construction; the remaining fields are set
		// afterwards.
		PlaceMessage msg = new PlaceMessage(place, ResponseValues.getString(xmlObject, "message"));

		SyncPlaceMessageInfo syncInfo = new SyncPlaceMessageInfo(msg);

		// The banner is optional; its id is read only when the child element exists.
		if (NodeUtils.hasChild(xmlObject, "place-msg-banner")) {
			DataNode adNd = NodeUtils.getSingleChild(xmlObject, "place-msg-banner");
			msg.setBannerID(ResponseValues.getString(adNd, "id"));
		}
		ShareMessageSender sender = new ShareMessageSender(ResponseValues.getString(xmlObject,
						"from"), ResponseValues.getString(xmlObject, "from-name"));
		syncInfo.setSender(sender);
		
		ShareMessageRecipient recipient = new ShareMessageRecipient(ResponseValues.getString(
						xmlObject, "to"));
		syncInfo.setRecipient(recipient);

		msg.setSignature(ResponseValues.getString(xmlObject, "signature"));

		// The send time is taken as a long as it stands in the response.
		syncInfo.setSendTime(LittleEndianLongs.readLong(xmlObject, "stime"));

		// The flags value is read as a long and narrowed to int, so any high bits are lost.
		syncInfo.setMessageFlag((int)LittleEndianLongs.readLong(xmlObject, "flags"));
		
		return syncInfo;
	}
}

/*
 * Sends an "auth" request and turns its reply into an AuthInformation. attachQuery writes the
 * outgoing tree from the AuthParameters given at construction: language, an optional transaction
 * id, an action command chosen by the parameter type, a list-features request, and optional
 * message, region and launch-region entries. onReply reads the status code, messages, features and
 * the two product messages from the reply node into a new AuthInformation, may write QA log lines,
 * and only then passes the reply on to the caller's TransactionListener.
 */
package sdk;

import com.jalnetec.ab.auth.AuthInformation;
import com.jalnetec.ab.auth.AuthParameters;
import com.jalnetec.ab.auth.Feature;
import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.ab.debug.ABQALogger;
import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

public class AuthRequest extends NetRequest  
{
	/**
	 * Message kind codes given as the first argument to ABQALogger.logAuthReply, so log lines for
	 * the subscribed message and the client-stored message can be told apart.
	 */
	private static final int QA_SUBSCRIBED_MESSAGE = 0;
	private static final int QA_CLIENT_STORED_MESSAGE = 1;
	private AuthParameters params;
	private TransactionListener callback;
	/**
	 * Replaced on every onReply and null before the first reply arrives.
	 */
	private AuthInformation authInfo;
	
	public AuthRequest(AuthParameters params, TransactionListener callback) 
	{
		this.params = params;
		this.callback= callback;
	}

	@Override
	protected String buildQuery() {
		return "auth";
	}

	@Override
	public void onSuccess(NetListener listener) {
		// Base NetRequest handling runs first and the caller's listener is told second; the
		// status, failure and cancel hooks keep the same order.
		super.onSuccess(listener);
		callback.onSuccess(listener);
	}

	@Override
	public void onStatus(NetListener listener, int status) {
		super.onStatus(listener, status);
		callback.onStatus(listener, status);
	}
	
	@Override
	public void onFailure(NetListener listener,  NBException ex) {
		super.onFailure(listener, ex);
		callback.onFailure(listener, ex);
	}
	
	@Override
	public void onReply(NetListener listener, DataNode reply) 
	{
		// The status code is read as a long and narrowed to int, and the AuthInformation is built
		// fresh, so nothing from an earlier reply carries over.
		int statusCode=
			(int) LittleEndianLongs.readLong(reply, "status-code");
		authInfo= new AuthInformation(statusCode);
		
		// Every "message" child is parsed with parseNag and added in reply order; with none
		// present the list stays empty.
		for ( Enumeration eMessages= reply.getChildrenByName("message");
	               eMessages.hasMoreElements();
			)
		{
			DataNode node= (DataNode) eMessages.nextElement();
			ServerNotice message= MessageParser.parseNag(node);
			authInfo.addMessage(message);
		}

		for ( Enumeration eFeatures= reply.getChildrenByName("feature");
	       		eFeatures.hasMoreElements();
		)
		{						
			DataNode feature= (DataNode) eFeatures.nextElement();			
			
			// A feature takes its name and type as strings, its end date narrowed to int, and a
			// flag that is true when the feature node has an "external-app" child.
			Feature featureInfo= new Feature(
					ResponseValues.getStringOrEmpty(feature, "name"), 
					(int) LittleEndianLongs.readLong(feature, "enddate"), 
					ResponseValues.getStringOrEmpty(feature, "type"),
					NodeUtils.hasChild(feature, "external-app"));			
			
			String regionStr= ResponseValues.getStringOrEmpty(feature,"region");
			// Regions are set only for a non-empty region string, split on ':'; for example
			// "USA:CAN" gives the codes "USA" and "CAN".
			if (!regionStr.equals(""))
		    {
		        String[] regionCodes= StringUtil.split (regionStr, ':', true);				
		        featureInfo.setRegions(regionCodes);
		    }
		    authInfo.addFeature(featureInfo);
		}
		
		// Only the first client-stored-message child is parsed, and any further ones are ignored.
		Enumeration e= reply.getChildrenByName("client-stored-message");		
		if ( e.hasMoreElements() ) 
		{
			DataNode node= (DataNode) e.nextElement();
			if ( node != null ) 
				authInfo.setClientStoreMessage(MessageParser.parseProductNag(node));
		}
		// When the single-child lookup returns null, the subscribed message stays unset.
		DataNode task= NodeUtils.getSingleChild(reply, "subscribed-message" );
		if ( task != null) 
			authInfo.setSubscribedMessage( MessageParser.parseProductNag(task));
	
		// For the subscribed message only the first bundle and that bundle's first price option
		// are logged, so both vectors need at least one element; elementAt(0) on an empty vector
		// throws.
		if (BuildConfig.QA_LOGGING){
			ServerMessage msg = authInfo.getSubscribedMessage();
			if(msg != null){
				PurchaseOption po = msg.getPurchaseOption();
				String regionCode="";
				String featureCode="";
				String priceCode;
				if(po != null){
					PurchaseOption.Bundle b = (PurchaseOption.Bundle)po.getBundles().elementAt(0);
					if (b != null) {
						regionCode = b.getRegionString();
						featureCode = b.getFeatureCodesString();
						PurchaseOption.Price p = (PurchaseOption.Price) b.getPriceOptions().elementAt(0);
						priceCode = p.getType();
						ABQALogger.logAuthReply(QA_SUBSCRIBED_MESSAGE, 
						           (int) msg.getTs(), po.getTokenIndex(), b.getName(), regionCode, featureCode,
						           priceCode, authInfo.getStatusCode());
					}
				}
			}
		
			// The client-stored message is logged once per bundle, with every price type of that
			// bundle joined by formatPriceTypes.
			msg = authInfo.getClientStoreMessage();
			if(msg != null){
				String regionCode="";
				String featureCode="";
				PurchaseOption po = msg.getPurchaseOption();
				if(po != null){
					Vector bundles = po.getBundles();
					int size = bundles.size();
				
					for(int i=0; i < size; i++){
						PurchaseOption.Bundle b = (PurchaseOption.Bundle)bundles.elementAt(i);
						regionCode = b.getRegionString();
						featureCode = b.getFeatureCodesString();
						String priceString = formatPriceTypes(b.getPriceOptions());
						ABQALogger.logAuthReply(QA_CLIENT_STORED_MESSAGE, 
					              (int) msg.getTs(), po.getTokenIndex(), b.getName(), regionCode, featureCode,
					              priceString, authInfo.getStatusCode());
					}
				}
			}
		}
		// The callback runs last, after authInfo holds everything parsed from this reply.
		callback.onReply(listener, reply);
	}
	
	/**
	 * Appends each price type followed by a space, so types A and B give "A B "; a null or empty
	 * vector gives an empty string.
	 */
	private String formatPriceTypes(Vector prices){
		StringBuffer buf = new StringBuffer("");
		int size = prices == null? 0 : prices.size();
		for(int i=0; i < size; i++){
			PurchaseOption.Price p = (PurchaseOption.Price)prices.elementAt(i);
			buf.append(p.getType()).append(" ");
		}
		
		
		return buf.toString();
	}
	
	/**
	 * Children are written in a fixed order. An invalid timestamp or launch region code throws
	 * IllegalArgumentException partway through, and the children added before that point stay on
	 * root.
	 */
	@Override
	public void attachQuery(sdk.DataNode2 root) 
	{
		//attach the basic parameters common to all auth actions
		byte actionType= params.getType();
		root.putString("language",		params.getLanguage());
		if (StringUtil.stringEmpty( params.getTransactionID() ) == false)
			root.putString( "transactionid", params.getTransactionID() );

		// bind license, add feature or remove feature
		if (actionType==1  ||
		    actionType==3   ||
		    actionType==4)
		{
		    // Types 1, 3 and 4 each become one command in addLicenseOrFeatureCommand.
		    addLicenseOrFeatureCommand(actionType, root);
		}
        else if (actionType==5)
        {
        		// Type 5 answers an opt-in: the response carries the opt-in type and a
        		// message-confirm child with the confirmation id and action.
        		DataNode2 response= new DataNode2( "save-optin-response", root ); 

            String authTypeStr= params.getAuthType();
            response.putString( "optin-type", authTypeStr ); 
            		
            DataNode2 msgConfirm= new DataNode2( "message-confirm", response ); 
            msgConfirm.putString("id",				params.getConfirmId() );
            msgConfirm.putString("confirm-action",	params.getConfirmAction());

            //optionally attach the bind license, add feature or remove feature command as well
            byte optInSubType= params.getOptinSubType();
            // The opt-in sub-type can add the same commands as types 1, 3 and 4, and that command
            // goes on root beside the response, not inside it.
            if (optInSubType== 1 || 
                optInSubType== 3 ||
                optInSubType== 4
		    )
            {
                addLicenseOrFeatureCommand(optInSubType, root);
            }                
	    }

	    //add a 'list-features' command to the request
	    DataNode2 requestNode= new DataNode2("list-features");
	    // When region info is wanted it is requested inside list-features and also, further down,
	    // directly under root.
	    if(params.isWantRegionInfo()) 
	    	requestNode.addChild(new DataNode2("want-region-info"));
	
	    root.addChild(requestNode);
	    
	    if(params.isWantLicenseMessage()) 
	    {
	 		long wantLicMsgTime= params.getWantLicenseMessageTs();
	 		// A negative timestamp is rejected before the node is added, and the value is written
	 		// as an int.
	 		if(wantLicMsgTime< 0) 
	 			throw new IllegalArgumentException( "Invalid timestamp");
	    	requestNode= new DataNode2("want-license-message", root); 
			IntAttributeCodec.writeInt(requestNode, "ts", (int)wantLicMsgTime);
	    }
	
	    if (params.isWantPurchaseMessage()) 
	    {
			long wantPurchaseMsgTime= params.getWantPurchaseMessageTs();
	        if(wantPurchaseMsgTime < 0) 
	        	throw new IllegalArgumentException("Invalid timestamp");
			requestNode= new DataNode2("want-purchase-message", root);
	        IntAttributeCodec.writeInt(requestNode, "ts", (int)wantPurchaseMsgTime);
			// The marketing, extended marketing and product description flags are only written
			// inside a want-purchase-message node.
			if(params.getWantMarketingMessage()) 
		    	new DataNode2("want-marketing-message", requestNode);
			
			if (params.isWantExtendedMarketingMessage()) 
				new DataNode2("want-extended-marketing-message", requestNode);
			
			if (params.isWantProductDescription()) 
				new DataNode2("want-product-description", requestNode);
	    }
		if (params.isWantRegionInfo()) 
			root.addChild(new DataNode2("want-region-info"));
		
		if (params.hasLaunchRegionInfo()) 
		{
			String launchCountryInfo = params.getLaunchRegionInfo();
			// The launch region must be exactly three characters: "USA" passes and "US" throws.
			if (launchCountryInfo.length() != 3) 
				throw new IllegalArgumentException ("Invalid Launch Region Code.");
			
			DataNode2 node= new DataNode2("launch-region-info",root);
			node.putString("country-info", launchCountryInfo);
		}
		
		if ( BuildConfig.QA_LOGGING ){			
			// The logged timestamp comes from the purchase-message setting when that is wanted and
			// from the license-message setting otherwise. Type 1 logs the license key, type 2 logs
			// which message was wanted, and other types log an empty string.
			int ts = params.isWantPurchaseMessage() ? 
									 params.getWantPurchaseMessageTs() :
									 params.getWantLicenseMessageTs();
		    String type = "";
		    
		    if(params.getType() == 1){
		        type = params.getLicenseKey();
		    }else if(params.getType() == 2){
		        type = (params.isWantPurchaseMessage()) ? "WantPurchase" : "WantLicense";
		    }
        
		    ABQALogger.logAuthRequest(mapAuthType(params.getType()), type, ts, params.getLanguage() );
		}

	}
	
	/**
	 * Converts the parameter type to the QA log code: type 3 gives 1, type 2 stays 2, and any type
	 * outside 1 to 5 gives -1.
	 */
	private int mapAuthType(int pType){
		int retType = -1;
		
		switch(pType){
			case 1:
				retType = 0;
				break;
			case 2:
				retType = 2;
				break;
			case 3:
				retType = 1;
				break;
			case 4:
				retType = 3;
				break;
			case 5:
				retType = 4;
				break;
			default:
				break;
		}
			
		return retType;
	}
	
	/**
	 * Adds at most one command node to root: the license key for type 1 and the feature name for
	 * types 3 and 4. Any other type adds nothing.
	 */
	private void addLicenseOrFeatureCommand(byte actionType, DataNode2 root)
    {
		if( actionType== 1) 
        {
            DataNode2 bindLicense= new DataNode2("bind-license", root); 
            String key= 
            	this.params.getLicenseKey();
            bindLicense.putString("key", key);  
        }
        else if(	 actionType== 3) 
        {
        	DataNode2 addFeat= new DataNode2("add-feature", root); 
        	String featureName= 
        		this.params.getFeatureName();
        	addFeat.putString("name", featureName );	
        }
        else if ( actionType== 4 )
        {
    		DataNode2 removeFeat= new DataNode2("remove-feature", root);
        	String featureName= 
        		this.params.getFeatureName(); 
        	removeFeat.putString("name", featureName );	
        }
    }
	
	
	protected AuthInformation getAuthInformation()
	{
		return authInfo;
	}

	@Override
	public void onCancel(NetListener listener){
		super.onCancel(listener);
		callback.onCancel(listener);
	}
}

/*
 * Builds the "iden" identification node that NetworkRequestManager encodes and sends to identify
 * the client. buildIdenRequest picks one of two layouts from the client's connection type. The
 * compact layout is filled inline and needs an MDN. The fuller layout comes from
 * buildDefaultIdenRequest and adds optional values only when they are set. Both layouts read the
 * NetworkConfig passed in, the fuller one also reads the client configuration held by NBInternal,
 * and the finished node is logged when request debugging is on.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.client.NetworkConfig;
import com.jalnetec.util.StringUtil;

import java.io.UnsupportedEncodingException;

import sdk.DataNode;
import sdk.DataNode2;
import sdk.LongCodec;
import sdk.NBInternal;
import sdk.ResponseValues;

public class IdenRequestBuilder {
    /**
     * Returns the fuller layout when the client config is not the default connection type, and the
     * compact layout otherwise; the compact layout asks for neither a client GUID nor an iden
     * receipt.
     */
    static DataNode buildIdenRequest(IClientConfig clientConfig, NetworkConfig networkConfig) {
        NBInternal nbInternal = NBInternal.getInstance();
        DataNode root = null;

        if (!nbInternal.isDefaultConnectionType(clientConfig)) {
            root = buildDefaultIdenRequest(networkConfig);
        } else {
            DataNode2 iden = new DataNode2("iden");
            root = iden;
            // The credential bytes come from String.getBytes(), so they use the platform default
            // charset.
            iden.putBytes("credential", networkConfig.getAuthenticationToken().getBytes());

            String mdn = StringUtil.safeString(networkConfig.getMdn());
            // The MDN needs at least two characters: an empty or one-character value stops the
            // request with a SecurityException. A longer value that is not a plain decimal number
            // makes Long.parseLong throw NumberFormatException.
            if (mdn.length() == 0 || mdn.length() == 1) {
                throw new SecurityException("NBNetworkCommon.getIdentTPSBody needs MDN.");
            }
            LongCodec.putLong(iden, "mdn", Long.parseLong(mdn));

            // min and platform-id are sent as a one-character NUL string rather than being left
            // out.
            iden.putString("min", "\0");
            iden.putString("platform-id", "\0");
            iden.putString("device", networkConfig.getDevice());
            iden.putString("language", networkConfig.getLocale());
            iden.putString("carrier", networkConfig.getCarrier());
            iden.putString("os", "java");

            iden.putBytes("gps", new byte[]{1});

            // gwsubid comes from the "gwsid" network property and is added only when that property
            // is set.
            String gwsubid = networkConfig.getProperty("gwsid");
            if (gwsubid != null) {
                iden.putString("gwsubid", gwsubid);
            }

            if (BuildConfig.DEBUG) {
                if (Debug.isSourceEnabled(Debug.DEBUG_SOURCE_REQUEST)) {
                    Debug.log(iden.toString(), Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_INFORMATION);
                }
            }
        }
        return root;
    }

    /**
     * Builds the fuller iden node; each optional value is added only when it is non-empty, so the
     * server sees just the fields the configuration holds.
     */
    private static DataNode buildDefaultIdenRequest(NetworkConfig networkConfig) {
        DataNode2 root = new DataNode2("iden");
        byte[] clientGuid = null;

        NBInternal nbInternal = NBInternal.getInstance();
        IClientConfig clientConfig = nbInternal.getClientConfig();

        // A bare "emulator" child with no value is added when client setting 13 is enabled.
        if (clientConfig.isEnabled(13)) {
            new DataNode2("emulator", root);
        }

        // The node always asks for an iden receipt; NetworkRequestManager.handleIdenReply turns
        // the reply into IdenInformation.
        new DataNode2("want-iden-receipt", root);

        // The GUID from NetworkConfig wins. Client property 12 is the fallback, read as ISO-8859-1
        // so each character maps to one byte, with the default charset used only if that encoding
        // is unavailable.
        clientGuid = networkConfig.getClientGuid();
        if (clientGuid == null) {
            String confClientGuid = clientConfig.getProperty(12);

            if (confClientGuid != null) {
                try {
                    clientGuid = confClientGuid.getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    clientGuid = confClientGuid.getBytes();
                }
            }
        }

        // With no GUID the node asks the server to assign one; handleIdenReply stores a returned
        // client-guid in NetworkConfig, so the next iden sends "client-guid" instead.
        if (clientGuid == null) {
            new DataNode2("want-client-guid-assigned", root);
        } else {
            root.putBytes("client-guid", clientGuid);
        }

        if (!StringUtil.stringEmpty(networkConfig.getAuthenticationToken())) {
            root.putBytes("credential", networkConfig.getAuthenticationToken().getBytes());
        }

        root.putString("language", networkConfig.getLocale());

        root.putString("device", networkConfig.getDevice());

        // The MDN is optional here, but a present value must parse as a long or
        // NumberFormatException is thrown.
        if (!StringUtil.stringEmpty(networkConfig.getMdn())) {
            LongCodec.putLong(root, "mdn", Long.parseLong(networkConfig.getMdn()));
        }

        String ccc = StringUtil.safeString(networkConfig.getCountryCode());
        if(ccc.length() > 0) {
            ResponseValues.putString(root, "country-code", ccc);
        }

        root.putString("carrier", networkConfig.getCarrier());

        // client-session carries NBInternal.gpsTimeOffset encoded as a long.
        LongCodec.putLong(root, "client-session", NBInternal.gpsTimeOffset);

        String gwsubid = networkConfig.getProperty("gwsid");
        if (gwsubid != null) {
            root.putString("gwsubid", gwsubid);
        }

        if (!StringUtil.stringEmpty(networkConfig.getDeviceSerialNumber())) {
            root.putString("device-serial-number", networkConfig.getDeviceSerialNumber());
        }

        String fileset = clientConfig.getProperty(39);
        if (!StringUtil.stringEmpty(fileset)) {
            root.putString("fileset", fileset);
        }

        if (!StringUtil.stringEmpty(networkConfig.getMin())) {
            root.putString("min", networkConfig.getMin());
        }

        if (!StringUtil.stringEmpty(networkConfig.getPlatformId())) {
            root.putString("platform-id", networkConfig.getPlatformId());
        }

        if (!StringUtil.stringEmpty(networkConfig.getFirmwareVersion())) {
            root.putString("firmware-version", networkConfig.getFirmwareVersion());
        }

        if (!StringUtil.stringEmpty(networkConfig.getClassId())) {
            root.putString("class-id", networkConfig.getClassId());
        }

        if (!StringUtil.stringEmpty(networkConfig.getPriceType())) {
            root.putString("price-type", networkConfig.getPriceType());
        }

        if (!StringUtil.stringEmpty(networkConfig.getAdsAppId())) {
            root.putString("ads-app-id", networkConfig.getAdsAppId());
        }

        if (!StringUtil.stringEmpty(networkConfig.getDeviceUniqueId())) {
            root.putString("device-unique-id", networkConfig.getDeviceUniqueId());
        }

        if (BuildConfig.DEBUG) {
            if (Debug.isSourceEnabled(Debug.DEBUG_SOURCE_REQUEST)) {
                Debug.log(root.toString(), Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_INFORMATION);
            }
        }

        return root;
    }
}

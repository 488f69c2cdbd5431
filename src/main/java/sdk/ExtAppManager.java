/*
 * Manages third-party app entries in three steps. startSync sends a metadata request built from
 * the requested feature names, and applyConfig stores the entries found in the templates response.
 * Later lookups match an entry by name, ignoring case, to produce an icon location or a launch
 * URL. The URL is the entry's base URL followed by its argument template, with placeholders filled
 * from the position, platform settings, display label and per-content key/value pairs. Until
 * applyConfig has stored entries, getIconLocation returns null and resolveURL returns an empty
 * string.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.ExtappContent;
import com.jalnetec.nb.data.IconLocation;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.internal.data.SearchCodec;
import com.jalnetec.nb.search.thirdparty.ThirdPartyAppManager;
import com.jalnetec.nb.search.thirdparty.ThirdPartyAppManagerParameters;
import com.jalnetec.util.StringUtil;

import java.util.Vector;

public class ExtAppManager extends ThirdPartyAppManager implements DataResponseListener {

    private Vector iconEntries;

    /**
     * Replaces placeholders in a fixed order: position fields first, only when pos is non-null;
     * then language, platform and carrier from the global instance; then the display label; and
     * last each "$key" from the content's pairs. For example, "q=$GPSlat,$GPSlong" with latitude
     * 42.5 and longitude -71.0 becomes "q=42.5,-71.0". A null template is returned as null.
     */
    private String expandUrlTemplate(String urlTemplate, String displayName, Location pos,
        ExtappContent appInfo) {
        String ret = urlTemplate;

        if (ret != null) {
            if (pos != null) {
                ret = StringUtil.replace(ret, "$GPSstreet", pos.getStreet());
                ret = StringUtil.replace(ret, "$GPScity", pos.getCity());
                ret = StringUtil.replace(ret, "$GPSstate", pos.getState());
                ret = StringUtil.replace(ret, "$GPSzip", pos.getPostalCode());
                ret = StringUtil.replace(ret, "$GPSlat", String.valueOf(pos.getLatitude()));
                ret = StringUtil.replace(ret, "$GPSlong", String.valueOf(pos.getLongitude()));
            }
            ret = StringUtil.replace(ret, "$GPSlang", NBInternal.getInstance().getLanguage());
            ret = StringUtil.replace(ret, "$GPSplatform", NBInternal.getInstance()
                    .getNetworkConfig().getPlatformId());
            ret = StringUtil.replace(ret, "$GPScarrier", NBInternal.getInstance()
                    .getNetworkConfig().getCarrier());
            ret = StringUtil.replace(ret, "$GPSPOIlabel", StringUtil.safeString(displayName));

            // appInfo must be non-null whenever the template is non-null. Its pairs are applied
            // after every GPS placeholder has already been replaced.
            Vector pairs = appInfo.getPairs();

            for (int i = 0; i < pairs.size(); i++) {
                ret = StringUtil.replace(ret, "$" + ((Pair)pairs.elementAt(i)).getKey(),
                    ((Pair)pairs.elementAt(i)).getValue());
            }
        }

        return ret;
    }

    /**
     * Each feature becomes a pair keyed "name" that holds the feature's toString value, so three
     * features give three "name" pairs. A null vector gives empty contents.
     */
    private ExtAppContents buildPairList(Vector features) {
        ExtAppContents contents = new ExtAppContents();
        String key = "name";
        String value = null;

        if (features != null) {
            for (int i = 0; i < features.size(); i++) {
                value = features.elementAt(i).toString();
                contents.addPair(SearchCodec.toPairRecord(new Pair(key, value)));
            }
        }

        return contents;
    }

    /**
     * Scans the stored entries in order and returns the first whose name matches, ignoring case.
     * Entries with a null name are skipped, and the result is null when nothing has been stored
     * yet.
     */
    private ExternalApp findIconEntry(String fcName) {
        if (iconEntries != null) {
            for (int i = 0; i < iconEntries.size(); i++) {
                String name = ((ExternalApp)iconEntries.elementAt(i)).getName();
                if (name != null && name.equalsIgnoreCase(fcName)) {
                    return (ExternalApp)iconEntries.elementAt(i);
                }
            }
        }
        return null;
    }

    @Override
    public void applyConfig(ExtAppTemplatesResponse templatesResponse, ResultStatus handler) {
        ExtAppTemplates templates = templatesResponse.getTemplates();
        if (templates != null) {
            // A response without templates leaves the previously stored entries in place.
            iconEntries = templates.getEntries();
        }
    }

    @Override
    public IconLocation getIconLocation(String getFcName) {
        ExternalApp entry = findIconEntry(getFcName);
        IconLocation iconLoc = null;

        if (entry != null) {
            NamedItem item = entry.getIcon();
            if (item != null) {
                iconLoc = new IconLocation(item.getName(), item.getDescription());
            }
        }

        return iconLoc;
    }

    @Override
    public void onRequestCancelled(NBHandler nbHandler) {

    }

    @Override
    public void onRequestComplete(NBHandler nbHandler) {

    }

    @Override
    public void onRequestError(NBException nbException, NBHandler nbHandler) {

    }

    @Override
    public void onRequestProgress(int i, NBHandler nbHandler) {

    }

    @Override
    public void onRequestStart(NBHandler nbHandler) {

    }

    @Override
    public void onRequestTimedOut(NBHandler nbHandler) {

    }

    @Override
    public String resolveURL(ExtappContent contentInfo, Location poi, String adlabel) {
        ExternalApp entry = findIconEntry(contentInfo.getFcName());
        StringBuffer b = new StringBuffer();

        // With no matching entry, or an entry that has neither a URL nor an argument template, the
        // buffer stays empty and the result is "" rather than null.
        if (entry != null) {
            UrlInfo urlInfo = entry.getUrl();
            if (urlInfo != null) {
                b.append(urlInfo.getUrl());
            }

            UrlArgs urlArgs = entry.getUrlArgsTemplate();
            if (urlArgs != null) {
                b.append(expandUrlTemplate(urlArgs.getTemplate(), adlabel, poi, contentInfo));
            }

        }

        return b.toString();
    }

    @Override
    public void startSync(ThirdPartyAppManagerParameters params) {
        // The manager passes itself as the listener for this request. The request's source is the
        // pair list built from the feature names.
        ResultStatus listener = ResultStatus.create(this, NBInternal.getInstance().getContext());
        MetadataSource param = new MetadataSource();
        param.setSource(buildPairList(params.getFeatures()));
        param.setLanguage(params.getLanguage());
        listener.startRequest(param);
    }

}

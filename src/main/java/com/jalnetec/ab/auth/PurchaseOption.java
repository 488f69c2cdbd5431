package com.jalnetec.ab.auth;

import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.internal.data.EventCodec;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

import sdk.DataNode;
import sdk.LittleEndianLongs;
import sdk.NodeUtils;
import sdk.ResponseValues;

/**
 * This class is used to store and fetch the relevant information
 * about Purchase Options obtained as part of authentication response.
 */
public class PurchaseOption {

    private Vector bundles = new Vector();
    /**
     * Highest token seen across the parsed bundles; stays 0 when there are none, or when every
     * token is 0 or negative.
     */
    private int tokenIndex = 0;

    /**
     * To get the PurchaseOption object from the DataNode to later
     * initiate a purchase request
     * @param dn DataNode
     * @return PurchaseOption object
     */
    public static PurchaseOption getPurchaseOption(DataNode dn) {
        // Returns null for a null node, and an empty option with token index 0 for a node with no
        // bundle-option children.
        PurchaseOption purchaseOption = null;

        if (dn != null) {
            purchaseOption = new PurchaseOption();

            Enumeration bundleNodes = dn.getChildrenByName("bundle-option");
            PurchaseOption.Bundle bundle;
            // Starts at 0, so negative tokens never raise the maximum. For example, tokens 3, 7
            // and 5 give 7.
            int tokenIndex = 0;

            while (bundleNodes.hasMoreElements()) {
                bundle = new Bundle();
                DataNode bundleNode = (DataNode) bundleNodes.nextElement();
                bundle.setTitle(ResponseValues.getStringOrEmpty(bundleNode,
                        "title"));
                bundle.setDescription(ResponseValues.getStringOrEmpty(
                        bundleNode, "description"));
                bundle.setName(ResponseValues
                        .getStringOrEmpty(bundleNode, "name"));
                bundle.setRegion(ResponseValues.getStringOrEmpty(bundleNode,
                        "region"));

                // Keep track of the highest token among all bundles
                int token = (int) LittleEndianLongs.readLong(bundleNode, "token");
                // Each token is read as a long and cast to int, so only the low 32 bits are kept.
                bundle.setToken(token);
                tokenIndex = token > tokenIndex ? token : tokenIndex;

                // To get the price list information.
                DataNode priceListNode = NodeUtils.getSingleChild(bundleNode,
                        "price-list");
                // The price-list child is used without a null check, so a bundle that lacks one
                // throws NullPointerException.
                Enumeration priceNodes = priceListNode
                        .getChildrenByName("price-option");
                PurchaseOption.Price priceOption;

                while (priceNodes.hasMoreElements()) {
                    priceOption = new Price();
                    DataNode priceNode = (DataNode) priceNodes.nextElement();
                    priceOption.setData(ResponseValues.getStringOrEmpty(
                            priceNode, "data"));
                    // End date is read only when present and otherwise stays 0.
                    if (priceNode.hasAttribute("enddate")) {
                        priceOption.setEndDate((int) LittleEndianLongs.readLong(priceNode, "enddate"));
                    }
                    priceOption.setType(ResponseValues.getStringOrEmpty(
                            priceNode, "type"));

                    DataNode recommendedOptionNode = NodeUtils.getSingleChild(
                            priceNode, "recommended-option");
                    // A recommended-option child alone marks the price recommended; its formatted
                    // text is optional.
                    if (recommendedOptionNode != null) {
                        priceOption.setRecommended(true);
                        DataNode formattedTextNode = NodeUtils.getSingleChild(
                                recommendedOptionNode, "formatted-text");
                        if (formattedTextNode != null) {
                            priceOption.setFormattedTextBlock(EventCodec
                                    .parseFormattedTextBlock(formattedTextNode));
                        }
                    }
                    bundle.addPriceOption(priceOption);
                }

                // To get the licensed feature list
                DataNode featureListNode = NodeUtils.getSingleChild(bundleNode,
                        "feature-list");
                // Without a feature-list the bundle keeps an empty code array and a null code
                // string.
                if (featureListNode != null) {
                    bundle.setFeatureCodes(ResponseValues.getStringOrEmpty(
                            featureListNode, "code"));
                }

                purchaseOption.addBundle(bundle);
            }

            // Stored only after all bundles parse, so a failure partway leaves no option returned.
            purchaseOption.tokenIndex = tokenIndex;
        }

        return purchaseOption;
    }

    public void addBundle(Bundle bundle) {
        bundles.addElement(bundle);
    }

    public Vector getBundles() {
        return bundles;
    }

    public int getTokenIndex() {
        return tokenIndex;
    }

    public void setBundles(Vector bundles) {
        // Replaces the list by reference; tokenIndex is not recalculated.
        this.bundles = bundles;
    }

    /**
     * This class contains price information related to a service.
     * 
     */
    public static class Price {
        private String data;
        private int endDate;
        private String type;
        private FormattedTextBlock formattedTextBlock = null;
        private boolean recommended;

        public Price() {
        }

        public Price(String data, int endDate, String type) {
            this.data = data;
            this.endDate = endDate;
            this.type = type;
        }

        public String getData() {
            return data;
        }

        public int getEndDate() {
            return endDate;
        }

        public FormattedTextBlock getFormattedTextBlock() {
            return formattedTextBlock;
        }

        public String getType() {
            return type;
        }

        public boolean isRecommended() {
            return recommended;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setEndDate(int endDate) {
            this.endDate = endDate;
        }

        public void setFormattedTextBlock(FormattedTextBlock formattedTextBlock) {
            this.formattedTextBlock = formattedTextBlock;
        }

        public void setRecommended(boolean recommended) {
            this.recommended = recommended;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * This class contains bundle information for a purchase option.
     * 
     */
    public static class Bundle {
        private String description;
        private String name;
        private String title;
        /**
         * Both arrays start empty, so the lookups have something to loop over before any setter
         * runs.
         */
        private String[] region = new String[0];
        private String regionString;
        private String[] featureCodes = new String[0];
        private String featureCodesString;
        private int token;
        private Vector priceOptions = new Vector();

        public Bundle() {
        }

        public Bundle(String title, String description, String name) {
            this.title = title;
            this.description = description;
            this.name = name;
        }

        /**
         * Call to add the PriceOption
         * 
         * @param priceOption PriceOption to add
         * @see Price
         */
        public void addPriceOption(Price priceOption) {
            priceOptions.addElement(priceOption);
        }

        /**
         * Called to get the Bundle description.
         * 
         * @return the Description for this Bundle
         */
        public String getDescription() {
            return description;
        }

        /**
         * Called to get the licensed feature code list contained within this Bundle.
         * 
         * @return the String array contains the features 
         */
        public String[] getFeatureCodes() {
            return featureCodes;
        }

        /**
         * Called to get the feature related to this premium service
         * 
         * @return a String containing code to identify the feature codes
         */
        public String getFeatureCodesString() {
            return featureCodesString;
        }

        /**
         * Called to get the Bundle name.
         * 
         * @return the Name for this Bundle
         */
        public String getName() {
            return name;
        }

        /**
         * Called to get the Bundle price options.
         * 
         * @return the Vector contains PriceOption objects
         * 
         * @see Price
         */
        public Vector getPriceOptions() {
            return priceOptions;
        }

        /**
         * Called to get the Bundle region
         * 
         * @return the String array related to region(s) it is associated with
         */
        public String[] getRegion() {
            return region;
        }

        /**
         * Called to get the Bundle region string.
         * 
         * @return the Region String for this Bundle
         */
        public String getRegionString() {
            return regionString;
        }

        /**
         * Called to get the Bundle title.
         * 
         * @return the Title for this Bundle
         */
        public String getTitle() {
            return title;
        }

        public int getToken() {
            return token;
        }

        /**
         * Called to see if this bundle includes a particular FeatureCode
         * 
         * @param featureCode the feature code to look for as a String
         * @return true if featureCode was found
         */
        public boolean hasFeatureCode(String featureCode) {
            // verify there is a featureCode to compare to
            if (featureCode == null || featureCode.length() == 0) {
                // A null or empty code never matches, unlike hasRegion, where it always matches.
                return false;
            }

            // return true when the featureCode matches one of the saved
            // featureCodes
            for (int index = 0; index < featureCodes.length; index++) {
                // Comparison ignores case, so "abc" matches "ABC".
                if (featureCodes[index].equalsIgnoreCase(featureCode)) {
                    return true;
                }
            }

            // no feature code matched
            return false;
        }

        /**
         * Called to see if this bundle includes a particular regionCode
         * 
         * @param regionCode the region code to look for 
         * @return true if regionCode was found
         */
        public boolean hasRegion(String regionCode) {
            // assume that an empty regionCode should match
            if (region == null || region.length == 0 || regionCode == null ||
                    regionCode.length() == 0) {
                // No region list, or no code to look for, counts as a match, so an unrestricted
                // bundle fits every region.
                return true;
            }

            // return true when the regionCode matches one of the supported
            // regions
            for (int index = 0; index < region.length; index++) {
                if (regionCode.equalsIgnoreCase(region[index])) {
                    return true;
                }
            }

            // no supported region matched
            return false;
        }

        /**
         * Called to set the Description for this Bundle
         * 
         * @param desc a String containing the Description for this Bundle
         */
        public void setDescription(String desc) {
            description = desc;
        }

        /**
         * Called to set the feature code list contained within this Bundle.
         * 
         * @param featureCodes a String containing the licensed feature codes
         */
        public void setFeatureCodes(String featureCodes) {
            this.featureCodesString = featureCodes;
            // Splits on ':'. For example, "a:b" gives {"a","b"}. The raw string is kept alongside
            // the array.
            this.featureCodes = StringUtil.split(this.featureCodesString, ':',
                    true);
        }

        /**
         * Called to set the Name for this Bundle
         * 
         * @param name a String containing the Name for this Bundle
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Called to set a list of PriceOption objects contained within this Bundle.
         * 
         * @param priceOptions a Vector of PriceOption objects to be contained within this Bundle
         * @see Price
         */
        public void setPriceOptions(Vector priceOptions) {
            this.priceOptions = priceOptions;
        }

        /**
         * Called to set the region(s) this Bundle is associated with
         * 
         * @param regionCode the accepted region codes as a String delimited by ':' 
         */
        public void setRegion(String regionCode) {
            this.regionString = regionCode;
            // Same ':' split as the feature codes. For example, "US:CA" gives two regions, both
            // matched by hasRegion ignoring case.
            region = StringUtil.split(regionCode, ':', true);
        }

        /**
         * Called to set the title for this Bundle
         * 
         * @param title a String containing the Title of this Bundle
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public void setToken(int token) {
            this.token = token;
        }
    }
}

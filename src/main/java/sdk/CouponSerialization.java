/*
 * Static helpers for coupon requests. The read and write methods pass through to DataStreamHelper,
 * so a value must be read back with the partner of the method that wrote it, in the same order.
 * The add methods build DataNode2 request trees and skip optional inputs that are null, so an
 * absent value adds no element. ResponseValues stores the text values on the nodes.
 */
package sdk;

import com.jalnetec.nb.coupon.BaseCouponParameter;
import com.jalnetec.nb.coupon.IterationParameter;
import com.jalnetec.nb.data.DataPoint;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.internal.data.SearchCodec;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.pal.gps.Position;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class CouponSerialization {
    public static String readString(DataInputStream stream) throws IOException {
        return DataStreamHelper.readString(stream);
    }

    /**
     * Looks up the single child named iter-result and parses it into the cursor state used for
     * paging.
     */
    public static CursorState readIterResult(DataNode node) {
        DataNode iterResult = NodeUtils.getSingleChild(node, "iter-result");
        return CursorState.parse(iterResult);
    }

    public static DataNode2 createProductCategoryNode(String string) {
        DataNode2 node = new DataNode2("coupon-product-category");
        ResponseValues.putString(node, "category-text", string);
        return node;
    }

    public static void writePlace(DataOutputStream stream, Place place) throws IOException {
        DataStreamHelper.writePlace(stream, place);
    }

    public static void writeString(DataOutputStream stream, String string) throws IOException {
        DataStreamHelper.writeString(stream, string);
    }

    public static void writeVector(DataOutputStream stream, Vector vector) throws IOException {
        DataStreamHelper.writeStringVector(stream, vector);
    }

    /**
     * Writes no bytes, and readEmptyItem reads none and returns null, so the two stay in step
     * within a stream.
     */
    public static void writeEmptyItem(DataOutputStream stream, ImageUrlSet imageUrlSet) throws IOException {
    }

    /**
     * Appends one string per child named name, in child order, using an empty string when
     * childName is absent; with three such children, three values are added even if some have no
     * text.
     */
    public static void collectElements(DataNode node, Vector values, String name, String childName) {
        Enumeration children = node.getChildrenByName(name);
        while (children.hasMoreElements()) {
            DataNode child = (DataNode) children.nextElement();
            String value = ResponseValues.getStringOrEmpty(child, childName);
            values.addElement(value);
        }
    }

    public static void addBox(DataNode2 node, BaseCouponParameter.Box box) {
        if (box != null) {
            DataNode2 boxNode = new DataNode2("box");
            node.addChild(boxNode);
            // The top-left corner is added before the bottom-right, so a reader of the box can
            // rely on that order.
            boxNode.addChild(DataPoint.createTPS(box.getTopLeft()));
            boxNode.addChild(DataPoint.createTPS(box.getBottomRight()));
        }
    }

    public static void addCouponData(DataNode2 node, BaseCouponParameter.CouponData data) {
        if (data != null) {
            node.addChild(DataCoupon.couponDataToXml(data));
        }
    }

    public static void addLoyaltyCard(DataNode2 node, BaseCouponParameter.LoyaltyProgramCardData loyaltyProgramCardData) {
        if (loyaltyProgramCardData != null) {
            node.addChild(LoyaltyCard.toNode(loyaltyProgramCardData));
        }
    }

    public static void addStoreData(DataNode2 node, BaseCouponParameter.StoreData storeData) {
        if (storeData != null) {
            node.addChild(CouponStore.storeDataToXml(storeData));
        }
    }

    public static void addIteration(DataNode2 node, IterationParameter iterationParameter) {
        if (iterationParameter != null) {
            node.addChild(IterationXmlBuilder.buildIterationQuery(iterationParameter));
        }
    }

    /**
     * Unlike its neighbours, this has no null check; the filter goes straight to SearchCodec.
     */
    public static void addSearchFilter(DataNode2 node, SearchFilter searchFilter) {
        node.addChild(SearchCodec.searchFilterToElement(searchFilter));
    }

    public static void addPosition(DataNode2 node, Position position) {
        if (position != null) {
            node.addChild(PositionCodec.positionToElement(position));
        }
    }

    public static void addString(DataNode2 node, String string) {
        if (string != null) {
            DataNode2 categoryNode = createProductCategoryNode(string);
            node.addChild(categoryNode);
        }
    }

    /**
     * A null value is stored as an empty string, so the named value is always written.
     */
    public static void addTextChild(DataNode2 node, String string, String value) {
        if (value == null) {
            value = "";
        }
        ResponseValues.putString(node, string, value);
    }

    /**
     * Each non-null entry becomes its own element named string, holding the value under childName;
     * for the list a, null, b only two elements are added.
     */
    public static void addStringList(DataNode2 node, String string, String childName, Vector values) {
        if (values != null) {
            int size = values.size();
            for (int i = 0; i < size; i++) {
                String value = (String) values.elementAt(i);
                if (value != null) {
                    DataNode2 child = new DataNode2(string);
                    ResponseValues.putString(child, childName, value);
                    node.addChild(child);
                }
            }
        }
    }

    /**
     * Null entries in the array are skipped by addString, so they add no category element.
     */
    public static void addStrings(DataNode2 node, String[] strings) {
        if (strings != null) {
            for (int i = 0; i < strings.length; i++)
                addString(node, strings[i]);
        }
    }

    public static String readOptionalString(DataInputStream stream) throws IOException {
        return DataStreamHelper.readNullableString(stream);
    }

    public static void writeOptionalString(DataOutputStream stream, String string) throws IOException {
        DataStreamHelper.writeNullableString(stream, string);
    }

    public static DataNode2 createKeywordNode(String string) {
        DataNode2 node = new DataNode2("coupon-search-keyword");
        ResponseValues.putString(node, "keyword-text", string);
        return node;
    }

    /**
     * Adds an empty marker element only when an iteration parameter is present and its
     * enforce-slice flag is set.
     */
    public static void addEnforceSlice(DataNode2 node, IterationParameter iterationParameter) {
        if (iterationParameter != null && iterationParameter.getEnforceSlice()) {
            DataNode2 enforceNode = new DataNode2("enforce-slice-size");
            node.addChild(enforceNode);
        }
    }

    public static void addKeyword(DataNode2 node, String string) {
        if (string != null) {
            DataNode2 keywordNode = createKeywordNode(string);
            node.addChild(keywordNode);
        }
    }

    /**
     * Adds one coupon-search-keyword element per non-null entry, in array order.
     */
    public static void addKeywords(DataNode2 node, String[] strings) {
        if (strings != null) {
            for (int i = 0; i < strings.length; i++)
                addKeyword(node, strings[i]);
        }
    }

    public static Vector readVector(DataInputStream stream) throws IOException {
        return DataStreamHelper.readStringVector(stream);
    }

    public static Place readPlace(DataInputStream stream) throws IOException {
        return DataStreamHelper.readPlace(stream);
    }

    public static ImageUrlSet readEmptyItem(DataInputStream stream) throws IOException {
        return null;
    }
}

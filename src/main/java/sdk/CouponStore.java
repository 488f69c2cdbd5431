package sdk;

import com.jalnetec.nb.coupon.BaseCouponParameter;
import com.jalnetec.nb.coupon.ImageUrls;
import com.jalnetec.nb.coupon.Store;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.internal.data.PlaceFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A store representation for coupon use.
 * 
 * 
 */
public class CouponStore implements Store {

	/**
	 * Written first in every stream; readData rejects any other value.
	 */
	private static final int FORMAT_VERSION = 1;

	Place place;
	String name;
	String id;
	int couponCount;
	Vector broadCategories = new Vector();
	Vector categories = new Vector();
	Vector subCategories = new Vector();
	ImageUrlSet imageUrls;

	private CouponStore() {
	}

	/**
	 * Create store from Ab.
	 * 
	 * @param store
	 *            the From values.
	 * @return a copy of the incoming values.
	 */
	public static CouponStore fromStore(Store store) {
		CouponStore s = new CouponStore();
		s.place = store.getPlace();
		s.name = store.getName();
		s.id = store.getId();
		s.couponCount = store.getCouponCount();
		// The lists are shared with the source store, not copied.
		s.broadCategories = store.getBroadCategoryList();
		s.categories = store.getCategoryList();
		s.subCategories = store.getSubCategoryList();
		return s;
	}

	
	/**
	 * Read required values from stream.
	 * 
	 * @param inStream
	 *            the source.
	 * @return a Store as read from stream.
	 * @throws IOException
	 *             if an error occurs.
	 */
	public static CouponStore readFrom(DataInputStream inStream)
			throws IOException {
		CouponStore s = new CouponStore();
		s.readData(inStream);
		return s;
	}

	/**
	 * Create a Store from a value-node.
	 * 
	 * @param dataNode
	 *            the Value Node.
	 * @return a Store as read from Value Node.
	 */
	public static CouponStore fromXml(DataNode dataNode) {
		CouponStore s = new CouponStore();
		DataNode tmpNode = NodeUtils.getSingleChild(dataNode, "place");
		if (tmpNode != null)
			s.place = PlaceFactory.fromNode(tmpNode);
		s.name = ResponseValues.getStringOrEmpty(dataNode, "retailer-name");
		s.id = ResponseValues.getStringOrEmpty(dataNode, "retailer-id");
		// The count stays 0 when the attribute is missing.
		if (dataNode.hasAttribute("coupon-count"))
			s.couponCount = (int) LittleEndianLongs.readLong(dataNode,
					"coupon-count");
		CouponSerialization
				.collectElements(dataNode, s.broadCategories,
						"coupon-broad-category", "coupon-broad-category-text");
		CouponSerialization.collectElements(dataNode, s.categories,
				"coupon-category", "coupon-category-text");
		CouponSerialization.collectElements(dataNode, s.subCategories,
				"coupon-sub-category", "coupon-sub-category-text");
		DataNode imageUrlNode = NodeUtils
				.getSingleChild(dataNode, "image-urls");
		if (imageUrlNode != null)
			s.imageUrls = ImageUrlSet.fromBundle(imageUrlNode);
		return s;
	}

	/**
	 * Prepare a data node from storeData for ab request.
	 * 
	 * @param storeData
	 *            the source data.
	 * @return the data node.
	 */
	public static DataNode2 storeDataToXml(BaseCouponParameter.StoreData storeData) {
		DataNode2 dataNode = new DataNode2("store-data");
		if (storeData.getPlace() != null) {
			Place place = storeData.getPlace();
			dataNode.addChild(PlaceFactory.toNode(place));
		}
		ResponseValues.putString(dataNode, "retailer-name", storeData.getName());
		ResponseValues.putString(dataNode, "retailer-id", storeData.getId());
		LittleEndianLongs.writeLong(dataNode, "coupon-count", storeData
				.getCouponCount());
		return dataNode;
	}

	/**
	 * Convert <code>Store</code> to a dataNode for storage.
	 * 
	 * @param s
	 *            the store to convert.
	 * @return the data node.
	 */
	public static DataNode2 toXml(CouponStore s) {
		DataNode2 dataNode = new DataNode2("store-data");
		if (s.getPlace() != null) {
			Place place = s.getPlace();
			dataNode.addChild(PlaceFactory.toNode(place));
		}
		ResponseValues.putString(dataNode, "retailer-name", s.getName());
		ResponseValues.putString(dataNode, "retailer-id", s.getId());
		LittleEndianLongs.writeLong(dataNode, "coupon-count", s.getCouponCount());

		CouponSerialization.addStringList(dataNode, "coupon-broad-category",
				"coupon-broad-category-text", s.broadCategories);
		CouponSerialization.addStringList(dataNode, "coupon-category",
				"coupon-category-text", s.categories);
		CouponSerialization.addStringList(dataNode, "coupon-sub-category",
				"coupon-sub-category-text", s.subCategories);
		return dataNode;
	}

	/**
	 * Generate a Store from a data stream.
	 * 
	 * @param inStream
	 *            the source of data.
	 * @throws IOException
	 *             if an error occurs.
	 */
	private void readData(DataInputStream inStream) throws IOException {

		/*
		 * version number of data format in case something changes.
		 */
		int version = inStream.readInt();
		// Reading stops here on a version mismatch, before any field is read.
		if (version != FORMAT_VERSION)
			throw new IOException(
					"Unsupported data format version.  DataStore only supports version "
							+ FORMAT_VERSION + '.');
		// Field order must match writeData exactly.
		place = CouponSerialization.readPlace(inStream);
		name = CouponSerialization.readOptionalString(inStream);
		id = CouponSerialization.readOptionalString(inStream);
		couponCount = inStream.readInt();
		broadCategories = CouponSerialization.readVector(inStream);
		categories = CouponSerialization.readVector(inStream);
		subCategories = CouponSerialization.readVector(inStream);
		imageUrls = CouponSerialization.readEmptyItem(inStream);

	}

/**
 * Write required values to stream.
 * @param outStream the destination.
 * @throws IOException if an error occurs.
 */
	public void writeData(DataOutputStream outStream) throws IOException {
		// Field order must match readData exactly.
		outStream.writeInt(CouponStore.FORMAT_VERSION);
		CouponSerialization.writePlace(outStream, place);
		CouponSerialization.writeOptionalString(outStream, name);
		CouponSerialization.writeOptionalString(outStream, id);
		outStream.writeInt(couponCount);
		CouponSerialization.writeVector(outStream, broadCategories);
		CouponSerialization.writeVector(outStream, categories);
		CouponSerialization.writeVector(outStream, subCategories);
		CouponSerialization.writeEmptyItem(outStream, imageUrls);

	}

	@Override
	public Vector getBroadCategoryList() {
		return broadCategories;
	}

	@Override
	public Vector getCategoryList() {
		return categories;
	}

	@Override
	public int getCouponCount() {
		return couponCount;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public ImageUrls getImageUrls() {
		return imageUrls;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Place getPlace() {
		return place;
	}

	@Override
	public Vector getSubCategoryList() {
		return subCategories;
	}

}

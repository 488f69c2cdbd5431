/*
 * Holds one coupon as plain fields and moves it between three forms: a response node (fromXml), a
 * versioned binary stream (writeTo and readFrom) and a request node (couponToXml,
 * couponDataToXml). readFrom rejects a stream whose leading int is not 1, then reads the fields in
 * the order writeTo writes them. The availability and acquisition text vectors and the image URLs
 * are filled only by fromXml.
 */
package sdk;

import com.jalnetec.nb.coupon.BaseCouponParameter;
import com.jalnetec.nb.coupon.Coupon;
import com.jalnetec.nb.coupon.ImageUrls;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class DataCoupon implements Coupon {

	/**
	 * writeTo writes this first and readFields checks it first; changing it makes readFields
	 * reject every stream written with the old value.
	 */
	private static final int FORMAT_VERSION = 1;

	String title;
	String description;
	String conditions;
	String id;
	long expirationDate;
	long startDate;
	int discountType;
	double buyValue;
	double discountValue;
	double listValue;
	String code;
	String currency;
	String dealUrl;
	Vector acquisitions;
	Vector availabilities;
	ImageUrls imageUrls;

	/**
	 * Used by readFrom and fromXml; creating both vectors here means coupons built these ways
	 * return an empty vector rather than null from getAcquisitions and getAvailabilities.
	 */
	private DataCoupon() {
		acquisitions = new Vector();
		availabilities = new Vector();
	}

	/**
	 * Copies only the string and number values through the Coupon getters; the private constructor
	 * is not called, so acquisitions, availabilities and imageUrls stay null.
	 */
	public DataCoupon(Coupon coupon) {
		title = coupon.getTitle();
		description = coupon.getDescription();
		conditions = coupon.getConditions();
		id = coupon.getId();
		expirationDate = coupon.getExpirationDate();
		startDate = coupon.getStartDate();
		discountType = coupon.getDiscountType();
		buyValue = coupon.getBuyValue();
		discountValue = coupon.getDiscountValue();
		listValue = coupon.getListValue();
		code = coupon.getCode();
		currency = coupon.getCurrency();
		dealUrl = coupon.getDealUrl();
	}

	public static DataCoupon readFrom(DataInputStream in) throws IOException {
		DataCoupon coupon = new DataCoupon();
		coupon.readFields(in);
		return coupon;
	}

	/**
	 * Reads each field by child name; the names are the ones couponToXml writes, while the
	 * availability, acquisition and image-urls children are read only here.
	 */
	public static DataCoupon fromXml(DataNode _couponNode) {
		DataCoupon couponData = new DataCoupon();

		couponData.title = ResponseValues.getStringOrEmpty(_couponNode, "title");
		couponData.description = ResponseValues.getStringOrEmpty(_couponNode, "description");
		couponData.conditions = ResponseValues.getStringOrEmpty(_couponNode, "conditions");
		couponData.id = ResponseValues.getStringOrEmpty(_couponNode, "id");
		couponData.startDate = LittleEndianLongs.readLong(_couponNode, "start-date");
		couponData.expirationDate = LittleEndianLongs.readLong(_couponNode, "expiration-date");
		couponData.currency = ResponseValues.getStringOrEmpty(_couponNode, "currency");
		couponData.discountType = readDiscountType(_couponNode);
		couponData.buyValue = DoubleBundleCodec.getDoubleValue(_couponNode, "buy-value");
		couponData.discountValue = DoubleBundleCodec.getDoubleValue(_couponNode, "discount-value");
		couponData.listValue = DoubleBundleCodec.getDoubleValue(_couponNode, "list-value");
		couponData.code = ResponseValues.getStringOrEmpty(_couponNode, "coupon-code");
		couponData.dealUrl = ResponseValues.getStringOrEmpty(_couponNode, "deal-url");

		// Appends to the vectors that the private constructor created, so couponData must come
		// from new DataCoupon() and not from the copy constructor.
		CouponSerialization.collectElements(_couponNode, couponData.availabilities, "coupon-availability",
				"availability-text");

		CouponSerialization.collectElements(_couponNode, couponData.acquisitions, "coupon-acquisition",
				"acquisition-text");

		// image-urls is optional; when it is absent, imageUrls stays null.
		DataNode _imageUrlsNode = NodeUtils.getSingleChild(_couponNode, "image-urls");

		if (_imageUrlsNode != null) {
			couponData.imageUrls = ImageUrlSet.fromBundle(_imageUrlsNode);
		}
		return couponData;
	}

	/**
	 * Builds the same coupon-data layout as couponToXml, but from a CouponData parameter; the two
	 * should stay in step when a field is added.
	 */
	public static DataNode2 couponDataToXml(BaseCouponParameter.CouponData couponData) {
		DataNode2 node = new DataNode2("coupon-data");
		ResponseValues.putString(node, "title", couponData.getTitle());
		ResponseValues.putString(node, "description", couponData.getDescription());
		ResponseValues.putString(node, "conditions", couponData.getConditions());
		ResponseValues.putString(node, "id", couponData.getId());
		LittleEndianLongs.writeLong(node, "expiration-date", couponData.getExpirationDate());
		LittleEndianLongs.writeLong(node, "start-date", couponData.getStartDate());
		ResponseValues.putString(node, "currency", couponData.getCurrency());
		// The int discount type is widened to long for the writer; readDiscountType narrows it
		// back with a cast.
		LittleEndianLongs.writeLong(node, "discount-type", couponData.getDiscountType());
		DoubleBundleCodec.putDoubleValue(node, "buy-value", couponData.getBuyValue());
		DoubleBundleCodec.putDoubleValue(node, "discount-value", couponData.getDiscountValue());
		DoubleBundleCodec.putDoubleValue(node, "list-value", couponData.getListValue());
		ResponseValues.putString(node, "coupon-code", couponData.getCode());
		ResponseValues.putString(node, "deal-url", couponData.getDealUrl());
		return node;
	}

	public static DataNode2 couponToXml(Coupon coupon) {
		DataNode2 node = new DataNode2("coupon-data");
		ResponseValues.putString(node, "title", coupon.getTitle());
		ResponseValues.putString(node, "description", coupon.getDescription());
		ResponseValues.putString(node, "conditions", coupon.getConditions());
		ResponseValues.putString(node, "id", coupon.getId());
		LittleEndianLongs.writeLong(node, "expiration-date", coupon.getExpirationDate());
		LittleEndianLongs.writeLong(node, "start-date", coupon.getStartDate());
		ResponseValues.putString(node, "currency", coupon.getCurrency());
		LittleEndianLongs.writeLong(node, "discount-type", coupon.getDiscountType());
		DoubleBundleCodec.putDoubleValue(node, "buy-value", coupon.getBuyValue());
		DoubleBundleCodec.putDoubleValue(node, "discount-value", coupon.getDiscountValue());
		DoubleBundleCodec.putDoubleValue(node, "list-value", coupon.getListValue());
		ResponseValues.putString(node, "coupon-code", coupon.getCode());
		ResponseValues.putString(node, "deal-url", coupon.getDealUrl());
		return node;
	}

	private static int readDiscountType(DataNode _couponNode) {
		return (int) LittleEndianLongs.readLong(_couponNode, "discount-type");
	}

	public static DataCoupon copyOf(Coupon coupon) {
		return new DataCoupon(coupon);
	}

	/**
	 * The amounts are read as buyValue, listValue, discountValue, the order writeTo uses; if
	 * either side changes this order, list and discount values trade places without any error.
	 */
	private void readFields(DataInputStream in) throws IOException {
		int num = in.readInt();
		// The version is checked before any field is read, so a stream with another version fails
		// at once.
		if (num != FORMAT_VERSION) {
			throw new IOException("Unsupported data format version.  DataCoupon only supports version 1.");
		}

		this.title = in.readUTF();
		this.description = in.readUTF();
		this.conditions = in.readUTF();
		this.id = in.readUTF();
		this.expirationDate = in.readLong();
		this.startDate = in.readLong();
		this.discountType = in.readInt();
		this.buyValue = in.readDouble();
		this.listValue = in.readDouble();
		this.discountValue = in.readDouble();
		this.currency = in.readUTF();
		this.code = in.readUTF();
		this.dealUrl = in.readUTF();
	}

	/**
	 * Matches Clippable and All with case ignored and returns the canonical spelling; any other
	 * value yields Displayable.
	 */
	private static String readCouponType(DataNode _i_node) {
		String type = ResponseValues.getStringOrEmpty(_i_node, "type");

		if (type.equalsIgnoreCase("Clippable")) {
			return "Clippable";
		} else if (type.equalsIgnoreCase("All")) {
			return "All";
		} else {
			return "Displayable";
		}
	}

	/**
	 * Only the fields that readFields reads are written, so the vectors and imageUrls do not
	 * survive a round trip through the stream.
	 */
	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(FORMAT_VERSION);
		CouponSerialization.writeString(out, this.title);
		CouponSerialization.writeString(out, this.description);
		CouponSerialization.writeString(out, this.conditions);
		CouponSerialization.writeString(out, this.id);
		out.writeLong(expirationDate);
		out.writeLong(startDate);
		out.writeInt(discountType);
		out.writeDouble(buyValue);
		out.writeDouble(listValue);
		out.writeDouble(discountValue);
		CouponSerialization.writeString(out, this.currency);
		CouponSerialization.writeString(out, this.code);
		CouponSerialization.writeString(out, this.dealUrl);
	}

	/**
	 * Returns the internal vector itself, so a caller's changes to it show up in this coupon.
	 */
	@Override
	public Vector getAcquisitions() {
		return acquisitions;
	}

	@Override
	public Vector getAvailabilities() {
		return availabilities;
	}

	@Override
	public double getBuyValue() {
		return buyValue;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getConditions() {
		return conditions;
	}

	@Override
	public String getCurrency() {
		return currency;
	}

	@Override
	public String getDealUrl() {
		return dealUrl;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public int getDiscountType() {
		return discountType;
	}

	@Override
	public double getDiscountValue() {
		return discountValue;
	}

	@Override
	public long getExpirationDate() {
		return expirationDate;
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
	public double getListValue() {
		return listValue;
	}

	@Override
	public long getStartDate() {
		return startDate;
	}

	@Override
	public String getTitle() {
		return title;
	}

}

package sdk;

import com.jalnetec.util.StringUtil;

/**
 * An immutable key made of a type byte, a dataset id and an optional dataitem id. Instances come
 * only from the two static factories. Equality and hashing cover all three fields, so equal
 * identifiers can stand in for each other as hash keys or in searches by value.
 */
public class DataItemIdentifier {

	public static final byte TYPE_UNDEFINED = -1;
	public static final byte TYPE_NONE = 0;
    public static final byte TYPE_DATAITEM = 1;
    public static final byte TYPE_DATASET = 2;
    public static final byte TYPE_DATASET_ONLY = 3;
    public static final byte TYPE_DATAITEM_ONLY = 4;
    public static final byte TYPE_RESERVED_G = 5;
    public static final byte TYPE_RESERVED_H = 6;

    /**
     * Both constructors overwrite this default, so TYPE_UNDEFINED is never seen on a built
     * instance.
     */
    private byte type = TYPE_UNDEFINED;
    private String datasetId;
    private String dataitemId;
    
    private DataItemIdentifier(byte type, String datasetId) {
		this.type = type;
		this.datasetId = datasetId;
	}

	private DataItemIdentifier(byte type, String datasetId, String dataitemId) {
		this(type, datasetId);
    	// Only the three-argument path runs dataitemId through StringUtil.safeString; create
    	// leaves it null.
    	this.dataitemId = StringUtil.safeString(dataitemId);
	}

    public static DataItemIdentifier create(byte type, String datasetId) {
    	return new DataItemIdentifier(type, datasetId);
    }
    
    public static DataItemIdentifier createWithDataitem(byte type, String datasetId, String dataitemId) {
    	return new DataItemIdentifier(type, datasetId, dataitemId);
    }

	public byte getType() {
    	return type;
	}

	public String getDatasetId() {
    	return datasetId;
	}

	public String getDataitemId() {
    	return dataitemId;
	}

	public boolean hasNoDataitemId() {
		return StringUtil.stringEmpty(this.dataitemId);
	}

	/**
	 * Null fails the instanceof test too, so a null argument also throws.
	 */
	public static void validate(Object target) {
		if (!(target instanceof DataItemIdentifier)) {
			throw new IllegalArgumentException("item not valid DataItemIdentifier");
		}
	}

	/**
	 * Dataset types are TYPE_DATASET and TYPE_DATASET_ONLY, values 2 and 3.
	 */
	public boolean isDatasetType() {
		return type == TYPE_DATASET || type == TYPE_DATASET_ONLY;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean ret = true;
		if (this == o) {
			// same object
		} else if (!(o instanceof DataItemIdentifier)) {
			ret = false;
		} else { // Same class
			DataItemIdentifier dai = (DataItemIdentifier) o;
			if (type == dai.type &&
				(datasetId == null ? dai.datasetId == null : datasetId.equals(dai.datasetId)) &&
				(dataitemId == null ? dai.dataitemId == null : dataitemId.equals(dai.dataitemId))) {
			} else {
				ret = false;
			}
		}
		return ret;
	}

	public boolean isDataitemType() {
		// Matches types 1, 4 and 5; TYPE_RESERVED_H and TYPE_NONE count as neither dataitem nor
		// dataset types.
		return type == TYPE_DATAITEM_ONLY || type == TYPE_RESERVED_G || type== TYPE_DATAITEM;
	}

	@Override
	public int hashCode() {
		// Sums the parts; type 2 with both ids null hashes to 27. Equal identifiers share all
		// three fields, so they always get equal hashes.
		int hashCode = type + 25;
		hashCode += datasetId == null ? 0 : datasetId.hashCode();
		hashCode += dataitemId == null ? 0 : dataitemId.hashCode();
		return hashCode;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The label follows hasNoDataitemId, so an identifier built with an empty dataitem id is
		// labelled a dataset identifier.
		sb.append(hasNoDataitemId() ? "Dataset Identifier: " : "Dataitem Identifier: ")
			.append("Datatype=").append(WantedContent.dataTypeToString(type))
			.append(" DatasetID=").append(datasetId)
			.append(" DataitemID=").append(dataitemId);
		return sb.toString();
	}
}

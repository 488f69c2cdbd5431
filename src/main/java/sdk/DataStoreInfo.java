package sdk;

import com.jalnetec.ab.datastore.DataStoreData;
import com.jalnetec.ab.datastore.DataStoreInformation;

/**
 * Implementation of the class to store Data Stores data
 */
class DataStoreInfo implements DataStoreInformation {

    /* array of data stores associated with this object */
    DataStoreData[] dataStores;

    /* array of store IDs associated with this object */
    String[] storeIds;

    /**
     * Constructor for DataStoreInfo
     *
     * @param dataStores - array of data stores
     */
    DataStoreInfo(DataStoreData[] dataStores) {
        // Only one of the two arrays is set; the other getter returns null.
        this.dataStores = dataStores;
    }

    /**
     * Constructor for DataStoreInfo
     *
     * @param storeIds - array of store IDs
     */
    DataStoreInfo(String[] storeIds) {
        // Leaves the data stores null.
        this.storeIds = storeIds;
    }

    /* (non-Javadoc)
     * @see com.jalnetec.ab.datastore.DataStoreInformation#getDataSoreData()
     */
    @Override
    public DataStoreData[] getDataSoreData() {
        return dataStores;
    }

    /* (non-Javadoc)
     * @see com.jalnetec.ab.datastore.DataStoreInformation#getStoreIds()
     */
    @Override
    public String[] getStoreIds() {
        return storeIds;
    }

}

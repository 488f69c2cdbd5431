/*
 * Network request that stores, retrieves or deletes data-store items and reports the outcome to a
 * DataStoreListener. The constructor chosen fixes the action: items with an expiry time mean
 * store, and an id array means retrieve or delete. attachQuery writes one data-elem child per item
 * or id plus the action name, and onReply reads the data-elem children back and calls the listener
 * callback for that action. Every path that ends the request calls clearState() on the
 * DataStoreRequestHandler before passing the event on to NetRequest.
 */
package sdk;

import com.jalnetec.ab.datastore.DataStoreData;
import com.jalnetec.ab.datastore.DataStoreListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;

import java.util.Enumeration;

public class DataStoreRequest extends NetRequest {
    long expireTime;
    private DataStoreRequestHandler request;
    private DataStoreListener listener;
    DataStoreData[] dataItems;
    String[] ids;
    private static final byte STORE = 1;
    private static final byte RETRIEVE = 2;
    private static final byte DELETE = 3;
    /**
     * Set once by a constructor to STORE, RETRIEVE or DELETE. Every later step reads it to decide
     * which array, which query values and which listener callback to use.
     */
    private byte action = 0;

    DataStoreRequest(DataStoreData[] dataItems, long expireTime, DataStoreRequestHandler request, DataStoreListener listener) {
        this.dataItems = dataItems;
        this.expireTime = expireTime;
        this.action = STORE;
        this.request = request;
        this.listener = listener;
    }

    /**
     * The retrieve flag picks between the two id-based actions: true gives RETRIEVE and false
     * gives DELETE. expireTime stays 0.
     */
    DataStoreRequest(String[] ids, DataStoreRequestHandler request, DataStoreListener listener, boolean retrieve) {
        this.ids = ids;
        this.action = retrieve ? RETRIEVE : DELETE;
        this.request = request;
        this.listener = listener;
    }

    private void writeDataElements(DataNode2 query) {
        // The count comes from dataItems for a store and from ids otherwise, so the array for the
        // chosen action must be non-null.
        int count = action == STORE ? dataItems.length : ids.length;

        for (int i = 0; i < count; ++i) {
            DataNode2 dataElement = new DataNode2("data-elem", query);

            if (action == STORE) {
                dataElement.putBytes("data", dataItems[i].getData());
                IntAttributeCodec.writeInt(dataElement, "size", dataItems[i].getData().length);
            } else {
                ResponseValues.putString(dataElement, "id", ids[i]);
            }
        }
    }

    @Override
    protected String buildQuery() {
        return "datastore";
    }

    @Override
    public void onCancel(NetListener netListener) {
        listener.onRequestTimedOut(request);
        request.clearState();
        super.onCancel(netListener);
    }

    @Override
    public void onStatus(NetListener netListener, int status) {
        listener.onRequestProgress(status, request);
        super.onStatus(netListener, status);
    }

    @Override
    public void onFailure(NetListener netListener, NBException exception) {
        listener.onRequestError(exception, request);
        request.clearState();
        super.onFailure(netListener, exception);
    }

    @Override
    public void onReply(NetListener netListener, DataNode response) {
        try {
            // The completion code is read as a long and narrowed to int. The value 1 is treated as
            // failure, reported with error code 70 for a store and 71 for a retrieve or delete.
            int code = (int) LittleEndianLongs.readLong(response, "completion-code");

            if (code == 1) {
                listener.onRequestError(new NBException(action == STORE ? 70 : 71), request);
                request.clearState();
            } else {
                Enumeration elements = response.getChildrenByName("data-elem");
                int count = 0;

                if (action == RETRIEVE) {
                    // A retrieve builds a fresh array sized to the requested ids, and data-elem
                    // children are matched to it by position. For example, two ids with a reply of
                    // three elements overrun the array, and the request ends in the catch block as
                    // an internal error.
                    dataItems = new DataStoreData[ids.length];
                }

                while (elements.hasMoreElements()) {
                    DataNode item = (DataNode) elements.nextElement();

                    if (action == STORE) {
                        // A store matches each returned id to the item at the same position in
                        // dataItems. The reply's element order therefore has to follow the order
                        // in which writeDataElements wrote the items.
                        dataItems[count].setId(ResponseValues.getString(item, "id"));
                    } else if (action == RETRIEVE) {
                        dataItems[count] = new DataStoreData(item.getAttribute("data"));
                    }

                    ++count;
                }

                if (action == STORE) {
                    listener.onStore(new DataStoreInfo(dataItems), request);
                } else if (action == RETRIEVE) {
                    listener.onRetrieve(new DataStoreInfo(dataItems), request);
                } else {
                    listener.onDelete(new DataStoreInfo(ids), request);
                }

                // clearState() runs before onRequestComplete, as in every other ending path, so
                // the handler's state is already cleared when the listener hears of completion.
                request.clearState();
                listener.onRequestComplete(request);
            }
        } catch (Exception e) {
            DataStoreRequestHandler.logger.error("Exception while processing datastore reply " + e.getMessage());
            listener.onRequestError(NBException.InternalError, request);
            request.clearState();
        }

    }

    @Override
    public void attachQuery(DataNode2 query) {
        this.writeDataElements(query);
        switch (action) {
            case STORE:
                ResponseValues.putString(query, "saved-data-action", "store");
                LittleEndianLongs.writeLong(query, "expire-time-min", expireTime);
                break;
            case RETRIEVE:
                ResponseValues.putString(query, "saved-data-action", "retrieve");
                LittleEndianLongs.writeLong(query, "expire-time-min", 0L);
                break;
            case DELETE:
                ResponseValues.putString(query, "saved-data-action", "delete");
                LittleEndianLongs.writeLong(query, "expire-time-min", 0L);
                break;
        }

    }

    @Override
    public void onSuccess(NetListener netListener) {
        // Success with no reply comes from a cancel, so it is reported to the listener as one.
        listener.onRequestCancelled(request);
        request.clearState();
        super.onSuccess(netListener);
    }
}

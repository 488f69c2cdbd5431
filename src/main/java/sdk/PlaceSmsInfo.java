/*
 * Package-private setters that fill the inherited fields of a place message while it is being
 * assembled; each one stores its argument directly except the time.
 */
package sdk;

import com.jalnetec.nb.sms.PlaceMessageInfo;
import com.jalnetec.util.DateTimeUtil;

class PlaceSmsInfo extends PlaceMessageInfo {
    void setTotalNumber(int total) {
        totalNumber = total;
    }

    /**
     * The incoming value is GPS time and is converted to Java time before storing.
     */
    void setTime(long t) {
        time = DateTimeUtil.getJavaTimeFromGPSTime(t);
    }

    void setSenderPhoneNumber(String numberStr) {
        senderPhoneNumber = numberStr;
    }
    
    void setGeneration(long gen) {
        generation = gen;
    }

    void setSenderName(String name) {
        senderName = name;
    }

    void setDatabaseName(String name) {
        databaseName = name;
    }

    void setUserMessage(String msg) {
        userMessage = msg;
    }
}

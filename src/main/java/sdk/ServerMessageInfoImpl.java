/*
 * Fills the protected fields inherited from ServerMessageInfo from reply values, turning unit
 * names into the UNIT_USES, UNIT_SECONDS and UNIT_DAYS constants.
 */
package sdk;

import com.jalnetec.ab.servermessage.ServerMessageInfo;

/**
 * The message-info of a server message as parsed from the reply. Unit names are "uses",
 * "seconds" and "days"; any other name leaves the unit 0.
 */
class ServerMessageInfoImpl extends ServerMessageInfo {

    private static byte parseUnit(String units) {
        // Matching ignores case, so "Days" counts; a null name matches nothing and gives 0.
        if ("uses".equalsIgnoreCase(units)) {
            return UNIT_USES;
        } else if ("seconds".equalsIgnoreCase(units)) {
            return UNIT_SECONDS;
        } else if ("days".equalsIgnoreCase(units)) {
            return UNIT_DAYS;
        }
        return 0;
    }

    void setActiveDate(long time) {
        // Times are stored as given, with no conversion.
        activationTime = time;
    }

    void setFreqUnits(String units) {
        freqUnit = parseUnit(units);
    }

    void setFreqCount(int count) {
        freqCount = count;
    }

    void setExpireUnits(String units) {
        expiryUnit = parseUnit(units);
    }

    void setExpireCount(int count) {
        expiryCount = count;
    }

    void setExpireDate(long time) {
        expirationTime = time;
    }
}

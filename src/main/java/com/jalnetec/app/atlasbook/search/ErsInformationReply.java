/*
 * Wraps an ERSInformation as a SearchRequestBase so it can travel the search response path, and
 * its code is always 0. RoadsideAssistanceCallback casts reply data to this type to read the ERS
 * phone number.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.ab.ers.ERSInformation;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

    public class ErsInformationReply implements SearchRequestBase {
    private ERSInformation info;

    public ErsInformationReply(ERSInformation info) {
        this.info = info;
    }

    /**
     * get info
     * @return ERSInformation  info
     */
    public ERSInformation getInfo() {
        return info;        
    }

    @Override
    public int getCode() {
        return 0;
    }

}

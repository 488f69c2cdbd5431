/*
 * Serializable phone number with an integer type, which toString renders as a label line followed
 * by the number on the next line.
 */
package com.jalnetec.app.atlasbook.search;

import java.io.Serializable;

public class LabeledPhoneNumber implements Serializable {
    private int type;
    private String number;

    public LabeledPhoneNumber() {

    }

    public LabeledPhoneNumber(int type, String number) {
        this.type = type;
        this.number = number;
    }

    @Override
    public String toString() {
        String num = "";
        // Types 1, 2 and 3 map to Home, Mobile and Work. Any other type, including the 0 left by
        // the no-argument constructor, shows Other. For example, type 2 with "5551234" gives
        // "Mobile \n5551234", and a null number prints as "null".
        switch (type) {
            case 2 :
                num = "Mobile" + " \n" + number;
                break;
            case 1 :
                num = "Home" + " \n" + number;
                break;
            case 3 :
                num = "Work" + " \n" + number;
                break;
            default:
                num = "Other" + " \n" + number;
                break;
        }
        return num;
    }

}

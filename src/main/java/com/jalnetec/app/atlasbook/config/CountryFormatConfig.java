/*
 * Builds per-country formatting tables from a "country-config" element whose children each
 * describe one country. The constructor creates four Hashtables and passes every child to
 * parseCountry. parseCountry records each country's phone code and measurement unit, then adds
 * address and phone formats from the country's own children. A ConfigException during any country
 * stops the loop and is rethrown as error code 1.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;

import java.util.Hashtable;
import java.util.Vector;

public class CountryFormatConfig {

    /**
     * Maps a country code to a Vector of address lines, where each line is an int array of the
     * "type" values of its parts.
     */
    private Hashtable addressFormats;
    /**
     * Keyed by the country phone number, not the country code, so countries that share a phone
     * number share one entry, which holds the last one parsed.
     */
    private Hashtable phoneFormats;
    private Hashtable phoneCodes;
    private Hashtable measurementUnits;

    public CountryFormatConfig(ConfigElement countryFormatsElement) throws ErrorCodeException {
        if (!countryFormatsElement.getName().equals("country-config")) {
            throw new ErrorCodeException(0, this);
        }

        addressFormats = new Hashtable();
        phoneFormats = new Hashtable();
        phoneCodes = new Hashtable();
        measurementUnits = new Hashtable();

        try {

            for (int i = 0; i < countryFormatsElement.getElementCount(); i++) {
                parseCountry(countryFormatsElement.getElement(i));
            }
        } catch (ConfigException ce) {
            throw new ErrorCodeException(1, this, ce);
        }

    }

    public Hashtable getAddressFormats() {
        return addressFormats;
    }

    /**
     * Public and built only on puts, so calling it again for a country overwrites that country's
     * entries by key.
     */
    public void parseCountry(ConfigElement countryElement) throws ConfigException {
        String countryCode = countryElement.getString("code");

        // Every country starts with an empty unit string, which is replaced by "metric" only when
        // a "metric" child is present.
        measurementUnits.put(countryCode, "");

        String countryPhoneNumber = countryElement.getString("country-phone-number");
        phoneCodes.put(countryCode, countryPhoneNumber);

        for (int i = 0; i < countryElement.getElementCount(); i++) {
            ConfigElement infoElement = countryElement.getElement(i);
            if (infoElement.getName().equalsIgnoreCase("address-format")) {
                // Addresses
                Vector addressFormat = new Vector();
                // Each child is one line, and each of its children adds one type value; two lines
                // with parts of types 1, 2 and 3 give a Vector of [1,2] and [3].
                for (int j = 0; j < infoElement.getElementCount(); j++) {
                    ConfigElement lineElement = infoElement.getElement(j);
                    int[] addressLine = new int[lineElement.getElementCount()];
                    for (int k = 0; k < lineElement.getElementCount(); k++) {
                        addressLine[k] = lineElement.getElement(k).getInt("type");
                    }
                    addressFormat.addElement(addressLine);
                }
                addressFormats.put(countryCode, addressFormat);
            } else if (infoElement.getName().equalsIgnoreCase("phone-number-format")) {
                // Phone numbers
                String[] phoneNumber = new String[3];
                // Index 0 holds the country-code prefix, index 1 the country-code suffix and index
                // 2 the area-code suffix. Each missing attribute becomes an empty string.
                if (infoElement.hasAttribute("country-code-prefix")) {
                    phoneNumber[0] = infoElement.getString("country-code-prefix");
                } else {
                    phoneNumber[0] = "";
                }
                if (infoElement.hasAttribute("country-code-suffix")) {
                    phoneNumber[1] = infoElement.getString("country-code-suffix");
                } else {
                    phoneNumber[1] = "";
                }
                if (infoElement.hasAttribute("area-code-suffix")) {
                    phoneNumber[2] = infoElement.getString("area-code-suffix");
                } else {
                    phoneNumber[2] = "";
                }
                phoneFormats.put(countryPhoneNumber, phoneNumber);
            } else if (infoElement.getName().equalsIgnoreCase("metric")) {
                measurementUnits.put(countryCode, "metric");
            }
        }
    }

    public Hashtable getPhoneFormats() {
        return phoneFormats;
    }

    public Hashtable getPhoneCodes() {
        return phoneCodes;
    }

    public Hashtable getMeasurementUnits() {
        return measurementUnits;
    }
}

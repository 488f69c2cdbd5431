/*
 * Reads the autocomplete result count from the first "autocomplete-config" child of an "admin"
 * config element. When that child is absent or its "amount" value cannot be read, the count keeps
 * whatever defaultAmount held when the object was built.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.log.Logger;

import lombok.SneakyThrows;

public class AutocompleteConfig {

    public static int defaultAmount = 5;

    private int amount = defaultAmount;

    @SneakyThrows
    public AutocompleteConfig(ConfigElement elm) {

	if (!elm.getName().equals("admin")) {
	    // invalid element root
	    throw new ErrorCodeException(0, this);
	}

	for (int i = 0; i < elm.getElementCount(); i++) {
	    ConfigElement child = elm.getElement(i);
	    if (child == null) {
		continue;
	    }
	    String name = child.getName();
	    if (name.equalsIgnoreCase("autocomplete-config")) {
		try {
		    amount = child.getInt("amount");
		}
		catch (ConfigException ce) {
		    Logger.error(this, ce.getMessage());
		}
		break;
	    }
	}
    }

    public int getAmount() {
	return amount;
    }
}

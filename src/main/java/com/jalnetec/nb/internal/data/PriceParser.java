/*
 * Builds a Price from a node's value, currency and optional modtime attributes; without modtime
 * the updated time keeps whatever default Price gives it.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.data.Price;

import sdk.DataNode;
import sdk.DoubleBundleCodec;
import sdk.LongCodec;
import sdk.ResponseValues;

public class PriceParser {
	public static Price parsePrice(DataNode node) {
		Price price = new Price();
		price.setValue(DoubleBundleCodec.getDoubleValue(node, "value"));
		price.setCurrency(ResponseValues.getStringOrEmpty(node, "currency"));
		if (node.hasAttribute("modtime")) {
		    price.setUpdatedTime(LongCodec.readLong(node, "modtime"));
		}
		return price;
	}
}

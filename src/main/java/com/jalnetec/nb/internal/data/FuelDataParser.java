/*
 * Builds fuel value objects from response nodes. parseFuel reads a fuel-product node's price,
 * optional unit, optional nested fuel type and whether average and low marker children exist.
 * addFuelSummary walks a fuel-price-summary's products and routes the flagged fuels into a search
 * result's average and low slots.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.data.Fuel;
import com.jalnetec.nb.data.FuelType;

import java.util.Enumeration;

import sdk.DataNode;
import sdk.FuelSearchResults;
import sdk.NodeUtils;
import sdk.ResponseValues;

public class FuelDataParser {

	public static Fuel parseFuel(DataNode subNode) {
		Fuel result = new Fuel();
		// price
		result.setFuelPrice(PriceParser.parsePrice(NodeUtils.getSingleChild(
				subNode, "price")));
		// fuel unit, string
		if (subNode.hasAttribute("units")) {
			result.setFuelUnit(ResponseValues.getStringOrEmpty(subNode, "units"));
		}
		// fuel type
		if (NodeUtils.hasChild(subNode, "fuel-type")) {
			result.setFuelType(parseFuelType(NodeUtils.getSingleChild(subNode,
					"fuel-type")));
		}
		// fuel average tag
		result.setAverage(NodeUtils.hasChild(subNode, "average"));
		// fuel low tag
		result.setLow(NodeUtils.hasChild(subNode, "low"));
		return result;
	}

	/**
	 * Does nothing when the fuel-price-summary child is absent. A product flagged both average and
	 * low fills both slots. If several products carry the same flag, the last one wins, since each
	 * match overwrites the slot.
	 */
	public static void addFuelSummary(DataNode result, FuelSearchResults summary) {
		if (NodeUtils.hasChild(result, "fuel-price-summary")) {
			DataNode node = NodeUtils.getSingleChild(result,
					"fuel-price-summary");
			Enumeration fuelNodeEnum = node.getChildrenByName("fuel-product");
			while (fuelNodeEnum.hasMoreElements()) {
				Fuel fuel = FuelDataParser
						.parseFuel((DataNode) fuelNodeEnum.nextElement());
				if (fuel.isAverage()) {
					summary.setAverage(fuel);
				}

				if (fuel.isLow()) {
					summary.setLow(fuel);
				}
			}
		}
	}

	/**
	 * Each of the three attributes is copied only when present, so missing ones leave the
	 * FuelType's defaults untouched.
	 */
	public static FuelType parseFuelType(DataNode subNode) {
		FuelType result = new FuelType();
		// product name
		if (subNode.hasAttribute("product-name")) {
			result.setBrandName(ResponseValues.getStringOrEmpty(subNode,
					"product-name"));
		}
		// code
		if (subNode.hasAttribute("code")) {
			result.setTypeCode(ResponseValues.getStringOrEmpty(subNode, "code"));
		}

		// type name
		if (subNode.hasAttribute("type-name")) {
			result.setTypeName(ResponseValues.getStringOrEmpty(subNode,
					"type-name"));
		}
		return result;
	}

}

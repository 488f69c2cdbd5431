/*
 * Collects main-menu data from the first "main-menu" child of an "admin" element: an out-of-box
 * address with lon, lat and name, and a list of product tips. Each child is parsed on its own, so
 * one bad child is logged and skipped without stopping the rest.
 */
package com.jalnetec.app.atlasbook.config;

import android.text.Html;
import android.text.Spanned;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.DebugLog;

import java.util.ArrayList;

public class MainMenuConfig {
	private float lon;
	private float lat;
	private String name;
	private ArrayList productTips;
	/**
	 * Only a wrong root name makes construction fail; errors inside the section are only logged.
	 */
	public MainMenuConfig(ConfigElement config)throws ErrorCodeException {
		productTips = new ArrayList();
		if(!config.getName().equals("admin")){
			throw new ErrorCodeException(0,this);
		}
		for(int i = 0;i < config.getElementCount();i++){
			ConfigElement e = config.getElement(i);
			if(e == null){
				continue;
			}
			if(e.getName().trim().equalsIgnoreCase("main-menu")){
				parseMainMenu(e);
				break;
			}
		}
	}
	private void parseMainMenu(ConfigElement config){
		for(int i = 0;i < config.getElementCount();i++){
			ConfigElement e = config.getElement(i);
			if(e == null){
				continue;
			}
			
			try {
			  if (e.getName().trim().equalsIgnoreCase("outofboxaddress")) {
	          // With repeated address elements the last wins. If lat fails after lon was read, lon
	          // keeps its new value.
	          this.lon = e.getFloat("lon");
	          this.lat = e.getFloat("lat");
	          this.name = e.getString("name");
	        } else if (e.getName().trim().equalsIgnoreCase("product-tips")) {
	        	// Html.fromHtml drops the markup, so tips are kept as plain text; "<b>Tip</b>"
	        	// becomes "Tip".
	        	Spanned ret = Html.fromHtml(e.getString("content"));
	          productTips.add(ret.toString());
	        }
      } catch (ConfigException ce) {
        DebugLog.error(this, ce.getMessage());
      }
		}
	}
	/**
	 * lon and lat stay 0 and name stays null until an address element is parsed.
	 */
	public float getLon() {
		return lon;
	}
	public float getLat() {
		return lat;
	}
	public String getName() {
		return name;
	}
	public ArrayList getProductTips() {
		return productTips;
	}
}

/*
 * Navigation reply with the fixed code 1008 whose type says which payload field is filled. Each
 * constructor pairs a payload with a type: an int value gives STATUS, a position or nothing gives
 * NORMAL, a name and description give PRERECALC_STATE, a boolean gives MEDIA_STATE, and a location
 * comes with a type the caller chooses. Fields a constructor does not set stay null, 0 or false.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.pal.android.gps.FlaggedLocation;

public class NavReplyMessage implements SearchRequestBase {
	private NavigationReplyType type;
	private IUpdatePosition position;
	private int value;
	private FlaggedLocation location;
	private String name;
	private String description;
	private boolean flag;


	public NavReplyMessage(int value) {
		super();
		type = NavigationReplyType.NAVI_REPLY_TYPE_NORMAL;
		this.value = value;
		// Replaces the NORMAL set above, so an instance built this way reports STATUS.
		this.type = NavigationReplyType.NAVI_REPLY_TYPE_STATUS;
	}

	public NavReplyMessage() {
		super();
		type = NavigationReplyType.NAVI_REPLY_TYPE_NORMAL;
	}

	/**
	 * Only the type is set; every payload field keeps its default.
	 */
	public NavReplyMessage(NavigationReplyType type) {
		super();
		this.type = type;
	}

	public NavReplyMessage(IUpdatePosition position) {
		super();
		type = NavigationReplyType.NAVI_REPLY_TYPE_NORMAL;
		this.position = position;
	}

	public NavReplyMessage(FlaggedLocation location, NavigationReplyType type) {
		super();
		this.location = location;
		this.type = type;
	}

	public NavReplyMessage(String name, String description) {
		super();
		this.name = name;
		this.description = description;
		this.type = NavigationReplyType.NAVI_REPLY_TYPE_PRERECALC_STATE;
	}

	public NavReplyMessage(boolean flag) {
		super();
		this.flag = flag;
		this.type = NavigationReplyType.NAVI_REPLY_TYPE_MEDIA_STATE;
	}

	/**
	 * setType and setLocation return this so they can be chained onto a constructor.
	 */
	public NavReplyMessage setType(NavigationReplyType type) {
		this.type = type;
		return this;
	}

	public NavReplyMessage setLocation(FlaggedLocation location) {
		this.location = location;
		return this;
	}

	public FlaggedLocation getLocation() {
		return location;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getCode() {
		return 1008;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getValue() {
		return value;
	}

	public NavigationReplyType getType() {
		return type;
	}

	public IUpdatePosition getPosition() {
		return position;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public boolean isFlag() {
		return flag;
	}
}

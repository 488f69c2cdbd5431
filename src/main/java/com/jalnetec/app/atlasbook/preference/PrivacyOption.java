/*
 * Mutable holder for one selectable option: a display name, a code, a default-enabled flag and a
 * current selection flag. The constructor starts both flags from the same argument. reset copies
 * defaultEnabled back into selected.
 */
package com.jalnetec.app.atlasbook.preference;

public class PrivacyOption {
	public static final boolean DISABLED_FLAG = false;
	public static final boolean ENABLED_FLAG = true;
	private String code;
	private boolean defaultEnabled;
	private String name;
	private boolean selected;

	public PrivacyOption(final String _name, final String _code, final boolean _enabled) {
		super();
		name = null;
		code = null;
		defaultEnabled = false;
		selected = false;
		name = _name;
		code = _code;
		defaultEnabled = _enabled;
		selected = _enabled;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public boolean isDefaultEnabled() {
		return defaultEnabled;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * E.g. with defaultEnabled true and selected false, selected is true again after reset.
	 */
	public void reset() {
		selected = defaultEnabled;
	}

	public void setCode(final String _code) {
		code = _code;
	}

	public void setDefaultEnabled(final boolean _defaultEnabled) {
		defaultEnabled = _defaultEnabled;
	}

	public void setName(final String _name) {
		name = _name;
	}

	public void setSelected(final boolean _selected) {
		selected = _selected;
	}
}

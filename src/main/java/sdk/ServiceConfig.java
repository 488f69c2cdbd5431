/*
 * Holds display and state settings for one service. The mode is not stored; it is read from the
 * source's description, and isMat and isLam compare that mode against the MAT and LAM constants.
 */
package sdk;

public class ServiceConfig {

	private String name;
	private String title;
	private String subtitle;
	private boolean enabled;
	private String label;
	private TileParams source;

	static final String MAT_MODE = "MAT";
	static final String LAM_MODE = "LAM";

	public void setName(String name) {
		this.name = name;
	}

	public void setSource(TileParams source) {
		this.source = source;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	

	public boolean isMat() {
		// The constant is the receiver, so a null description gives false; a source that was never
		// set throws NullPointerException in getMode.
		if(MAT_MODE.equals(getMode())) {
			return true;
		}
		return false;
	}
	
	public boolean isLam() {
		if(LAM_MODE.equals(getMode())) {
			return true;
		}
		return false;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public String getMode() {
		// Each call reads the source again, so a changed source changes the mode at once.
		return this.source.getDescription();
	}

	public String getName() {
		return name;
	}

	public TileParams getSource() {
		return source;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getLabel() {
		return label;
	}

}

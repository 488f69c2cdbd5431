package sdk;

/**
 * 配置条目类
 * 
 * */
public class ConfigEntry {
	private final int version;	//版本号
	private final String serverUrl;
	private final String todMode;
	private final String dataset;
	private final String label;

	/**
	 * 构造方法
	 */
	public ConfigEntry(int ver, String url, String tod_mode, String dataset,
			String label) {
		this.version=ver;
		this.serverUrl=url;
		this.todMode=tod_mode;
		this.dataset=dataset;
		this.label = label;
	}

	/**
	 * construct a ConfigEntry from a template config entry
	 */
	public ConfigEntry(TimeOfDayTemplate entry){
		this.version=entry.getVersion();
		this.serverUrl=entry.getUrl();
		// tod-mode is required; a template without it is rejected with IllegalArgumentException.
		this.todMode=entry.getAttribute("tod-mode");
		if(todMode==null){
			//attribute tod-mode MUST be specified in entry
			throw new IllegalArgumentException();
		}
		// The dataset is looked up with a null argument.
		this.dataset=entry.getDataset(null);
		this.label=entry.getLabel();
		
	}
	
	public String getDataset() {
		return dataset;
	}
	
	public int getVersion() {
		return version;
	}

	public String getTodMode() {
		return todMode;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public String getLabel() {
		return label;
	}

}

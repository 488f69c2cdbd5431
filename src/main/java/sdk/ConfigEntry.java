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
		this.version=entry.getTileSize();
		this.serverUrl=entry.buildUrl(null);
		// tod-mode is required; a template without it is rejected with IllegalArgumentException.
		this.todMode=entry.getParameter("tod-mode");
		if(todMode==null){
			//attribute tod-mode MUST be specified in entry
			throw new IllegalArgumentException();
		}
		// The dataset is the entry's ds-gen-id.
		this.dataset=entry.getExtension();
		this.label=entry.getLayerName();
		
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

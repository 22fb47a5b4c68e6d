/*
 * Holds ad values (unit id, code, vast, splash) in one lazily created instance for the whole
 * process; ToastAdListener writes the code through it.
 */
package belrabex;

public class adGoogleData {
	
	private static adGoogleData _instance;
	
	
	/**
	 * Synchronized, so concurrent first calls still create a single instance; the setters and
	 * getters themselves are not synchronized.
	 */
	public synchronized static adGoogleData getInstance() {
		if(_instance == null) {
			_instance = new adGoogleData();
		}
		return _instance;
	}
	
	private String ad_unid_id;
	private String code;
	private String vast;
	private String splash;
	
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getAd_unid_id() {
		return ad_unid_id;
	}
	public void setAd_unid_id(String ad_unid_id) {
		this.ad_unid_id = ad_unid_id;
	}
	public String getVast() {
		return vast;
	}
	public void setVast(String vast) {
		this.vast = vast;
	}
	public String getSplash() {
		return splash;
	}
	public void setSplash(String splash) {
		this.splash = splash;
	}
	
	

}

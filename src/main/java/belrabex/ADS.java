package belrabex;

/**Estos valores deben coincidir con los del archivo gAds_america.xml
 * @see DownloadItem 
 * @see BelraBexParser */
public enum ADS {
	
	HOMEAMERICA_SECTION("HOME"),
	VIDEOAMERICA_SECTION("VIDEO"),
	PLAYLIST_SECTION("PLAYLIST"),
	BUSCADOR_SECTION("BUSCADOR"),
	PROGRAMAS_SECTION("PROGRAMAS"),
	TODOS_SECTION("TODOS"),
	OVERLAY_TYPE("overlay"),
	VIDEO_AD_TYPE("Cortinilla"),
	/**
	 * Device values are compared with XML tag names, so they choose which device block the parser
	 * reads.
	 */
	DEVICE_PHONE("movil"),
	DEVICE_TABLET("tablet"),
	SPLASH_TAG("splash"),
	AD_UNIT_TAG("ad_unid_id");
	private String value;

	ADS(String value){
		this.value=value;
	}
	
	public String getValue() {
		return value;
	}
	
	

	
}

/*
 * Test activity that loads the splash interstitial and then the HOME banner.
 */
package belrabex;

import android.app.Activity;
import android.os.Bundle;

import com.galneria.america.R;

public class prueba extends Activity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// InsertarAddGoogle looks up idFrameSmart in this content, so the layout has to be set
		// first.
		setContentView(R.layout.prueba);
		
		try {
			// Each ad step has its own try block, so a failing splash still lets the banner load.
			AddGoogleBanners.loadSplash(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/**
		 * Inicializacion de ADD-GOOGLE
		 */
		try {
			AddGoogleBanners.InsertarAddGoogle(this,BelraBexParser.sourceParse(getApplicationContext(),ADS.HOMEAMERICA_SECTION.getValue()).get("ad_unid_id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}

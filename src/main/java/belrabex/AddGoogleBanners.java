/*
 * Places a banner ad in the activity's idFrameSmart frame, sized from the width and height read
 * for the HOME section of the downloaded ad XML, and loads a splash interstitial that is shown as
 * soon as it loads. InsertarAddGoogle stores the frame in a static field that cerrarPub later
 * hides, so cerrarPub needs an earlier InsertarAddGoogle call. ToastAdListener receives both ads'
 * lifecycle callbacks.
 */
package belrabex;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.galneria.america.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AddGoogleBanners {

	/**
	 * Set by InsertarAddGoogle and read by cerrarPub; until the first insert it is null.
	 */
	static FrameLayout idFrameSmart;
	static int[] size;
	public static InterstitialAd mInterstitial;

	@SuppressWarnings("deprecation")
	public static void InsertarAddGoogle(Activity ctx,String ad_unit_id) {
		// un frameLayout definido en cada layout donde se quiere agregar el banner
		idFrameSmart = (FrameLayout) ctx
				.findViewById(R.id.idFrameSmart);
		// Clearing the frame first means a repeated call replaces the banner instead of stacking a
		// second one.
		idFrameSmart.removeAllViews();

		// Each call reads and parses the XML file again, and the size always comes from the HOME
		// section, whatever ad_unit_id was passed. If no width fitted the screen, the map has no
		// "ancho", and Integer.parseInt(null) throws NumberFormatException.
		String anchop=BelraBexParser.sourceParse(ctx.getBaseContext(),ADS.HOMEAMERICA_SECTION.getValue()).get("ancho");
		String altop=BelraBexParser.sourceParse(ctx.getBaseContext(),ADS.HOMEAMERICA_SECTION.getValue()).get("alto");
		int ancho=Integer.parseInt(anchop);
		int alto=Integer.parseInt(altop);

			size = Device.getSizeScreen(ctx.getBaseContext());
			// Crear un nuevo ad view
			AdView adView = new AdView(ctx.getBaseContext());
			adView.setAdUnitId(ad_unit_id);

			switch (ctx.getResources().getConfiguration().orientation) {

			case Configuration.ORIENTATION_PORTRAIT:

				Log.e("PORTRAIT", "" + size[0] + " " + size[1]);

				/**
				 * renderiza la publicidad sobre los disponsitivos tablets
				 */

				if (Device.isTablet(ctx.getBaseContext())) {
					adView.setAdSize(new AdSize(ancho, alto ));


				} else {
					adView.setAdSize(new AdSize(ancho,alto));

				}

				break;

			case Configuration.ORIENTATION_LANDSCAPE:

				Log.e("LANDSCAPE", "" + size[0] + " " + size[1]);

				/**
				 * renderiza la publicidad sobre los disponsitivos tablets con la
				 * orientacion landscape
				 */

				if (Device.isTablet(ctx.getBaseContext())) {

					adView.setAdSize(new AdSize(ancho,alto));
					

				} else {

					adView.setAdSize(new AdSize(ancho,alto ));
					
				}

				break;

			}

			idFrameSmart.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			//CORRE LA PUBLICIDAD
			adView.loadAd(adRequest);
			
			adView.setAdListener(new ToastAdListener(ctx.getBaseContext()));
			Log.e("densidad",""+ctx.getBaseContext().getResources().getDisplayMetrics().density);

	}
	public static void cerrarPub(){
		idFrameSmart.setVisibility(View.INVISIBLE);
	}

	public static void loadSplash(Activity ctx) {
		
		// The interstitial is kept in a static field so the anonymous listener below can call show
		// on it; a second loadSplash replaces it.
		mInterstitial = new InterstitialAd(ctx.getBaseContext());
		
		// The unit id is the "splash" value; the parser stores it for any section inside the
		// device block, and a later value replaces an earlier one.
		String unit_id=BelraBexParser.sourceParse(ctx.getBaseContext(),ADS.HOMEAMERICA_SECTION.getValue()).get(ADS.SPLASH_TAG.getValue());
		
		mInterstitial.setAdUnitId(unit_id);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);
		
		
		// muestra el intersticial en cuanto termina de cargar
		mInterstitial.setAdListener(new ToastAdListener(ctx.getBaseContext()){
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Showing inside onAdLoaded puts the interstitial on screen the moment it is
				// ready, with no further call from the activity.
				mInterstitial.show();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});

	}
}

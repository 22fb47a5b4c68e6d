/*
 * Ad listener that logs each lifecycle callback of the banner and interstitial ads. The splash
 * listener subclasses it and calls super to keep this logging. Closing an ad resets the shared
 * adGoogleData code to "0".
 */
package belrabex;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ToastAdListener extends AdListener {
	/**
	 * getClass() runs on the real object, so the anonymous splash subclass logs under its own
	 * generated class name.
	 */
	private String TAG = this.getClass().getName();
	private Context mContext;
	
	public ToastAdListener(Context context) {
		super();
		mContext = context;
	}
	
	@Override
	public void onAdLoaded() {
		Log.i(TAG, "onAdLoaded()");
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		String errorReason = "";
		// Only these four codes get a readable reason; any other code is logged with an empty
		// reason.
		switch(errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		Log.e(TAG, "Error: Razon del error: " + errorReason + "  Codigo de error: " + errorCode);
	}
	
	@Override
	public void onAdOpened() {
		Log.i(TAG, "onAdOpened()");
	}
	
	@Override
	public void onAdClosed() {
			try {
				// Any exception here is swallowed, so closing an ad never fails because of this
				// reset.
				adGoogleData.getInstance().setCode("0");
						
			} catch (Exception e) {
			}
	
		Log.i(TAG, "onAdClosed()");
	}
	
	@Override
	public void onAdLeftApplication() {
		Log.i(TAG, "onAdLeftApplication()");
	}
}

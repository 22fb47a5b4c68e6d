package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Part of the Google Mobile Ads stand-in: no ad server is reachable here, so every load is
 * answered "no fill" on the main looper, to the listener set by then.
 */
public final class NoFill {
	private NoFill() {}

	public interface Source {
		AdListener listener();
	}

	public static void answer(final String what, final Source source) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("GoogleAdsStub", what + ": no fill");
				AdListener listener = source.listener();
				if (listener != null) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}
}

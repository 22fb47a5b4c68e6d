package com.calrefen.android.plugin.banner;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the stand-in for the YuMe video-ad SDK's rich-media (MRAID) widget
 * (com.calrefen.android.plugin.banner), an ad renderer that can't be had here.
 * With no renderer, it shows the ad's content as text. Once on the screen it reports the
 * content received (with an impression) or, for empty content, a failure; its close button and
 * removeAd() take it off and report it removed.
 */
public class YuMeAdWidget extends FrameLayout {
	public int maxWidth;
	public int maxHeight;
	private final boolean interstitial;
	private String adType;
	private String content;
	private boolean showCloseButton;
	private YuMeAdWidgetDelegate.RequestListener requestListener;
	private YuMeAdWidgetDelegate.ActivityListener activityListener;
	private YuMeAdWidgetDelegate.RichMediaListener richMediaListener;

	public YuMeAdWidget(Context context) {
		this(context, false);
	}

	public YuMeAdWidget(Context context, boolean interstitial) {
		super(context);
		this.interstitial = interstitial;
	}

	public boolean isInterstitial() {
		return interstitial;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public void setRichMediaAdContent(String content) {
		this.content = content;
	}

	public void setShowCloseButton(boolean show) {
		showCloseButton = show;
	}

	public void setHASupportedByDevice(boolean supported) {
		setLayerType(supported ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
	}

	public void setRequestListener(YuMeAdWidgetDelegate.RequestListener listener) {
		requestListener = listener;
	}

	public void setActivityListener(YuMeAdWidgetDelegate.ActivityListener listener) {
		activityListener = listener;
	}

	public void setInternalBrowserListener(YuMeAdWidgetDelegate.InternalBrowserListener listener) {
	}

	public void setRichMediaListener(YuMeAdWidgetDelegate.RichMediaListener listener) {
		richMediaListener = listener;
	}

	public void setFeatureSupportHandler(YuMeAdWidgetDelegate.FeatureSupportHandler handler) {
	}

	/** The stand-in has no browser of its own. */
	public boolean isInternalBrowserOpen() {
		return false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				if (content == null || content.trim().isEmpty()) {
					if (requestListener != null) {
						requestListener.onFailedToReceiveAd(YuMeAdWidget.this, new Exception(adType + ": no content"));
					}
					return;
				}
				TextView text = new TextView(getContext());
				text.setText(content);
				addView(text);
				if (showCloseButton) {
					Button close = new Button(getContext());
					close.setText("Cerrar");
					close.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (activityListener != null) {
								activityListener.onCloseButtonClick(YuMeAdWidget.this);
							}
							removeAd();
						}
					});
					addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
				if (requestListener != null) {
					requestListener.onReceivedAd(YuMeAdWidget.this);
				}
				if (richMediaListener != null) {
					richMediaListener.onAdImpression(YuMeAdWidget.this);
				}
			}
		});
	}

	/** Takes the ad off; its owner hears onAdRemoved. */
	public void removeAd() {
		removeAllViews();
		if (activityListener != null) {
			activityListener.onAdRemoved(this);
		}
	}
}

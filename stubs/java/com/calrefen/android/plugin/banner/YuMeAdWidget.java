package com.calrefen.android.plugin.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
	public int viewLeft;
	public int viewTop;
	private String imageAdUrl;
	private String imageClickTag;
	private String vastAdCreativeData;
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

	public void setImageAdUrl(String url) {
		imageAdUrl = url;
	}

	public void setImageClickTag(String url) {
		imageClickTag = url;
	}

	public void setVastAdCreativeData(String data) {
		vastAdCreativeData = data;
	}

	/** An ad on the screen may give way to a new one. */
	public boolean canRefreshAd() {
		return getChildCount() > 0;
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
		if ("IMAGE".equals(adType)) {
			loadImage();
			return;
		}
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

	/** An image ad: its picture is fetched off the main thread; a click opens its click tag. */
	private void loadImage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(imageAdUrl).openConnection();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					}
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap image = bitmap;
				post(new Runnable() {
					@Override
					public void run() {
						if (image == null) {
							if (requestListener != null) {
								requestListener.onFailedToReceiveAd(YuMeAdWidget.this, new Exception("image " + imageAdUrl));
							}
							return;
						}
						ImageView view = new ImageView(getContext());
						view.setImageBitmap(image);
						view.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (activityListener != null && imageClickTag != null) {
									activityListener.onOpenUrl(YuMeAdWidget.this, imageClickTag);
								}
							}
						});
						addView(view);
						if (requestListener != null) {
							requestListener.onReceivedAd(YuMeAdWidget.this);
						}
					}
				});
			}
		}).start();
	}

	/** Takes the ad off; its owner hears onAdRemoved. */
	public void removeAd() {
		removeAllViews();
		if (activityListener != null) {
			activityListener.onAdRemoved(this);
		}
	}
}

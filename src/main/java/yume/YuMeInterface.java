package yume;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calrefen.android.sdk.YuMeAdBlockType;
import com.calrefen.android.sdk.YuMeAdEvent;
import com.calrefen.android.sdk.YuMeAdParams;
import com.calrefen.android.sdk.YuMeAdStatus;
import com.calrefen.android.sdk.YuMeAdViewInfo;
import com.calrefen.android.sdk.YuMeAppInterface;
import com.calrefen.android.sdk.YuMeException;
import com.calrefen.android.sdk.YuMeSDKInterface;
import com.calrefen.android.sdk.YuMeSDKInterfaceImpl;
import com.calrefen.android.sdk.YuMeSdkUsageMode;
import com.calrefen.android.sdk.YuMeStorageMode;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * Wrapper interface to make use of YuMe SDK APIs easier
 */
public class YuMeInterface implements YuMeAppInterface{
	private static YuMeSDKInterface yumeSDK = null;
	public static Context context;
	private static YuMeInterface yumeInterface;
	private ArrayList<HashMap<String, String>> clips = new ArrayList<HashMap<String, String>>();
	
	/*
	 * Config Parameters
	 */
	private static final String CONFIG_ID_TABLET = "YOUR_TABLET_CONFIG_ID";
	
	private static final String CONFIG_ID_PHONE = "YOUR_PHONE_CONFIG_ID";

	private String TAG = "YuMeAndroidSampleApp";

	private DisplayMetrics displayMetrics = new DisplayMetrics();

	private AdView mAdView;
	
	/*
	 * private constructor - to prevent instantiation of YuMeInterface class
	 */
	@SuppressWarnings("deprecation")
	private YuMeInterface() {
		// Build.VERSION.SDK is a string, so it is parsed. Below API level 8 yumeSDK stays null,
		// and every wrapper call below then ends in its generic catch and returns its default
		// (false or null).
		if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
			Log.i(TAG, "Android API Level >= 8.");
			// yumeSDK is static, so a wrapper built after cleanUp() reuses the existing SDK object
			// unless deInitYuMeSDK() has cleared it.
			if (yumeSDK == null) {
				yumeSDK = new YuMeSDKInterfaceImpl();
				Log.i(TAG, "YuMe SDK instantiated...");
			}
		} else {
			Log.i(TAG,
					"Android API Level < 8. Hence, not instantiating YuMe SDK, BSP and Player.");
		}
	}

	/**
	 * Get the instance of YuMeInterface class.
	 */
	public static synchronized YuMeInterface getYuMeInterface(Context context) {
		// Overwritten on every call, even when the instance already exists, so the most recent
		// caller's context is the one used.
		YuMeInterface.context = context;
		if (yumeInterface == null) {
			yumeInterface = new YuMeInterface();
		}
		return yumeInterface;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning is refused so getYuMeInterface() stays the only source of an instance.
		throw new CloneNotSupportedException();
	}

	/**
	 * cleanup instance for yumeInterface
	 */
	public void cleanUp() {
		// Only the wrapper reference is dropped; the static SDK object survives until
		// deInitYuMeSDK().
		yumeInterface = null;
	}

	/**
	 * Set mAdView instance of AdView class in this class
	 * 
	 * @param mAdView
	 */
	public void setAdView(AdView mAdView) {
		this.mAdView = mAdView;
	}
	
	@Override
	public void YuMeApp_EventListener(YuMeAdBlockType eAdBlockType,
			YuMeAdEvent eAdEvent, YuMeAdStatus eAdStatus) {
		Log.i(TAG, "YuMeApp_EventListener: YuMeAdEvent: " + eAdEvent + ", YuMeAdStatus: " + eAdStatus + "(" + eAdBlockType + ")");
		// INIT_FAILED, AD_NOT_READY and AD_COMPLETED all resume content through
		// mAdView.startVideo(), so setAdView() must be called before these events can arrive.
		switch (eAdEvent) {
		case INIT_SUCCESS:
			showInfo("INIT_SUCCESS.");
			break;
		case INIT_FAILED:
			showError("INIT_FAILED.");
			mAdView.startVideo();
			break;
		// No video is started here; content resumes only after the ad completes.
		case AD_READY_TO_PLAY:
			showInfo("AD_READY_TO_PLAY.");
			
			break;
		case AD_NOT_READY:
			mAdView.startVideo();
			if (eAdStatus == YuMeAdStatus.CACHED_AD_EXPIRED) {
				showInfo("CACHED_AD_EXPIRED.");
			} else {
				
				showInfo("AD_NOT_READY.");
			}
			break;
		case AD_PLAYING:
			showInfo("AD_PLAYING.");
			break;
		case AD_COMPLETED:
			showInfo("AD_COMPLETED.");
			mAdView.startVideo();
			
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the applications context.
	 */
	@Override
	public Context YuMeApp_GetApplicationContext() {
		return getApplicationContext();
	}

	/**
	 * Returns the activity context.
	 */
	@Override
	public Context YuMeApp_GetActivityContext() {
		return getActivityContext();
	}

	/**
	 * Return the ad view information.
	 */
	@Override
	public YuMeAdViewInfo YuMeApp_GetAdViewInfo() {
		YuMeAdViewInfo yumeAdViewInfo = null;
		// This throws rather than returning null if getYuMeInterface() was never given a context.
		Context context = getApplicationContext();
		if (null != context) {
			// Obtain the width and height of the devices display
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(displayMetrics);

			yumeAdViewInfo = new YuMeAdViewInfo();

			/*
			 * Initialize width and height with the display devices
			 * corresponding values.
			 */
			yumeAdViewInfo.width = displayMetrics.widthPixels;
			yumeAdViewInfo.height = displayMetrics.heightPixels;

			// The ad view is reported as full screen, anchored at the top-left corner.
			yumeAdViewInfo.left = 0;
			yumeAdViewInfo.top = 0;

			yumeAdViewInfo.statusBarAndTitleBarHeight = AdView.STATUS_BAR_AND_TITLE_BAR_HEIGHT;
		}

		return yumeAdViewInfo;
	}

	/**
	 * returns::
	 * 
	 * sucess:- activity context
	 * 
	 * error:- null
	 */
	public Context getActivityContext() {
		// Null until setAdView() has been called.
		Context ret = null;
		if (null != mAdView) {
			ret = mAdView.getActivityContext();
		}
		return ret;
	}

	/**
	 * returns::
	 * 
	 * sucess:- application context
	 * 
	 * error:- null
	 */
	public Context getApplicationContext() {
		return context.getApplicationContext();
	}

	/**
	 * Get YuMe SDK Version
	 * 
	 * @returns string specifying YuMe SDK version
	 */
	public String getVersion() {
		String sVersion = null;
		try {
			sVersion = yumeSDK.YuMeSDK_GetVersion();
		} catch (YuMeException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			// eat it
		}
		return sVersion;
	}

	/**
	 * Initialization of YuMe SDK with the configuration parameters.
	 * 
	 * @returns true on success or false otherwise.
	 */
	public boolean initYuMeSDK() {
		boolean status = false;
		try {
			YuMeAdParams yumeAdParams = new YuMeAdParams();

			yumeAdParams.adServerUrl = "http://plg1.yumenetworks.com";
			Log.i(TAG, "Server: " + yumeAdParams.adServerUrl);
			yumeAdParams.domainId = getConfigId();
			yumeAdParams.storageSize = 10.0F;
			yumeAdParams.adTimeout = 8;
			yumeAdParams.videoTimeout = 8;
			yumeAdParams.eAdBlockType = YuMeAdBlockType.PREROLL;
			yumeAdParams.eSdkUsageMode = YuMeSdkUsageMode.PREFETCH_MODE;
			yumeAdParams.eStorageMode = YuMeStorageMode.INTERNAL_STORAGE;

			// getConfigId() is evaluated again here, so the selected id is logged twice per init.
			status = yumeSDK.YuMeSDK_Init(getConfigId(), yumeAdParams, this/* YuMeAppInterface callback */);
		} catch (YuMeException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Deinitialization of YuMe SDK.
	 */
	public void deInitYuMeSDK() {
		try {
			yumeSDK.YuMeSDK_DeInit();
		} catch (YuMeException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			// eat it
		}
		// After this, the SDK is rebuilt only when a new wrapper is constructed through cleanUp()
		// and then getYuMeInterface().
		yumeSDK = null;
	}

	/**
	 * While in prefetch state, checks if any ad is prefetched.
	 * 
	 * @returns true if ad available for playing or false otherwise.
	 */
	public boolean sdkIsAdAvailable() {
		boolean isAdAvailable = false;
		try {
			isAdAvailable = yumeSDK.YuMeSDK_IsAdAvailable();

			if (!isAdAvailable) {
				showError("YuMeSDK_IsAdAvailable(): No Prefetched Ad Present.");
			}
		} catch (YuMeException e) {
			showError(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Content also resumes when the check threw, because isAdAvailable is still false.
		if(!isAdAvailable){
			mAdView.startVideo();
		}
		return isAdAvailable;
	}

	/**
	 * Play the ad with specified parent container.
	 * 
	 * @returns true on success or false otherwise.
	 * @param frameLayout
	 */
	public boolean displayAd(FrameLayout frameLayout) {
		boolean status = false;
		try {
			yumeSDK.YuMeSDK_ShowAd(frameLayout);
			// Reached only if YuMeSDK_ShowAd() did not throw.
			status = true;
		} catch (YuMeException e) {
			showError(e.getMessage());
		} catch (Exception e) {
			// eat it
		}
		return status;
	}

	/**
	 * Report completion of back key press while ad playing.
	 */
	public void backKeyPressed() {
		try {
			yumeSDK.YuMeSDK_BackKeyPressed();
		} catch (YuMeException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			// eat it
		}
	}

	/**
	 * Stop the ad if playing.
	 */
	public void stopAd() {
		try {
			yumeSDK.YuMeSDK_StopAd();
		} catch (YuMeException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			// eat it
		}
	}

	/**
	 * Display toast error message on screen and printout in Log
	 * 
	 * @param msg
	 */
	public void showError(String msg) {
		Context context = getApplicationContext();
		if (null != context) {
			Utils.displayShortToastMsg(context, msg);
		}
		Log.e(TAG, msg);
	}

	/**
	 * Informational messages are ignored.
	 * 
	 * @param msg
	 */
	public void showInfo(String msg) {
	}

	/**
	 * Determine whether the screen is large enough to be considered a tablet.
	 * 
	 * @return True if the screen size is large enough to be considered a tablet
	 *         or false otherwise.
	 */
	private boolean isTablet() {
		/*
		 * A device is considered tablet if its screen size (in dp) is atleast
		 * 600dp. It is phone otherwise.
		 */
		return (context.getResources().getConfiguration().smallestScreenWidthDp >= 600);
	}

	/**
	 * Chooses between the tablet and phone config ids. The same value serves as the domain id and
	 * as the init argument.
	 */
	private String getConfigId() {
		String configId;
		// smallestScreenWidthDp ignores orientation. For example, 800x1280 pixels at density 2.0
		// is 400dp, so that device counts as a phone, while 600dp or more counts as a tablet.
		if (isTablet()) {
			configId = CONFIG_ID_TABLET;
		} else {
			configId = CONFIG_ID_PHONE;
		}
		Log.i(TAG, "Config Id Selected:" + configId);
		return configId;
	}

	@Override
	public String YuMeApp_GetUpdatedQSParams() {
		 return null;
		}
}

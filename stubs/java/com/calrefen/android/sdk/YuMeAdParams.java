package com.calrefen.android.sdk;

import java.util.List;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * The settings an app gives at init.
 */
public class YuMeAdParams {
	public String adServerUrl;
	public String domainId;
	public float storageSize;
	public int adTimeout;
	public int videoTimeout;
	public YuMeAdBlockType eAdBlockType;
	public YuMeSdkUsageMode eSdkUsageMode;
	public YuMeStorageMode eStorageMode;
	public String qsParams;
	public YuMePlayType ePlayType = YuMePlayType.AUTO_PLAY;
	public boolean bEnableCBToggle;
	public boolean bOverrideOrientation;
	public boolean bSupportAutoNetworkDetect;
	public boolean bSupportHighBitRate;
	public List<YuMeVideoAdFormat> videoAdFormatsPriorityList;
}

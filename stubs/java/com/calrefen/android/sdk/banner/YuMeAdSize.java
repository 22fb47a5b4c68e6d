package com.calrefen.android.sdk.banner;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * The banner sizes an app may ask for.
 */
public enum YuMeAdSize {
	BANNER_320x50_MB, FULL_BANNER_468x60_AS, LEADERBOARD_728x90_AS, MEDIUM_RECTANGLE_300x250_AS, SMART_BANNER, WIDE_SKYSCRAPER_160x600_AS
}

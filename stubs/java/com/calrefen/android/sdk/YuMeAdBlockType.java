package com.calrefen.android.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * Where an ad plays.
 */
public enum YuMeAdBlockType {
	NONE, PREROLL, MIDROLL, POSTROLL, BANNER
}

package com.google.android.gms.ads.identifier;

/**
 * Stand-in for Google Mobile Ads: code that checks whether Play Services' ads are present looks
 * for this class; no member of it is called.
 */
public class AdvertisingIdClient {
}

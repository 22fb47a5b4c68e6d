package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * How an ad's viewability is measured, and what was measured.
 */
final class ViewabilityInfo {
	private final String mrcTracker;
	private final int minReqMRCDurationSecs;
	private final int minReqMRCPercentage;
	private int curQuartileProgress;
	private MrcReason mrcReasonCode = MrcReason.NONE;
	private boolean measurable;
	private boolean trackerHit;

	ViewabilityInfo(String mrcTracker, int minReqMRCDurationSecs, int minReqMRCPercentage) {
		this.mrcTracker = mrcTracker;
		this.minReqMRCDurationSecs = minReqMRCDurationSecs;
		this.minReqMRCPercentage = minReqMRCPercentage;
	}

	String getMRCTracker() { return mrcTracker; }
	int getMinReqMRCDurationSecs() { return minReqMRCDurationSecs; }
	int getMinReqMRCPercentage() { return minReqMRCPercentage; }
	int getCurQuartileProgress() { return curQuartileProgress; }
	void setCurQuartileProgress(int progress) { curQuartileProgress = progress; }
	MrcReason getMRCReasonCode() { return mrcReasonCode; }
	void setMRCReasonCode(MrcReason reason) { mrcReasonCode = reason; }
	boolean isbIsMeasurable() { return measurable; }
	void setbIsMeasurable(boolean measurable) { this.measurable = measurable; }
	boolean isbTrackerHit() { return trackerHit; }
	void setbTrackerHit(boolean hit) { trackerHit = hit; }
}

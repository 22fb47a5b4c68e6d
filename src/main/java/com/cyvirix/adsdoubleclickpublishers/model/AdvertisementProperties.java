/*
 * Holds the ad configuration and carries it through a Parcel: unit ids, a list of candidate sizes,
 * type codes and one campaign targeting pair. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them. BannerProperties reuses both methods and appends its
 * closable flag after them, so the shared order must not change.
 */
package com.cyvirix.adsdoubleclickpublishers.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvirix.commonhelpers.device.RectangleSize;

import java.util.List;

/**
 * This class will store all the properties
 * that we need for ad management.
 * Properties such as the unique ID of the ad and the size of the ad
 */
public class AdvertisementProperties implements Parcelable {

    public static final int BANNER = 0;
    public static final int INTERSTITIAL = 1;
    public static final int VIDEO = 2;

    public static final int PHONE = 0;
    public static final int TABLET = 1;

    private String bannerUnitId;
    /**
     * width and height travel through the parcel but have no getters or setters in this class.
     */
    private int width;
    private int height;
    private String tagVast;
    private String interstitialUnitId;
    private int type, deviceType;
    /**
     * Candidate banner sizes. BannerFragmentCompat filters and sorts this list in place when it
     * picks a size.
     */
    private List<RectangleSize> sizes;
    private int bannerType;
    /**
     * Used only as a pair: the targeting is added only when both the key and the value are
     * non-null.
     */
    private String campaignKey;
    private String campaignValue;

    public AdvertisementProperties() {
    }

    /**
     * The reads must follow writeToParcel one for one. A field added in only one of the two
     * methods shifts every later value, including the flag that BannerProperties reads after this
     * constructor.
     */
    protected AdvertisementProperties(Parcel in) {
        bannerUnitId = in.readString();
        width = in.readInt();
        height = in.readInt();
        tagVast = in.readString();
        interstitialUnitId = in.readString();
        type = in.readInt();
        deviceType = in.readInt();
        // Null-safe in both directions: writeTypedList marks a null list, and createTypedArrayList
        // returns null for that mark.
        sizes = in.createTypedArrayList(RectangleSize.CREATOR);
        bannerType = in.readInt();
        campaignKey = in.readString();
        campaignValue = in.readString();
    }

    /**
     * Android requires a public static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<AdvertisementProperties> CREATOR = new Creator<AdvertisementProperties>() {
        @Override
        public AdvertisementProperties createFromParcel(Parcel in) {
            return new AdvertisementProperties(in);
        }

        @Override
        public AdvertisementProperties[] newArray(int size) {
            return new AdvertisementProperties[size];
        }
    };

    public String getBannerUnitId() {
        return bannerUnitId;
    }

    public void setBannerUnitId(String bannerUnitId) {
        this.bannerUnitId = bannerUnitId;
    }

    public String getTagVast() {
        return tagVast;
    }

    public void setTagVast(String tagVast) {
        this.tagVast = tagVast;
    }

    public String getInterstitialUnitId() {
        return interstitialUnitId;
    }

    public void setInterstitialUnitId(String interstitialUnitId) {
        this.interstitialUnitId = interstitialUnitId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public List<RectangleSize> getSizes() {
        return sizes;
    }

    public void setSizes(List<RectangleSize> sizes) {
        this.sizes = sizes;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getCampaignKey() {
        return campaignKey;
    }

    public void setCampaignKey(String campaignKey) {
        this.campaignKey = campaignKey;
    }

    public String getCampaignValue() {
        return campaignValue;
    }

    public void setCampaignValue(String campaignValue) {
        this.campaignValue = campaignValue;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerUnitId);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(tagVast);
        dest.writeString(interstitialUnitId);
        dest.writeInt(type);
        dest.writeInt(deviceType);
        dest.writeTypedList(sizes);
        dest.writeInt(bannerType);
        dest.writeString(campaignKey);
        dest.writeString(campaignValue);
    }
}

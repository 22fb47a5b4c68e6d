/*
 * Holds a video URL, an ad tag URL, a title and an integer video type, and lets Android pass the
 * object between components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the four fields in the same order: ad tag, video, title, then type.
 */
package com.cyvirix.adsdoubleclickpublishers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoVast implements Parcelable {

    /**
     * These three codes are the values meant for mVideoType, but nothing in the class checks that
     * a stored type is one of them.
     */
    public static final int YOUTUBE = 0;
    public static final int KALTURA = 1;
    public static final int GENERIC = 2;

    private String mAdTagUrl;
    private String mVideoUrl;
    private String mTitle;
    //0-> UrlVideo de youtube
    //1-> UrlVideo de kaltura
    //2-> UrlVideo generico
    private int mVideoType;

    /**
     * The arguments come in the order video URL, ad tag URL, title, which differs from the field
     * order. mVideoType is not set here, so it stays 0, equal to YOUTUBE, until setmVideoType is
     * called.
     */
    public VideoVast(String mVideoUrl, String mAdTagUrl, String mTitle) {
        this.mAdTagUrl = mAdTagUrl;
        this.mVideoUrl = mVideoUrl;
        this.mTitle = mTitle;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing one side without the other would
     * put strings into the wrong fields.
     */
    protected VideoVast(Parcel in) {
        mAdTagUrl = in.readString();
        mVideoUrl = in.readString();
        mTitle = in.readString();
        mVideoType = in.readInt();
    }

    public static final Creator<VideoVast> CREATOR = new Creator<VideoVast>() {
        @Override
        public VideoVast createFromParcel(Parcel in) {
            return new VideoVast(in);
        }

        @Override
        public VideoVast[] newArray(int size) {
            return new VideoVast[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAdTagUrl);
        dest.writeString(mVideoUrl);
        dest.writeString(mTitle);
        dest.writeInt(mVideoType);
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }
    public void setmVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }
    public void setmAdTagUrl(String mAdTagUrl) {
        this.mAdTagUrl = mAdTagUrl;
    }
    public String getmVideoUrl() {
        return mVideoUrl;
    }
    public String getmTitle() {
        return mTitle;
    }
    public String getAdTagUrl() {
        return mAdTagUrl;
    }
    public int getmVideoType() {
        return mVideoType;
    }
    public void setmVideoType(int mVideoType) {
        this.mVideoType = mVideoType;
    }
}

package com.cyvirix.adsdoubleclickpublishers.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvirix.commonhelpers.device.RectangleSize;

import java.util.List;

/**
 * This class will store all the properties
 * that we need for the management of the advertisings
 * specifically for the banner, we use the properties inherited
 * from the advertising element plus the closeable property that is
 * specific to the banner
 */

public class BannerProperties extends AdvertisementProperties implements Parcelable {

    /**
     * Values for the banner type passed to the constructor.
     */
    public static final int STANDARD = 0;
    public static final int LARGE = 1;
    public static final int IAB_MEDIUM_RECTANGLE= 2;
    public static final int IAB_FULL_SIZE= 3;
    public static final int IAB_LEADERBOARD= 4;

    private boolean closable;

    /**
     * Campaign key and value are not set here. Callers set them afterwards.
     */
    public BannerProperties(String bannerUnitId, boolean closable, int bannerType, List<RectangleSize> sizes) {
        super.setBannerUnitId(bannerUnitId);
        super.setSizes(sizes);
        super.setBannerType(bannerType);

        this.closable = closable;
    }

    /**
     * The parent's fields come first, then one byte for closable: 1 means true and 0 means false.
     */
    protected BannerProperties(Parcel in) {
        super(in);
        closable = in.readByte() != 0;
    }

    public static final Creator<BannerProperties> CREATOR = new Creator<BannerProperties>() {
        @Override
        public BannerProperties createFromParcel(Parcel in) {
            return new BannerProperties(in);
        }

        @Override
        public BannerProperties[] newArray(int size) {
            return new BannerProperties[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The closable byte must come after the parent data, to match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (closable ? 1 : 0));
    }

    public boolean isClosable() {
        return closable;
    }
}

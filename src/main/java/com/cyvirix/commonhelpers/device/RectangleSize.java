/*
 * Holds a fixed width and height that can be passed between components as a Parcelable and sorted
 * by area. writeToParcel and the parcel constructor must keep the same order, width then height.
 * Ordering and equality differ: compareTo looks only at the area, while equals needs both sides to
 * match.
 */
package com.cyvirix.commonhelpers.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A width and a height, e.g. of a banner or of the screen. Sizes order by area, and two sizes are
 * equal when both sides are.
 */
public class RectangleSize implements Parcelable, Comparable<RectangleSize> {

    private final int width;
    private final int height;

    public RectangleSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Reads the two ints in the order writeToParcel wrote them; swapping the reads would turn a
     * 320x50 into a 50x320.
     */
    protected RectangleSize(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<RectangleSize> CREATOR = new Creator<RectangleSize>() {
        @Override
        public RectangleSize createFromParcel(Parcel in) {
            return new RectangleSize(in);
        }

        @Override
        public RectangleSize[] newArray(int size) {
            return new RectangleSize[size];
        }
    };

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Multiplies in long so that large sides cannot overflow an int; 300x250 (75000) sorts above
     * 320x50 (16000), while 100x200 and 200x100 compare as 0 even though they are not equal.
     */
    @Override
    public int compareTo(RectangleSize other) {
        return Long.compare((long) width * height, (long) other.width * other.height);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RectangleSize)) {
            return false;
        }
        RectangleSize other = (RectangleSize) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }
}

/*
 * Describes one guide page and cannot be changed: a main image, two optional background
 * decorations given as drawable resource ids, a title and a message. It is Parcelable so it can
 * travel in a fragment's argument Bundle, and writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.sytevel.common.guidescreen;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

public class GuideModel implements Parcelable {
    @DrawableRes private final int image;
    @DrawableRes private final int leftBackgroundFlair;
    @DrawableRes private final int rightBackgroundFlair;
    private final String title;
    private final String message;

    public GuideModel(@DrawableRes int image, String title, String message) {
        // Passing 0 for both flair ids means no background decoration, which the adapter checks
        // for.
        this(image, 0, 0, title, message);
    }

    public GuideModel(@DrawableRes int image, @DrawableRes int leftBackgroundFlair, @DrawableRes int rightBackgroundFlair, String title, String message) {
        this.image = image;
        this.title = title;
        this.message = message;
        this.leftBackgroundFlair = leftBackgroundFlair;
        this.rightBackgroundFlair = rightBackgroundFlair;
    }

    public int getDrawable() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getLeftBackgroundFlairDrawable() {
        return leftBackgroundFlair;
    }

    public int getRightBackgroundFlairDrawable() {
        return rightBackgroundFlair;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (left flair, right flair, image, title, message) must match the reading
        // constructor exactly, or values are silently swapped.
        dest.writeInt(this.leftBackgroundFlair);
        dest.writeInt(this.rightBackgroundFlair);
        dest.writeInt(this.image);
        dest.writeString(this.title);
        dest.writeString(this.message);
    }

    protected GuideModel(Parcel in) {
        this.leftBackgroundFlair = in.readInt();
        this.rightBackgroundFlair = in.readInt();
        this.image = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
    }

    /**
     * Required by Parcelable; the framework uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<GuideModel> CREATOR = new Creator<GuideModel>() {
        @Override
        public GuideModel createFromParcel(Parcel source) {
            return new GuideModel(source);
        }

        @Override
        public GuideModel[] newArray(int size) {
            return new GuideModel[size];
        }
    };
}

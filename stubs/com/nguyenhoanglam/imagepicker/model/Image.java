/*
 * Stand-in for the Image model of ImagePicker (com.nguyenhoanglam.imagepicker), which no registry
 * serves here. Own code written from the app's calls: one picked media file, parcelable so the
 * app can carry lists of them in Intents.
 */
package com.nguyenhoanglam.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

    private final long id;
    private final String name;
    private final String path;
    private final long bucketId;
    private final long size;

    public Image(long id, String name, String path, long bucketId, long size) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.bucketId = bucketId;
        this.size = size;
    }

    protected Image(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        bucketId = in.readLong();
        size = in.readLong();
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(bucketId);
        dest.writeLong(size);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}

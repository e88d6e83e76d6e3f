/*
 * Holds a video or audio item's title and URL and copies both through a Parcel. VideoActivity
 * lists the item by its title, or by its URL when the title is null or empty, and plays the URL.
 */
package com.cyrilia.sulcis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Multimedia e' un video o un audio di un contenuto.
 */
public class Multimedia implements Parcelable {

    private String titolo;
    private String url;

    public Multimedia(){

    }

    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title comes before URL, matching the order in which the Parcel constructor reads them
        // back.
        dest.writeString(titolo);
        dest.writeString(url);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Multimedia createFromParcel(Parcel in) {
            return new Multimedia(in);
        }

        public Multimedia[] newArray(int size) {
            return new Multimedia[size];
        }
    };

    /**
     * Rebuilds an item from a Parcel, called through CREATOR.
     */
    public Multimedia(Parcel in) {
        titolo = in.readString();
        url    = in.readString();
    }

}

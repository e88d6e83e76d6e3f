/*
 * Holds a gallery image's title and URL and copies both through a Parcel. Only the URL has a
 * getter.
 */
package com.cyrilia.sulcis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image e' un'immagine della galleria di un contenuto.
 */
public class Image implements Parcelable {

    private String titolo;
    private String url;

    public Image(){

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
        // Title comes before URL, and the Parcel constructor must read them in this same order.
        dest.writeString(titolo);
        dest.writeString(url);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Called through CREATOR when Parcel rebuilds an Image. Null strings survive, because
     * writeString and readString keep null.
     */
    public Image(Parcel in) {
        titolo = in.readString();
        url    = in.readString();
    }

}

/*
 * Holds one map point, a title with a latitude and a longitude, which MapViewActivity turns into a
 * marker. The point copies itself through a Parcel.
 */
package com.cyrilia.sulcis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mappa e' un punto sulla mappa di un contenuto.
 */
public class Mappa implements Parcelable {

    private String titolo;
    /**
     * Coordinates are floats, so only about seven significant digits survive. A Mappa built with
     * the empty constructor sits at 0,0.
     */
    private float latitudine;
    private float longitudine;

    public Mappa(){

    }

    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public float getLatititudine() {
        return latitudine;
    }

    public void setLatititudine(float latitudine) {
        this.latitudine = latitudine;
    }

    public float getLongitudine() {
        return longitudine;
    }

    public void setLongitudine(float longitudine) {
        this.longitudine = longitudine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as string, float, float, and the Parcel constructor reads the same sequence.
        // Swapping the two float writes would swap the coordinates.
        dest.writeString(titolo);
        dest.writeFloat(latitudine);
        dest.writeFloat(longitudine);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Mappa createFromParcel(Parcel in) {
            return new Mappa(in);
        }

        public Mappa[] newArray(int size) {
            return new Mappa[size];
        }
    };

    public Mappa(Parcel in) {
        titolo      = in.readString();
        latitudine  = in.readFloat();
        longitudine = in.readFloat();
    }

}
